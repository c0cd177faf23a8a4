/*
 * Tests the graph screen by calling DrawView.onDraw directly on a bare Canvas and reading
 * Robolectric's record of the circles, lines and text drawn. A tap is a down and an up event
 * followed by a draw, and the tests look for its effect in that frame. DrawView.vertices, drawMode
 * and highlightFlag and GraphsFragment.adviceText are static, so they are shared between the view,
 * the fragment and these tests. As used here, tab 0 moves vertices, 1 adds them, 2 joins them with
 * weighted edges and 3 clears.
 */
package com.example.lab_disc.graphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GraphsFragmentTest {
    private MainActivity activity;
    private GraphsFragment fragment;
    private DrawView drawView;

    @Before
    public void openGraphs() {
        // A static one-element array, reset so a search from an earlier test does not carry over.
        DrawView.highlightFlag[0] = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.graph);
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (GraphsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // Takes the first DrawView in a depth-first walk of the fragment's views.
        drawView = find(fragment.getView(), DrawView.class).get(0);
        draw(); // the first frame, as the view is shown
    }

    /**
     * Pre-order walk that includes the root; it returns an empty list when nothing matches.
     */
    private static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private ShadowCanvas draw() {
        // A fresh Canvas for every frame, so the history counts cover that frame only.
        Canvas canvas = new Canvas();
        drawView.onDraw(canvas);
        return shadowOf(canvas);
    }

    private ShadowCanvas tap(float x, float y) {
        drawView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        drawView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        return draw();
    }

    private void tab(int position) {
        // Selecting a tab sets DrawView.drawMode to its position, as tabsSetTheModeAndAdvice
        // checks.
        fragment.tabLayout.getTabAt(position).select();
    }

    private String advice() {
        return GraphsFragment.adviceText.getText().toString();
    }

    /** Taps two vertices in edge mode and confirms the weight of the given radio button. */
    private void edge(float x1, float y1, float x2, float y2, int radioId) {
        // The second tap opens the weight dialog. In these tests radioButton2, 3, 4 and 5 give
        // weights 1, 5, 10 and 50, and btn1 confirms.
        tap(x1, y1);
        tap(x2, y2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(radioId).performClick();
        dialog.findViewById(R.id.btn1).performClick();
        draw();
    }

    private static List<String> texts(ShadowCanvas canvas) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) texts.add(canvas.getDrawnTextEvent(i).text);
        return texts;
    }

    private static String textAt(ShadowCanvas canvas, float x, float y) {
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            // Coordinates must match exactly; the first match wins, and null means no text there.
            if (canvas.getDrawnTextEvent(i).x == x && canvas.getDrawnTextEvent(i).y == y) return canvas.getDrawnTextEvent(i).text;
        }
        return null;
    }

    @Test
    public void tabsSetTheModeAndAdvice() {
        assertEquals(4, fragment.tabLayout.getTabCount());
        assertEquals(1, fragment.tabLayout.getSelectedTabPosition());
        assertEquals(1, DrawView.drawMode);
        assertEquals(activity.getString(R.string.graph_advice_correct), advice());
        int[] advice = {R.string.graph_advice_control, R.string.graph_advice_correct,
                R.string.graph_advice_select, R.string.graph_advice_clear};
        // Ends on 1, the default tab, so the switch back to it is checked too.
        for (int position : new int[] {0, 2, 3, 1}) {
            tab(position);
            assertEquals(position, DrawView.drawMode);
            assertEquals(activity.getString(advice[position]), advice());
        }
    }

    @Test
    public void tapsAddLabelledVertices() {
        tap(100, 100);
        ShadowCanvas canvas = tap(300, 100);

        assertEquals(2, DrawView.vertices.size());
        // endsWith allows text before the letter in the label.
        assertTrue(DrawView.vertices.get(0).label.endsWith("A"));
        assertTrue(DrawView.vertices.get(1).label.endsWith("B"));
        assertEquals(300, canvas.getDrawnCircle(canvas.getCirclePaintHistoryCount() - 1).centerX, 0);
        assertTrue(texts(canvas).contains(DrawView.vertices.get(1).label));
    }

    @Test
    public void aRedrawWithoutATapAddsNoVertexAndPicksNone() {
        tap(100, 100);
        // A draw with no new tap still shows one circle, so a redraw adds no vertex.
        assertEquals(1, draw().getCirclePaintHistoryCount());
        tab(2);
        tap(100, 100);
        draw();
        assertEquals(2, drawView.selectedPoints.size()); // the first pick only: no weight dialog
    }

    @Test
    public void clearEmptiesTheCanvas() {
        tap(100, 100);
        tap(300, 100);
        tab(3);
        // One tap anywhere in clear mode empties the vertices; the next frame draws no circles and
        // no text.
        tap(200, 200);

        ShadowCanvas canvas = draw();
        assertTrue(DrawView.vertices.isEmpty());
        assertEquals(0, canvas.getCirclePaintHistoryCount());
        assertEquals(0, canvas.getTextHistoryCount());
    }

    @Test
    public void twoVerticesAndAWeightMakeAnEdge() {
        tap(100, 100);
        tap(300, 100);
        tab(2);
        edge(100, 100, 300, 100, R.id.radioButton4);

        // The edge is kept on the second vertex tapped, with its start at the first tap's centre.
        GraphEdge stored = DrawView.vertices.get(1).edges.get(0);
        assertEquals(10, stored.weight);
        assertEquals(100, stored.startX, 0);
        assertEquals(300, stored.endX, 0);
        ShadowCanvas canvas = draw();
        assertEquals(300, canvas.getDrawnLine(0).stopX, 0);
        assertTrue(texts(canvas).contains("10"));
    }

    @Test
    public void theSameVertexTwiceShowsTheCookieBarAndResets() {
        tap(100, 100);
        tap(130, 100); // within the radius of the first
        tab(2);
        edge(100, 100, 146, 100, R.id.radioButton2);

        List<String> shown = new ArrayList<>();
        // Reads every TextView under the activity's content, so the bar's title and body are found
        // wherever they sit.
        for (TextView text : find(activity.findViewById(android.R.id.content), TextView.class)) {
            shown.add(text.getText().toString());
        }
        assertTrue(shown.contains(activity.getString(R.string.error_graph_not)));
        assertTrue(shown.contains(activity.getString(R.string.error_not_format_title)));
        assertTrue(DrawView.vertices.get(1).edges.isEmpty());
        assertTrue(drawView.selectedPoints.isEmpty());
        assertEquals(activity.getString(R.string.graph_advice_select), advice());
    }

    /** Each drawn line as "x1,y1-x2,y2", with a "+" after a green one. */
    private static List<String> lines(ShadowCanvas canvas) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < canvas.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent l = canvas.getDrawnLine(i);
            // The casts truncate to int. Green, rgb(19, 234, 1), marks an edge kept by the search.
            lines.add((int) l.startX + "," + (int) l.startY + "-" + (int) l.stopX + "," + (int) l.stopY
                    + (l.paint.getColor() == Color.rgb(19, 234, 1) ? "+" : ""));
        }
        return lines;
    }

    @Test
    public void moveTakesTheLabelAndEveryEdgeOfTheVertexWithTheirOwnWeights() {
        tap(60, 60); // A
        tap(250, 60); // B
        tap(160, 200); // C
        String labelC = DrawView.vertices.get(2).label;
        tab(2);
        edge(60, 60, 250, 60, R.id.radioButton2); // A-B, 1
        edge(250, 60, 160, 200, R.id.radioButton3); // B-C, 5
        edge(60, 60, 160, 200, R.id.radioButton4); // A-C, 10, the last weight entered
        tab(0);

        // The first tap picks C, the second moves it. Both edges ending at C now end at 160,400.
        tap(160, 200);
        ShadowCanvas canvas = tap(160, 400); // C: the end of B-C and of A-C
        assertEquals(Arrays.asList("60,60-250,60", "250,60-160,400", "60,60-160,400"), lines(canvas));
        // The label is drawn at the centre offset by (-11, +11): 160-11 = 149 and 400+11 = 411.
        assertEquals(labelC, textAt(canvas, 149, 411));
        // A weight sits at the edge's midpoint with y plus 8. B-C runs (250,60)-(160,400), giving
        // (205, 230+8). A-C gives (110, 238).
        assertEquals("5", textAt(canvas, 205, 238)); // each box keeps its own weight
        assertEquals("10", textAt(canvas, 110, 238));

        tap(160, 400); // the selected vertex again: cancel
        tap(250, 60);
        canvas = tap(450, 60); // B: the end of A-B and the start of B-C
        assertEquals(Arrays.asList("60,60-450,60", "450,60-160,400", "60,60-160,400"), lines(canvas));
        // The new A-B runs (60,60)-(450,60), so its weight sits at (255, 60+8).
        assertEquals("1", textAt(canvas, 255, 68));
        assertEquals(450, DrawView.vertices.get(1).posX, 0);

        search(); // the stored edges moved too
        // The kept edges use the moved coordinates: A-B (1) and B-C (5) turn green, while A-C (10)
        // would close a cycle and stays plain.
        assertEquals(Arrays.asList("60,60-450,60+", "450,60-160,400+", "60,60-160,400"), lines(draw()));
    }

    @Test
    public void moveAfterClearTakesTheEdge() {
        tab(3);
        tap(200, 200);
        tab(1);
        tap(100, 100);
        tap(300, 100);
        tab(2);
        edge(100, 100, 300, 100, R.id.radioButton2);
        tab(0);
        tap(100, 100);
        // Moving A takes the start of its only edge to 100,400, even after a clear.
        assertEquals(Arrays.asList("100,400-300,100"), lines(tap(100, 400)));
    }

    @Test
    public void searchKeepsTheCheapestEdgesThatCloseNoCycleWhicheverWayTheyWereDrawn() {
        // Two separate triangles, at y 100 and y 500, each with weights 1, 5 and 10; the second
        // triangle's 10 is drawn from C to A.
        for (int y : new int[] {100, 500}) {
            tap(100, y);
            tap(300, y);
            tap(200, y + 200);
        }
        tab(2);
        edge(100, 100, 300, 100, R.id.radioButton2); // A-B, 1
        edge(300, 100, 200, 300, R.id.radioButton3); // B-C, 5
        edge(100, 100, 200, 300, R.id.radioButton4); // A-C, 10, drawn from A
        edge(100, 500, 300, 500, R.id.radioButton2);
        edge(300, 500, 200, 700, R.id.radioButton3);
        edge(200, 700, 100, 500, R.id.radioButton4); // drawn from C
        List<String> expected = Arrays.asList("100,100-300,100+", "300,100-200,300+", "100,100-200,300",
                "100,500-300,500+", "300,500-200,700+", "200,700-100,500");
        for (int run = 0; run < 2; run++) { // each run starts afresh
            // One skipped edge per triangle, each given by four coordinates: 2·4 = 8.
            assertEquals(8, search().size());
            assertEquals(expected, lines(draw()));
        }
        assertFalse(DrawView.highlightFlag[0]);
    }

    @Test
    public void searchLooksAtEveryEdgeOfFourJoinedVertices() {
        tap(100, 100); // A
        tap(300, 100); // B
        tap(300, 300); // C
        tap(100, 300); // D
        tab(2);
        edge(100, 100, 300, 100, R.id.radioButton2); // A-B, 1
        edge(300, 300, 100, 300, R.id.radioButton2); // C-D, 1
        edge(300, 100, 300, 300, R.id.radioButton3); // B-C, 5
        edge(100, 100, 100, 300, R.id.radioButton4); // A-D, 10
        edge(100, 100, 300, 300, R.id.radioButton5); // A-C, 50
        edge(300, 100, 100, 300, R.id.radioButton5); // B-D, 50
        // Weights 1, 1 and 5 join all four vertices. A-D at 10 would close the loop A-B-C-D, and
        // both diagonals at 50 close cycles too, so only the first three turn green.
        search();
        assertEquals(Arrays.asList("100,100-300,100+", "300,300-100,300+", "300,100-300,300+",
                "100,100-100,300", "100,100-300,300", "300,100-100,300"), lines(draw()));
    }

    @Test
    public void searchOnAPathShowsItGreenAtOnce() {
        tap(100, 100);
        tap(300, 100);
        tap(500, 100);
        tab(2);
        edge(100, 100, 300, 100, R.id.radioButton2); // 1
        tap(300, 100);
        tap(500, 100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.seekBar)).setProgress(2);
        dialog.findViewById(R.id.btn1).performClick();
        draw();
        // Cleared here so the next check sees only an invalidate caused by the search.
        shadowOf(drawView).clearWasInvalidated();

        // A path has no cycle, so nothing is skipped and both edges are drawn green.
        assertTrue(search().isEmpty());
        assertEquals(activity.getString(R.string.graph_advice_res), advice());
        assertTrue(shadowOf(drawView).wasInvalidated());
        assertEquals(Arrays.asList("100,100-300,100+", "300,100-500,100+"), lines(draw()));
        assertTrue(drawView.selectedPoints.isEmpty()); // the redraw replays no tap
    }

    /** Runs the FAB's entry 0 over the current vertices and returns the skipped edges' ends. */
    private List<Float> search() {
        // The floating button opens a menu; the first entry of the dialog's first content child
        // starts the search.
        fragment.getView().findViewById(R.id.floatingActionButton).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        // The fragment's own list, read right after the search ran.
        return fragment.skippedEdgePoints;
    }
}
