/*
 * Lets the user build a weighted graph by touch and draws it. onTouchEvent records each tap and,
 * depending on the static drawMode, adds a vertex on finger-down (mode 1) or selects and moves a
 * vertex on lift (mode 0). onDraw then turns pending taps into GraphElement entries, picks two
 * vertices in mode 2 and opens a weight dialog that adds the edge, or empties everything in mode
 * 3. Vertices and their stored edges live in the static vertices list, while the per-view elements
 * list holds what is drawn: a null at index 0, each circle followed by its label, and each edge
 * adding its box, line and weight text in that order. setHighlightPoints requests one redraw with
 * coloured lines, and resetRequested asks the next draw to clear the graph.
 */
package com.example.lab_disc.graphs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.calculate_discrete.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class DrawView extends View implements
        NumberPicker.OnValueChangeListener {
    /**
     * Set from outside the view: 0 selects and moves vertices, 1 adds a vertex per tap, 2 joins
     * two tapped vertices by a weighted edge, 3 clears on the next draw. Being static, it is one
     * setting for every DrawView.
     */
    public static int drawMode;
    /**
     * Index into vertices of the vertex hit last; when an edge is confirmed it names the vertex
     * whose edge list receives the new edge.
     */
    private static int selectedIndex = 10000;
    /**
     * Static, so this list is shared by every DrawView and is emptied only by the mode 3 draw or a
     * reset, not by the constructor.
     */
    static ArrayList<GraphComponent> vertices = new ArrayList<GraphComponent>();
    /**
     * Selection rings; only index 0 is ever drawn.
     */
    static ArrayList<GraphElement> selectedElements = new ArrayList<GraphElement>();
    /**
     * One-element array so static code can flip it; true sends the next onDraw down the highlight
     * path, which sets it back to false.
     */
    static boolean[] highlightFlag = new boolean[1];
    /**
     * Flat list read four floats at a time by the highlight path of onDraw.
     */
    static ArrayList<Float> highlightPoints = new ArrayList<Float>();
    /**
     * Set from outside to make the next onDraw empty elements, vertices and the selection and put
     * the null placeholder back; onDraw clears the flag once done.
     */
    public static boolean resetRequested = false;
    /**
     * Scratch reference to the element just built; it is overwritten before each list insert or
     * replace.
     */
    GraphElement currentElement;

    private Paint paint;
    /**
     * Position of the last finger down or lift, in view coordinates; onDraw places new vertices
     * and hit-tests with it.
     */
    float touchX;
    float touchY;
    /**
     * Circle radius and hit-test half-size. It stays 0 until the end of the first finger lift sets
     * it to defaultRadius.
     */
    float radius;

    /**
     * Position in labelAlphabet of the newest vertex's letter; 0 before the first vertex.
     */
    private int labelIndex = 0;
    /**
     * Id given to each new element; raised only after an element is appended to elements, not when
     * one is replaced in place.
     */
    private int nextId = 0;
    /**
     * 0 after each finger lift and 2 once onDraw has handled that tap in edge mode, so further
     * redraws without a new tap do not call checkVertexHit.
     */
    int pendingAction = 0;
    /**
     * True between finger down and lift; onDraw waits for it to be false before adding a new
     * vertex's circle.
     */
    boolean touchDown = false;
    // Drawable items; level 0 = vertex circle, 1 = edge line, 2 = vertex label, 3 = weight text, 4 = weight box
    ArrayList<GraphElement> elements = new ArrayList<GraphElement>();
    int weight = 0;
    /**
     * Index in vertices of the first end picked for an edge; the new GraphEdge stores it next to
     * the second end's index.
     */
    int hitVertexIndex;
    /**
     * Number of vertices added, passed to each new GraphComponent, so the first vertex gets 0.
     */
    int vertexCount = 0;
    // A tap added a vertex whose circle and label the next draw has not added yet
    boolean circlePending = false;
    /**
     * How many times the letters have wrapped past 'Z'; it indexes labelAlphabet to get the
     * prefix.
     */
    int labelRound;
    /**
     * Label prefix; while it is the char default 0, makeLabel adds no prefix.
     */
    char currentLabel;
    char[] labelAlphabet = { '>', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I',
            'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V',
            'W', 'X', 'Y', 'Z' };
    /**
     * Number of finger lifts; onDraw drops any selection while it is exactly 1, that is from the
     * first lift until the second.
     */
    int actionCount = 0;

    /**
     * Raw list of Float pairs, x then y of each vertex picked. Two entries mean one vertex is
     * selected and four mean both ends of an edge; the weight dialog reads indexes 0 to 3.
     */
    ArrayList selectedPoints = new ArrayList();
    GraphComponent currentVertex = null;
    /**
     * Position and elements index of the element under the selection ring; moveVertex and the
     * cancel check read it.
     */
    SelectedVertex selectedVertex;
    /**
     * Text of each weight confirmed in the dialog, appended in order.
     */
    ArrayList weightHistory = new ArrayList();
    /**
     * Largest weight of any edge added; the array is final but its one value can change.
     */
    final int[] maxWeight = { 0 };
    /**
     * Chooses the hint text after a mode 0 selection.
     */
    int adviceMode = 0;
    /**
     * Nonzero makes the next draw skip vertex picking: set to 1 after the weight dialog and raised
     * by a cancel tap. Draws in modes 0 and 2 set it back to 0.
     */
    int pendingSelect;
    /**
     * Radius restored on each finger lift.
     */
    float defaultRadius;
    Paint.Style fillStyle;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelRound = 0;
        pendingSelect = 0;
        defaultRadius = 45.0F;
        fillStyle = Paint.Style.FILL;
        // Index 0 holds a null, as after Clear, so the first vertex is not taken for the placeholder
        elements.add(null);
        initPaint(context, attrs);
    }

    /**
     * Prefix char plus current letter: with prefix 0 and labelIndex 3 it gives "C"; with prefix
     * 'A' and labelIndex 1 it gives "AA".
     */
    private String makeLabel(char awalHuruf) {
        return (awalHuruf == 0 ? "" : String.valueOf(awalHuruf)) + String.valueOf(labelAlphabet[labelIndex]);
    }

    /**
     * Labels are a prefix char followed by 'A'..'Z'. After 'Z' the index goes back to 'A' and the
     * prefix moves to the next letter; e.g. after "Z" the next label is "AA". The first round has
     * no prefix, so index 0 ('>') is never shown.
     */
    private void addVertexAtTouch() {
        // Only mode 1 adds a vertex here; in the other modes the down event only records the
        // position.
        if (drawMode == 1) {
            labelIndex = labelIndex + 1;
            if (labelIndex > 26) {
                labelIndex = 1;
                labelRound++;
                currentLabel = labelAlphabet[labelRound];
            }
            currentVertex = new GraphComponent(makeLabel(currentLabel),
                    touchX, touchY, vertexCount);
            vertices.add(currentVertex);
            vertexCount++;
            circlePending = true;
        }
    }

    /**
     * Picks edge ends. Each vertex is tested in list order against a square of side 2 * radius
     * around the tap, and only the first hit counts. The first hit is the edge's start; the second
     * opens showWeightDialog, which reads both pairs from selectedPoints. A tap that hits nothing
     * leaves the selection unchanged.
     */
    private void checkVertexHit(Canvas paramCanvas) {
        if (drawMode == 2) {
            pendingAction = 0;
            for (int i = 0; i < vertices.size(); i++) {
                float vx = vertices.get(i).posX;
                float vy = vertices.get(i).posY;
                if (vertices.get(i).posX <= touchX + radius) {
                    if (vertices.get(i).posX >= touchX - radius) {
                        if (vertices.get(i).posY <= touchY + radius) {
                            if (vertices.get(i).posY >= touchY - radius) {
                                selectedPoints.add(vx);
                                selectedPoints.add(vy);
                                // The first vertex picked is the edge's start.
                                if (selectedPoints.size() == 2) {
                                    hitVertexIndex = i;
                                }
                                // Second vertex picked: ask for the edge weight
                                if (selectedPoints.size() > 2) {
                                    showWeightDialog(i);
                                }
                                // Set after the dialog opens but before its button can be pressed,
                                // so on confirm it names this second vertex and the edge goes into
                                // that vertex's list.
                                selectedIndex = i;
                                return;
                            }
                        }
                    }
                }

            }
        }
    }
    /**
     * Starts at 1 because index 0 holds the null placeholder put there when built or cleared.
     * Matches elements of any level, so a label or weight text can be hit before a circle.
     */
    private int findElementAt(float x, float y) {
        for (int i = 1; i < elements.size(); i++) {
            if (elements.get(i).posX <= radius + x &&
                    elements.get(i).posX >= x - radius &&
                    elements.get(i).posY <= radius + y &&
                    elements.get(i).posY >= y - radius) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first vertex in list order whose centre lies within radius of (x, y) on both
     * axes, or -1. Where two vertices' squares overlap, the earlier vertex wins.
     */
    private int findVertexAt(float x, float y) {
        for (int i = 0; i < vertices.size(); i++) {
            if (vertices.get(i).posX <= radius + x &&
                    vertices.get(i).posX >= x - radius &&
                    vertices.get(i).posY <= radius + y &&
                    vertices.get(i).posY >= y - radius) {
                return i;
            }
        }
        return -1;
    }

    // Returns {1, index} when a line from index from on starts at the point, {2, index} when it ends there, {0, 0} otherwise
    private int[] findEdgeEndpointAt(float x, float y, int from) {
        int[] result = new int[2];
        // The start point is checked before the end point, so a line with both ends near the point
        // reports 1. Callers resume from the returned index plus 1 to find more lines, and
        // result[0] stays 0 once none remain.
        for (int i = from; i < elements.size(); i++) {
            if (elements.get(i).startX <= radius + x &&
                    elements.get(i).startX >= x - radius &&
                    elements.get(i).startY <= radius + y &&
                    elements.get(i).startY >= y - radius &&
                    elements.get(i).level == 1) {
                result[0] = 1;
                result[1] = i;
                return result;
            } else if (elements.get(i).endX <= radius + x &&
                    elements.get(i).endX >= x - radius &&
                    elements.get(i).endY <= radius + y &&
                    elements.get(i).endY >= y - radius &&
                    elements.get(i).level == 1) {
                result[0] = 2;
                result[1] = i;
                return result;
            }
        }
        return result;
    }

    /**
     * Uses the same square test as findElementAt but only on vertex circles (level 0), so labels
     * and weight boxes near the point are passed over.
     */
    private int findCircleElementAt(float x, float y) {
        for (int i = 1; i < elements.size(); i++) {
            if (elements.get(i).posX <= radius + x &&
                    elements.get(i).posX >= x - radius &&
                    elements.get(i).posY >= y - radius &&
                    elements.get(i).posY <= radius + y &&
                    elements.get(i).level == 0) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tests a single element by index and returns that index on a hit or -1 otherwise; the index
     * must name a non-null element.
     */
    private int isElementAt(float x, float y, int index) {
        if (elements.get(index).posX <= radius + x &&
                elements.get(index).posX >= x - radius &&
                elements.get(index).posY <= radius + y &&
                elements.get(index).posY >= y - radius) {
            return index;
        }
        return -1;
    }
    /**
     * Also clears the static highlight flag, so a new view does not begin on the highlight path.
     */
    private void initPaint(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        highlightFlag[0] = false;
    }

    /**
     * Moves one vertex: replaces its circle element, moves its vertex entry and the ends of the
     * stored edges there, moves the selection ring, then rebuilds every attached edge found at the
     * old selected position.
     */
    private void moveVertex(int elementIndex, float newX, float newY, int vertexIndex) {
        // The circle element is rebuilt at the new point, keeping its old index and label.
        currentElement = new GraphElement(elements.get(elementIndex).index, newX, newY, paint, elements.get(elementIndex).label, 0);
        elements.set(elementIndex, currentElement);

        // Stored edges are matched by exact float equality with the vertex's old position. This
        // holds because each edge's ends were copied from vertex positions through selectedPoints,
        // so the vertex's own position may change only after this loop.
        currentVertex = vertices.get(vertexIndex);
        for (int i = 0; i < vertices.size(); i++) {
            for (int j = 0; j < vertices.get(i).edges.size(); j++) {
                GraphEdge edge = vertices.get(i).edges.get(j);
                if (edge.startX == currentVertex.posX && edge.startY == currentVertex.posY) {
                    edge.startX = newX;
                    edge.startY = newY;
                } else if (edge.endX == currentVertex.posX && edge.endY == currentVertex.posY) {
                    edge.endX = newX;
                    edge.endY = newY;
                }
            }
        }
        currentVertex.posX = newX;
        currentVertex.posY = newY;

        // The selection ring moves with the vertex so it stays around it.
        if (selectedElements.size() > 0) {
            currentElement = new GraphElement(nextId, newX, newY, selectedElements.get(0).paint, "", 0);
            selectedElements.set(0, currentElement);
        }

        // The old selected position is kept in sv because the end-point branch below replaces
        // selectedVertex with the other vertex, while the search must continue at the old spot.
        SelectedVertex sv = selectedVertex;
        // Each pass finds the next line, at or after the given index, with an end within radius of
        // the old position, then resumes one past it; the loop stops when none is left.
        for (int[] result = findEdgeEndpointAt(sv.posX, sv.posY, 1); result[0] != 0;
             result = findEdgeEndpointAt(sv.posX, sv.posY, result[1] + 1)) {
            int otherIndex;

            // The moved vertex is the line's start point, so the far end (endX, endY) stays fixed
            // and is used to find the other vertex's circle.
            if (result[0] == 1) {
                currentElement = new GraphElement(nextId, newX, newY, elements.get(result[1]).endX, elements.get(result[1]).endY, 1, paint);
                elements.set(result[1], currentElement);

                otherIndex = findCircleElementAt(elements.get(result[1]).endX, elements.get(result[1]).endY);
                if (otherIndex != -1) {
                    // The box is 50 wide and 70 high around the midpoint. With the other vertex at
                    // (0, 0) and the new point at (200, 100), it spans (75, 15) to (125, 85), and
                    // the weight text moves to (100, 58).
                    RectF rect = new RectF(
                            (elements.get(otherIndex).posX + newX) / 2.0F - 25.0F,
                            (elements.get(otherIndex).posY + newY) / 2.0F - 35.0F,
                            (elements.get(otherIndex).posX + newX) / 2.0F + 25.0F,
                            (elements.get(otherIndex).posY + newY) / 2.0F + 35.0F
                    );
                    currentElement = new GraphElement(nextId, rect, 4, paint);
                    // Relies on the layout made by showWeightDialog: each line's box sits just
                    // before it and its weight text just after, so result[1] - 1 and result[1] + 1
                    // are this edge's box and text.
                    elements.set(result[1] - 1, currentElement);

                    Paint textPaint = new Paint();
                    textPaint.setStyle(Paint.Style.STROKE);
                    textPaint.setColor(Color.WHITE);
                    textPaint.setAlpha(255);
                    textPaint.setTextSize(32.0F);
                    textPaint.setTextAlign(Paint.Align.CENTER);

                    // The text keeps its old label, so the displayed weight is unchanged.
                    currentElement = new GraphElement(nextId, rect.centerX(), rect.centerY() + 8.0F, textPaint, elements.get(result[1] + 1).label, 3);
                    elements.set(result[1] + 1, currentElement);
                }

            } else if (result[0] == 2) {
                // The moved vertex is this line's end, so the fixed start point locates the other
                // vertex's circle, and the line is rebuilt from that circle to the new point.
                otherIndex = findCircleElementAt(elements.get(result[1]).startX, elements.get(result[1]).startY);

                if (otherIndex != -1) {
                    selectedVertex = new SelectedVertex(elements.get(otherIndex).posX, elements.get(otherIndex).posY, otherIndex);
                    currentElement = new GraphElement(nextId, elements.get(otherIndex).posX, elements.get(otherIndex).posY, newX, newY, 1, paint);
                    elements.set(result[1], currentElement);

                    RectF rect = new RectF(
                            (elements.get(otherIndex).posX + newX) / 2.0F - 25.0F,
                            (elements.get(otherIndex).posY + newY) / 2.0F - 35.0F,
                            (elements.get(otherIndex).posX + newX) / 2.0F + 25.0F,
                            (elements.get(otherIndex).posY + newY) / 2.0F + 35.0F
                    );
                    currentElement = new GraphElement(nextId, rect, 4, paint);
                    elements.set(result[1] - 1, currentElement);

                    Paint textPaint = new Paint();
                    textPaint.setStyle(Paint.Style.STROKE);
                    textPaint.setColor(Color.WHITE);
                    textPaint.setAlpha(255);
                    textPaint.setTextSize(32.0F);
                    textPaint.setTextAlign(Paint.Align.CENTER);

                    currentElement = new GraphElement(nextId, rect.centerX(), rect.centerY() + 8.0F, textPaint, elements.get(result[1] + 1).label, 3);
                    elements.set(result[1] + 1, currentElement);
                }
            }
        }

        // The label follows its circle at elementIndex + 1 and is placed 11 left of and 11 below
        // the centre, the same offset onDraw uses when the vertex is added.
        currentElement = new GraphElement(
                elements.get(elementIndex).index,
                newX - 11.0F,
                newY + 11.0F,
                elements.get(elementIndex + 1).paint,
                elements.get(elementIndex + 1).label,
                2
        );
        elements.set(elementIndex + 1, currentElement);
    }

    /**
     * Draws every element in list order by level, draws the vertex labels again over later lines,
     * then draws the ring at selectedElements index 0 and sets the hint in mode 2. With an empty
     * list, which mode 3 sets up before putting the null back, it paints the canvas white instead.
     */
    private void drawElements(Canvas canvas) {
        if (!elements.isEmpty()) {
            if (!elements.isEmpty()) {
                for (int i = 1; i < elements.size(); i++) {
                    int level = (int) elements.get(i).level;
                    switch (level) {
                        case 0:
                            canvas.drawCircle(elements.get(i).posX, elements.get(i).posY, radius, elements.get(i).paint);
                            break;
                        case 1:
                            canvas.drawLine(elements.get(i).startX, elements.get(i).startY,
                                    elements.get(i).endX, elements.get(i).endY, paint);
                            break;
                        case 2:
                        case 3:
                            canvas.drawText(elements.get(i).label, elements.get(i).posX, elements.get(i).posY, elements.get(i).paint);
                            break;
                        case 4:
                            canvas.drawRect(elements.get(i).bounds, paint);
                            break;
                    }
                }
                // Labels were drawn before any later lines and boxes, so they are drawn a second
                // time to stay visible over them.
                drawTextElements(canvas);
            }

            if (!selectedElements.isEmpty()) {
                if (drawMode == 2) {
                    GraphsFragment.adviceText.setText(getContext().getString(R.string.graph_advice_select_vertex));
                }
                if (selectedElements.size() > 0) {
                    // Only the first ring is drawn, even when several were added.
                    canvas.drawCircle(selectedElements.get(0).posX, selectedElements.get(0).posY, radius, selectedElements.get(0).paint);
                }
            } else {
                if (drawMode == 2) {
                    GraphsFragment.adviceText.setText(getContext().getString(R.string.graph_advice_select));
                }
            }
        } else {
            canvas.drawColor(Color.WHITE);
        }
    }
    /**
     * Draws only level 2 items, the vertex labels.
     */
    private void drawTextElements(Canvas paramCanvas)
    {
        for (int i = 1; i < this.elements.size(); i++) {
            if (this.elements.get(i).level == 2.0F)
                paramCanvas.drawText(this.elements.get(i).label, this.elements.get(i).posX, this.elements.get(i).posY, this.elements.get(i).paint);
        }

    }
    /**
     * Draws only level 0 items, the vertex circles, each with its own paint.
     */
    private void drawCircleElements(Canvas paramCanvas)
    {
        for (int i = 1; i < elements.size(); i++) {
            if (elements.get(i).level == 0.0F)
                paramCanvas.drawCircle(elements.get(i).posX, elements.get(i).posY, radius, elements.get(i).paint);
        }

    }
    /**
     * Draws only level 4 items, the weight boxes, with the view's paint.
     */
    private void drawRectElements(Canvas paramCanvas)
    {
        for (int i = 1; i < elements.size(); i++) {
            if (elements.get(i).level == 4.0F)
                paramCanvas.drawRect(elements.get(i).bounds, paint);
        }
    }
    /**
     * Draws only level 3 items, the weight texts.
     */
    private void drawLabelElements(Canvas paramCanvas)
    {
        for (int i = 1; i < elements.size(); i++) {
            if (elements.get(i).level == 3.0F)
                paramCanvas.drawText(elements.get(i).label, elements.get(i).posX, elements.get(i).posY, elements.get(i).paint);
        }
    }
    /**
     * The next onDraw draws the edges in highlight colours, and only once, because onDraw clears
     * the flag again. The list holds each skipped edge as start x, start y, end x, end y.
     */
    static void setHighlightPoints(ArrayList<Float> points)
    {
        highlightFlag[0] = true;
        // Holds the caller's list itself, not a copy. No invalidate is called here, so the
        // highlight appears on whichever redraw comes next.
        highlightPoints = points;
    }

    @Override
    @SuppressLint({ "DrawAllocation" })
    protected void onDraw(Canvas paramCanvas)
    {
        super.onDraw(paramCanvas);

        int labelOffset = 11;
        int textSize = 36;
        int circleStrokeWidth = 2;

        // Handled first, so the rest of this draw sees a list holding only the null placeholder.
        if (resetRequested) {
            this.elements.clear();
            this.elements.add(null);
            this.vertices.clear();
            this.selectedPoints.clear();
            selectedElements.clear();
            this.adviceMode = 2;
            resetRequested = false;
        }
        if (actionCount == 1) {
            selectedElements.clear();
            this.selectedPoints.clear();
            this.adviceMode = 2;
        }
        // Normal path. The highlight path below draws the same items itself, so in one draw only
        // one of the two paths runs.
        if (!highlightFlag[0]) {
            paint.setStrokeWidth(3.0F);
            if (!elements.isEmpty()) {
                for (int i = 1; i < elements.size(); i++) {
                    int level = (int) elements.get(i).level;
                    switch (level) {
                        case 0:
                            paramCanvas.drawCircle(elements.get(i).posX, elements.get(i).posY, radius, elements.get(i).paint);
                            break;
                        case 1:
                            paramCanvas.drawLine(elements.get(i).startX, elements.get(i).startY,
                                    elements.get(i).endX, elements.get(i).endY, paint);
                            break;
                        case 2:
                        case 3:
                            paramCanvas.drawText(elements.get(i).label, elements.get(i).posX, elements.get(i).posY, elements.get(i).paint);
                            break;
                        case 4:
                            paramCanvas.drawRect(elements.get(i).bounds, paint);
                            break;
                    }
                }
                drawTextElements(paramCanvas);
            }
        }

        // The search's redraw only draws: no touch is replayed in it.
        boolean searchFrame = highlightFlag[0];
        // searchFrame was copied above because this block sets highlightFlag back to false at its
        // end, while the mode switch below must still know this was a highlight draw.
        if (highlightFlag[0]) {
            paint.setStrokeWidth(3.0F);
            for (int i = 1; i < elements.size(); i++) {
                int level = (int) elements.get(i).level;
                switch (level) {
                    case 0:
                        paramCanvas.drawCircle(elements.get(i).posX, elements.get(i).posY, radius, elements.get(i).paint);
                        break;
                    case 1:
                        // Line is drawn once, green unless its start and end match a skipped edge's
                        Paint newPaint = new Paint();
                        newPaint.setStyle(Paint.Style.FILL);
                        newPaint.setColor(Color.rgb(19, 234, 1));
                        newPaint.setStrokeWidth(3.0F);
                        // Each group of four floats is one edge's start and end, and a line
                        // matching any group is drawn with the view's plain paint instead of
                        // green. With the list [10, 20, 30, 40], a line from (10, 20) to (30, 40)
                        // stays plain and every other line is green.
                        for (int j = 0; j + 3 < highlightPoints.size(); j += 4) {
                            if (highlightPoints.get(j) == elements.get(i).startX && highlightPoints.get(j + 1) == elements.get(i).startY
                                    && highlightPoints.get(j + 2) == elements.get(i).endX && highlightPoints.get(j + 3) == elements.get(i).endY) {
                                newPaint = paint;
                            }
                        }
                        paramCanvas.drawLine(
                                elements.get(i).startX, elements.get(i).startY,
                                elements.get(i).endX, elements.get(i).endY, newPaint
                        );
                        break;
                    case 2:
                    case 3:
                        paramCanvas.drawText(elements.get(i).label, elements.get(i).posX, elements.get(i).posY, elements.get(i).paint);
                        break;
                    case 4:
                        paramCanvas.drawRect(elements.get(i).bounds, paint);
                        break;
                }
            }
            // After the green lines, circles, vertex labels, weight boxes and weight texts are
            // drawn again in that order, so they lie on top of the lines.
            this.drawCircleElements(paramCanvas);
            this.drawTextElements(paramCanvas);
            this.drawRectElements(paramCanvas);
            this.drawLabelElements(paramCanvas);
            highlightFlag[0] = false;
        }

        // The ring and hint come after the graph on both paths, so the ring stays on top.
        if (!selectedElements.isEmpty()) {
            if (drawMode == 2) {
                GraphsFragment.adviceText.setText(getContext().getString(R.string.graph_advice_select_vertex));
            }
            if (selectedElements.size() > 0) {
                paramCanvas.drawCircle(selectedElements.get(0).posX, selectedElements.get(0).posY, radius, selectedElements.get(0).paint);
            }
        } else if (drawMode == 2) {
            GraphsFragment.adviceText.setText(getContext().getString(R.string.graph_advice_select));
        }
        if (searchFrame) {
            return;
        }
        switch (drawMode) {
            case 0:
                // Mode 0 does its work in onTouchEvent; this draw only clears pendingSelect so
                // that the next lift can select again.
                pendingSelect = 0;
                return;
            case 1:
                // Only after the finger is lifted, so one tap adds one circle and one label. A
                // redraw without a new vertex adds nothing.
                if (!touchDown && circlePending) {
                    circlePending = false;
                    // The circle and label are painted at once and also stored as two adjacent
                    // elements, circle then label, which moveVertex relies on when it moves the
                    // label at index + 1.
                    Paint textPaint = new Paint();
                    textPaint.setColor(Color.WHITE);
                    textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    textPaint.setTextSize(textSize);

                    Paint circlePaint = new Paint();
                    circlePaint.setStyle(fillStyle);
                    circlePaint.setColor(Color.BLACK);
                    circlePaint.setStrokeWidth(circleStrokeWidth);
                    circlePaint.setTextSize(textSize);

                    paramCanvas.drawCircle(touchX, touchY, radius, circlePaint);
                    // labelIndex has not changed since the vertex was created, so makeLabel
                    // returns the same label the vertex was given.
                    paramCanvas.drawText(makeLabel(currentLabel), touchX - labelOffset, touchY + labelOffset, textPaint);

                    currentElement = new GraphElement(nextId, touchX, touchY, circlePaint, "", 0);
                    elements.add(currentElement);
                    nextId++;

                    currentElement = new GraphElement(nextId, touchX - labelOffset, touchY + labelOffset, textPaint, makeLabel(currentLabel), 2);
                    elements.add(currentElement);
                    nextId++;
                }
                return;
            case 2:
                // Picks only on a tap not yet handled (pendingAction 0 or 1), and only when
                // neither the dialog nor a cancel has asked to skip one draw.
                if ((pendingAction == 0 || pendingAction == 1) && pendingSelect == 0) {
                    checkVertexHit(paramCanvas);
                }
                // This tap is handled: a redraw without a new one does not pick a vertex again.
                pendingAction = 2;

                // Exactly one vertex is picked, so the element found at the tap gets a blue ring,
                // and its position and index become selectedVertex.
                if (selectedPoints.size() == 2) {
                    int elementIdx = findElementAt(touchX, touchY);

                    if (pendingSelect == 0) {
                        if (elementIdx == -1) {
                            // No element under the tap, so nothing is added and the rest of this
                            // mode is skipped.
                            return;
                        }

                        Paint highlightPaint = new Paint();
                        highlightPaint.setStyle(Paint.Style.STROKE);
                        highlightPaint.setColor(Color.BLUE);
                        // The ring stroke is three times the circle stroke, 2 * 3 = 6.
                        highlightPaint.setStrokeWidth(circleStrokeWidth * 3);
                        highlightPaint.setTextSize(textSize);

                        currentElement = new GraphElement(nextId, elements.get(elementIdx).posX, elements.get(elementIdx).posY, highlightPaint, "", 0);
                        selectedVertex = new SelectedVertex(elements.get(elementIdx).posX, elements.get(elementIdx).posY, elementIdx);
                        selectedElements.add(currentElement);
                        pendingSelect = 0;
                        // Draws the whole graph again so the new ring appears in this same frame.
                        drawElements(paramCanvas);
                        return;
                    }
                }
                // A skip requested by the dialog or a cancel lasts for this one draw only.
                pendingSelect = 0;
                break;

            // Clears everything and puts back a null at index 0, which is why the draw loops and
            // the element finders start at 1.
            case 3:
                // The next vertex starts again at letter 'A' after the current prefix.
                labelIndex = 0;
                elements.clear();
                vertices.clear();
                selectedPoints.clear();
                // Called while the list is empty, before the null is put back, so drawElements
                // takes its else branch and paints the canvas white over the graph drawn earlier
                // in this onDraw.
                drawElements(paramCanvas);
                elements.add(null);
                selectedElements.clear();
                adviceMode = 2;
                break;
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touchY = event.getY();

                addVertexAtTouch();

                touchDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                touchX = event.getX();
                touchY = event.getY();

                // Tapping the highlighted vertex again cancels the selection
                if (!selectedPoints.isEmpty() && !selectedElements.isEmpty()) {
                    // A hit on the selected element's spot counts as the same vertex;
                    // pendingSelect++ then stops the mode 0 selection below and the next edge-mode
                    // pick from treating this tap as new. The local selectedIndex hides the static
                    // field of the same name, which stays unchanged here.
                    int selectedIndex = isElementAt(touchX, touchY, selectedVertex.index);
                    if (selectedIndex != -1) {
                        selectedPoints.clear();
                        selectedElements.clear();
                        pendingSelect++;
                        adviceMode = 2;
                        invalidate();
                    }
                }

                // Runs after the cancel check, so a tap on the selected vertex cancels instead of
                // moving the vertex onto itself. With a vertex selected in mode 0, the tap point
                // becomes its new position; selectedVertex.index must be the circle element, since
                // moveVertex treats index + 1 as its label.
                if (!selectedPoints.isEmpty() && drawMode == 0) {
                    int vertexIndex = findVertexAt(selectedVertex.posX, selectedVertex.posY);
                    if (vertexIndex != -1) {
                        moveVertex(selectedVertex.index, touchX, touchY, vertexIndex);
                        adviceMode = 3;
                    }
                }

                // Selection in mode 0 when no cancel has just happened: the first vertex within
                // radius of the tap adds its position to selectedPoints, and the element found at
                // the tap gets a blue ring with stroke 36 / 6 = 6.
                if (pendingSelect == 0 && drawMode == 0) {
                    for (int i = 0; i < vertices.size(); i++) {
                        float vx = vertices.get(i).posX;
                        float vy = vertices.get(i).posY;
                        if (vertices.get(i).posX <= touchX + radius &&
                                vertices.get(i).posX >= touchX - radius &&
                                vertices.get(i).posY <= touchY + radius &&
                                vertices.get(i).posY >= touchY - radius) {
                            selectedPoints.add(vx);
                            selectedPoints.add(vy);
                            if (i == 0) {
                                hitVertexIndex = i;
                            }
                            selectedIndex = i;
                            break;
                        }
                    }

                    // When no element is near the tap, the handler returns here, before the
                    // bookkeeping and invalidate at its end.
                    int elementIdx = findElementAt(touchX, touchY);
                    if (elementIdx == -1) {
                        return true;
                    }

                    Paint selectionPaint = new Paint();
                    selectionPaint.setStyle(Paint.Style.STROKE);
                    selectionPaint.setColor(Color.BLUE);
                    selectionPaint.setStrokeWidth(36 / 6);
                    selectionPaint.setTextSize(36);

                    currentElement = new GraphElement(nextId, elements.get(elementIdx).posX, elements.get(elementIdx).posY, selectionPaint, "", 0);
                    selectedVertex = new SelectedVertex(elements.get(elementIdx).posX, elements.get(elementIdx).posY, elementIdx);
                    selectedElements.add(currentElement);

                    // The hint depends on the last action: adviceMode 1 after an edge, 2 after a
                    // clear, reset or cancel (which also clears pendingSelect), and anything else,
                    // such as 3 after a move, falls to the default.
                    switch (adviceMode) {
                        case 1:
                            GraphsFragment.adviceText.setText("Отмена выделения - клик на ту же вершину");
                            break;
                        case 2:
                            GraphsFragment.adviceText.setText("Выберите вершину для управления");
                            pendingSelect = 0;
                            break;
                        default:
                            GraphsFragment.adviceText.setText("Выберите, куда будет перемещена вершина");
                            break;
                    }
                }

                // Each lift that reaches this point counts an action, restores the radius, ends
                // the touch, marks the tap unhandled for the edge-mode pick in onDraw, and asks
                // for a redraw.
                actionCount++;
                radius = defaultRadius;
                touchDown = false;
                pendingAction = 0;
                invalidate();
        }
        return true;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Logs under the tag "value" with an empty message.
        Log.i("value", "");
    }

    /**
     * Opens the weight dialog for the edge between hitVertexIndex and vertexIndex; checkVertexHit
     * calls it once selectedPoints holds four floats. The radio buttons and seek bar only write
     * into the text view, and the confirm button parses that text as the weight and then either
     * rejects the edge or adds it to the graph.
     */
    public void showWeightDialog(final int vertexIndex) {
        int alphaFull = 255;
        float horizontalOffset = 25.0F;
        float weightTextSize = 32.0F;
        float strokeWidth = 3.0F;
        float verticalOffset = 35.0F;

        final Dialog numberDialog = new Dialog(getContext());
        numberDialog.setTitle("NumberPicker");
        numberDialog.setContentView(R.layout.other_dialog_number_picker);

        Button confirmButton = numberDialog.findViewById(R.id.btn1);
        SeekBar seekBar = numberDialog.findViewById(R.id.seekBar);
        TextView weightDisplay = numberDialog.findViewById(R.id.textView);

        // Each radio button copies its own text into the display, which confirm later parses as
        // the weight.
        RadioButton radioButton2 = numberDialog.findViewById(R.id.radioButton2);
        radioButton2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                weightDisplay.setText(radioButton2.getText());
            }
        });

        RadioButton radioButton3 = numberDialog.findViewById(R.id.radioButton3);
        radioButton3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                weightDisplay.setText(radioButton3.getText());
            }
        });

        RadioButton radioButton4 = numberDialog.findViewById(R.id.radioButton4);
        radioButton4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                weightDisplay.setText(radioButton4.getText());
            }
        });

        RadioButton radioButton5 = numberDialog.findViewById(R.id.radioButton5);
        radioButton5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                weightDisplay.setText(radioButton5.getText());
            }
        });

        // The seek bar's progress is shown as the number, so dragging it to 12 makes the weight 12
        // on confirm.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar s, int i, boolean b) {
                weightDisplay.setText(String.valueOf(i));
            }

            public void onStartTrackingTouch(SeekBar s) {
            }

            public void onStopTrackingTouch(SeekBar s) {
            }
        });

        confirmButton.setOnClickListener(v -> {
            numberDialog.dismiss();
            try {
                // Text that is not a whole number leaves weight at its last value, which is the
                // previous edge's weight, or 0 before any edge.
                weight = Integer.parseInt(String.valueOf(weightDisplay.getText()));
            } catch (NumberFormatException ignored) {
            }

            // Recorded before the same-vertex check, so a rejected edge's weight is recorded as
            // well.
            weightHistory.add(String.valueOf(weight));

            // Indexes 0 and 1 belong to the first vertex picked, 2 and 3 to the second.
            float startX = (Float) selectedPoints.get(0);
            float startY = (Float) selectedPoints.get(1);
            float endX = (Float) selectedPoints.get(2);
            float endY = (Float) selectedPoints.get(3);

            // Both ends on the same vertex: reject the edge
            if (startX < endX + radius && startX > endX - radius &&
                    startY < endY + radius && startY > endY - radius) {

                // Shows an error bar for five seconds; the cast requires the view's context to be
                // an Activity.
                cookiebar.CookieBar.Builder errorBar = cookiebar.CookieBar.build((Activity) getContext());
                errorBar.setTitle(getContext().getString(R.string.error_not_format_title));
                errorBar.setTitleColor(R.color.default_title_color);
                errorBar.setBackgroundColor(R.color.colorRed);
                errorBar.setIcon(R.drawable.ic_error);
                errorBar.setMessage(getContext().getString(R.string.error_graph_not));
                errorBar.setDuration(5000L);
                errorBar.show();

                // Drops the selection and sets pendingSelect, so the redraw after confirm does not
                // pick again.
                selectedElements.clear();
                selectedPoints.clear();
                adviceMode = 2;
                GraphsFragment.adviceText.setText(getContext().getString(R.string.graph_advice_select));
                pendingSelect = 1;
            } else {
                // The edge keeps both picked centres, the weight, and the vertex indexes of its
                // first and second ends; the '~' chars are passed as they stand.
                GraphEdge edge = new GraphEdge(
                        '~', '~',
                        startX, startY, endX, endY,
                        weight, hitVertexIndex, vertexIndex
                );

                // Stored in the edge list of the second vertex picked.
                GraphComponent selectedVertexObj = vertices.get(selectedIndex);
                selectedVertexObj.addEdge(edge);

                if (maxWeight[0] < weight) {
                    maxWeight[0] = weight;
                }

                vertices.set(selectedIndex, selectedVertexObj);

                Paint textPaint = new Paint();
                textPaint.setStyle(Paint.Style.STROKE);
                textPaint.setColor(Color.WHITE);
                textPaint.setAlpha(alphaFull);
                textPaint.setTextSize(weightTextSize);

                Paint rectPaint = new Paint();
                rectPaint.setStyle(Paint.Style.FILL);
                rectPaint.setColor(Color.BLACK);
                rectPaint.setStrokeWidth(strokeWidth);

                // The box is 50 wide and 70 high, centred on the midpoint: for ends (100, 200) and
                // (300, 400) it runs from (175, 265) to (225, 335), and the text goes to (200,
                // 308).
                float left = (startX + endX) / 2 - horizontalOffset;
                float top = (startY + endY) / 2 - verticalOffset;
                float right = (startX + endX) / 2 + horizontalOffset;
                float bottom = (startY + endY) / 2 + verticalOffset;

                RectF rectangle = new RectF(left, top, right, bottom);

                // Box, line and weight text are added in this order with consecutive ids, so for a
                // line at index k the box is at k - 1 and the text at k + 1, which moveVertex
                // depends on. Drawn in list order, the line runs over the box and the text over
                // both.
                currentElement = new GraphElement(nextId, rectangle, 4, rectPaint);
                elements.add(currentElement);
                nextId++;

                currentElement = new GraphElement(nextId, startX, startY, endX, endY, 1, rectPaint);
                elements.add(currentElement);
                nextId++;

                textPaint.setTextAlign(Paint.Align.CENTER);

                currentElement = new GraphElement(nextId, rectangle.centerX(), rectangle.centerY() + 8.0F, textPaint, String.valueOf(weight), 3);
                elements.add(currentElement);
                nextId++;

                selectedPoints.clear();
                selectedElements.clear();
                adviceMode = 1;
                GraphsFragment.adviceText.setText(getContext().getString(R.string.graph_advice_select));
                // Together with pendingAction 2, this makes the redraw from invalidate below skip
                // picking, so the last pick is not taken again as a new first pick.
                pendingSelect = 1;
                pendingAction = 2;
            }

            invalidate();
        });

        numberDialog.show();
    }
}
