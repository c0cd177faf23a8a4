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
        DrawView.highlightFlag[0] = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.graph);
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (GraphsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        drawView = find(fragment.getView(), DrawView.class).get(0);
        draw(); // the first frame, as the view is shown
    }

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
        fragment.tabLayout.getTabAt(position).select();
    }

    private String advice() {
        return GraphsFragment.adviceText.getText().toString();
    }

    /** Taps two vertices in edge mode and confirms the weight of the given radio button. */
    private void edge(float x1, float y1, float x2, float y2, int radioId) {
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
        assertTrue(DrawView.vertices.get(0).label.endsWith("A"));
        assertTrue(DrawView.vertices.get(1).label.endsWith("B"));
        assertEquals(300, canvas.getDrawnCircle(canvas.getCirclePaintHistoryCount() - 1).centerX, 0);
        assertTrue(texts(canvas).contains(DrawView.vertices.get(1).label));
    }

    @Test
    public void clearEmptiesTheCanvas() {
        tap(100, 100);
        tap(300, 100);
        tab(3);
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
        for (TextView text : find(activity.findViewById(android.R.id.content), TextView.class)) {
            shown.add(text.getText().toString());
        }
        assertTrue(shown.contains(activity.getString(R.string.error_graph_not)));
        assertTrue(shown.contains(activity.getString(R.string.error_not_format_title)));
        assertTrue(DrawView.vertices.get(1).edges.isEmpty());
        assertTrue(drawView.selectedPoints.isEmpty());
        assertEquals(activity.getString(R.string.graph_advice_select), advice());
    }

    @Test
    public void moveTakesTheVertexLabelAndEdgeWithItsOwnWeight() {
        tap(100, 100); // A
        tap(300, 100); // B
        tap(100, 300); // C
        String labelA = DrawView.vertices.get(0).label;
        tab(2);
        edge(100, 100, 100, 300, R.id.radioButton4); // A-C, 10
        edge(100, 100, 300, 100, R.id.radioButton5); // A-B, 50, the last weight entered
        tab(0);

        tap(100, 100);
        ShadowCanvas canvas = tap(100, 500);
        assertEquals(500, DrawView.vertices.get(0).posY, 0);
        assertTrue(texts(canvas).contains(labelA));
        assertEquals(511, canvas.getDrawnTextEvent(texts(canvas).indexOf(labelA)).y, 0);
        assertEquals(500, canvas.getDrawnLine(0).startY, 0);
        assertEquals("10", textAt(canvas, 100, 408)); // the A-C box centre, not the last weight

        // B's edge still starts where A was, where no circle is left now: the edge is skipped
        tap(100, 500);
        tap(300, 100);
        tap(500, 100);
        assertEquals(500, DrawView.vertices.get(1).posX, 0);
    }

    @Test
    public void searchKeepsTheMinimumEdgesGreenAndShowsTheResult() {
        tap(100, 100); // A
        tap(300, 100); // B
        tap(200, 300); // C
        tab(2);
        edge(100, 100, 300, 100, R.id.radioButton2); // A-B, 1
        edge(300, 100, 200, 300, R.id.radioButton3); // B-C, 5
        edge(200, 300, 100, 100, R.id.radioButton4); // C-A, 10, closes the cycle

        assertEquals(Arrays.asList(200f), search());
        assertEquals(activity.getString(R.string.graph_advice_res), advice());
        ShadowCanvas canvas = draw();
        int green = Color.rgb(19, 234, 1);
        for (int i = 0; i < 3; i++) {
            assertEquals(canvas.getDrawnLine(i).startX != 200, canvas.getDrawnLine(i).paint.getColor() == green);
        }
        assertFalse(DrawView.highlightFlag[0]);
    }

    /** Runs the FAB's entry 0 over the current vertices and returns the result points. */
    private List<Float> search() {
        fragment.getView().findViewById(R.id.floatingActionButton).performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(0).performClick();
        return fragment.resultWeights;
    }

    private static GraphComponent component(GraphEdge... edges) {
        GraphComponent component = new GraphComponent("", 0, 0, 0);
        component.edges.addAll(Arrays.asList(edges));
        return component;
    }

    private List<Float> search(GraphComponent... components) {
        DrawView.vertices.clear();
        DrawView.vertices.addAll(Arrays.asList(components));
        return search();
    }

    @Test
    public void searchBranches() {
        GraphEdge ab = new GraphEdge(10, 10, 200, 10, 5);
        GraphEdge bc = new GraphEdge(200, 10, 100, 200, 5);
        // equal weights: the last candidate is taken first, so A-B closes the cycle
        assertEquals(Arrays.asList(10f), search(component(ab), component(bc), component(new GraphEdge(100, 200, 10, 10, 5))));
        fragment.resultWeights.clear();
        // a path has no cycle; a weight above 100 is never taken
        assertTrue(search(component(ab), component(bc)).isEmpty());
        assertTrue(search(component(ab), component(bc), component(new GraphEdge(100, 200, 10, 10, 101))).isEmpty());
        // two components still get three passes, one per edge of the triangle
        assertEquals(Arrays.asList(100f), search(component(ab, bc), component(new GraphEdge(100, 200, 10, 10, 7))));
    }
}
