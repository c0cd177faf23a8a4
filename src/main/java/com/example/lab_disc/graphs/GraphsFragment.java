/*
 * Hosts the graph editor screen: the top tabs pick a drawing mode that is written into the static
 * DrawView.drawMode, and a floating button opens a choice dialog whose first item runs a greedy
 * pass over every edge of DrawView.vertices. That pass builds one candidate per edge, then
 * repeatedly takes the lightest remaining candidate of weight 100 or less. It keeps that edge in
 * bestEdges unless its ends are already connected through kept edges, and otherwise records its
 * coordinates in skippedEdgePoints. The skipped points go to DrawView for highlighting and the
 * view is redrawn; bestEdges is emptied afterwards, while skippedEdgePoints is emptied when the
 * next run starts.
 */
package com.example.lab_disc.graphs;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.app.calculate_discrete.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import dialogs.styled.choice.builder.ChoiceDialogBuilder;

import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class GraphsFragment extends Fragment {
    /** Главное View */
    View view;
    /** Верхние вкладки */
    TabLayout tabLayout;
    /** Текст для описания действий пользователя */
    static TextView adviceText;

    /** Кнопка вызова диалога с действиями над графом */
    private FloatingActionButton fab;

    /** Лучшая выбранные ребра графа */
    ArrayList<GraphEdge> bestEdges = new ArrayList<>();

    /** Решенные результаты: each skipped edge as start x, start y, end x, end y */
    ArrayList<Float> skippedEdgePoints = new ArrayList<>();

    // Добавление нового ребра графа
    // ed - список всех возможных ребер графа
    private void addEdge(ArrayList<GraphComponent> graphComponentsAll,
                         int bestMin, ArrayList<EdgeCandidate> ed) {

        // Хранение номеров минимального граф элемента,
        // а также номер минимального ребра
        int minVertex = -1;
        int minEdge = -1;

        // minPos is the candidate's position in ed, kept apart from minEdge because the chosen
        // candidate must be removed from ed while minEdge indexes into its component's edge list.
        int minPos = -1;

        // Получение минимального веса
        for (int i = 0; i < ed.size(); i++) {
            // The >= test lets a later candidate of equal weight replace an earlier one, and a
            // starting bestMin of 100 means heavier candidates are never picked. Example: weights
            // 5, 3, 3, 120 give bestMin 5 at i=0, 3 at i=1, 3 again at i=2, so position 2 is
            // chosen and 120 is passed over.
            if (bestMin >= ed.get(i).weight) {
                bestMin = ed.get(i).weight;
                minEdge = ed.get(i).edgeIndex;
                minVertex = ed.get(i).componentIndex;
                minPos = i;
            }
        }
        // Удаление выбранного ребра из списка кандидатов
        if (minPos != -1) {
            // Removing the chosen candidate stops later passes from picking it again; when nothing
            // qualifies, ed is left as is and the pass does nothing.
            ed.remove(minPos);
        }

        System.out.println("__________________________________");

        // Both indexes are set together, so -1 here means no candidate within the limit remained.
        if (minVertex != -1 && minEdge != -1) {
            // Any exception from the lookups or the check is caught and ignored, so that pass adds
            // nothing.
            try {
                //Добавление в лучший путь
                GraphEdge e = new GraphEdge(
                        graphComponentsAll.get(minVertex).edges.get(minEdge).startX,
                        graphComponentsAll.get(minVertex).edges.get(minEdge).startY,
                        graphComponentsAll.get(minVertex).edges.get(minEdge).endX,
                        graphComponentsAll.get(minVertex).edges.get(minEdge).endY,
                        graphComponentsAll.get(minVertex).edges.get(minEdge).weight);
                // An edge whose two ends are already joined through the kept edges would close a
                // cycle: it is skipped and recorded by both ends.
                if (joined(e.startX, e.startY, e.endX, e.endY)) {
                    // Each skipped edge adds exactly four values, in start x, start y, end x, end
                    // y order.
                    skippedEdgePoints.add(e.startX);
                    skippedEdgePoints.add(e.startY);
                    skippedEdgePoints.add(e.endX);
                    skippedEdgePoints.add(e.endY);
                } else {
                    bestEdges.add(e);
                }

            } catch (Exception ignored) { }
        }
    }

    // Whether the kept edges lead from one point to the other
    private boolean joined(float fromX, float fromY, float toX, float toY) {
        // Breadth-first search over points: unused holds kept edges not yet followed and reached
        // holds points found so far. Each edge is followed at most once, so the loop ends after at
        // most bestEdges.size() + 1 points.
        ArrayList<GraphEdge> unused = new ArrayList<>(bestEdges);
        ArrayList<float[]> reached = new ArrayList<>();
        reached.add(new float[] {fromX, fromY});
        for (int r = 0; r < reached.size(); r++) {
            float[] p = reached.get(r);
            // Points match only by exact float equality; an edge whose two ends coincide counts as
            // joined at once and is skipped.
            if (p[0] == toX && p[1] == toY) {
                return true;
            }
            // Walking unused backwards lets remove(i) drop an edge without shifting those still to
            // be checked. Edges count as undirected: a match on either end adds the opposite end.
            for (int i = unused.size() - 1; i >= 0; i--) {
                GraphEdge e = unused.get(i);
                if (e.startX == p[0] && e.startY == p[1]) {
                    reached.add(new float[] {e.endX, e.endY});
                    unused.remove(i);
                } else if (e.endX == p[0] && e.endY == p[1]) {
                    reached.add(new float[] {e.startX, e.startY});
                    unused.remove(i);
                }
            }
        }
        // The target was never reached, so the new edge links two separate groups of kept edges.
        return false;
    }

    // Создание списка ребер
    private ArrayList<EdgeCandidate> buildEdgeList(ArrayList<GraphComponent> allGraphComponents) {
        // One candidate per edge of every component, built from the component's position, the
        // edge's position in that component and its weight; addEdge resolves those positions
        // against the same list.
        ArrayList<EdgeCandidate> ed = new ArrayList<>();
        for (int i = 0; i < allGraphComponents.size(); i++) {
            for (int j = 0; j < allGraphComponents.get(i).edges.size(); j++) {
                ed.add(new EdgeCandidate(i, j, allGraphComponents.get(i).edges.get(j).weight));
            }
        }
        return ed;
    }

    @SuppressLint("LongLogTag")
    @Override
    public  View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {
        Log.d("LOG -> [graphs_main_fragment ~ OnCreateView]:", "OK");

        view = inflater.inflate(R.layout.graphs_main_fragment,container,false);

        tabLayout = view.findViewById(R.id.TabLayoutTop);

        adviceText = view.findViewById(R.id.advice);
        adviceText.setText(getString(R.string.graph_advice_correct));

        // Установка режима
        DrawView.drawMode = 1;

        // Выбор вкладки с индексом 1
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        // The tab is selected before the listener below is added, so the listener does not run
        // here; that is why drawMode and the hint are set by hand above.
        tabLayout.selectTab(tab);

        fab = view.findViewById(R.id.floatingActionButton);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChoiceDialogBuilder alertDialogBuilder = new ChoiceDialogBuilder(getContext());
                alertDialogBuilder.setTitle(getResources().getString(R.string.Combinatorics_mode));
                alertDialogBuilder.setColor(Color.RED);
                alertDialogBuilder.setColor(0xFFFF5252);

                // Only item 0 has an action; other items do nothing here.
                alertDialogBuilder.setItems(R.array.graphs,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i){
                            case 0:
                                // Points skipped by the previous run are dropped before this run
                                // fills the list.
                                skippedEdgePoints.clear();

                                // Массив подходящих ребро графа
                                ArrayList<EdgeCandidate> ed;

                                // Копия компонентов графа
                                ArrayList<GraphComponent> allGraphComponents;

                                allGraphComponents = (ArrayList<GraphComponent>) DrawView.vertices.clone();
                                ed = buildEdgeList(allGraphComponents);
                                // One pass per edge, cheapest first; each pass takes at most one
                                // edge with a weight of 100 or less.
                                for (int count = ed.size(); count > 0; count--) {
                                    // Passes that find no candidate of weight 100 or less change
                                    // nothing. Example: edges weighing 120, 7, 7 give three passes
                                    // that take the second 7, then the first 7, then nothing.
                                    addEdge(allGraphComponents, 100, ed);
                                }
                                adviceText.setText(getString(R.string.graph_advice_res));
                                // DrawView receives the skipped-edge coordinates to highlight, and
                                // invalidate asks the drawing view to repaint with them.
                                DrawView.setHighlightPoints(skippedEdgePoints);
                                getView().findViewById(R.id.drawView).invalidate();
                                // Clearing the kept edges lets the next run start fresh.
                                bestEdges.clear();
                                break;
                        }
                    }
                });
                alertDialogBuilder.show();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int tabposition = tab.getPosition();
                // Tabs 0 to 4 set drawMode to their own position and any other position sets 10;
                // every case but 4 also replaces the hint, so tab 4 keeps whatever hint was shown
                // before.
                switch (tabposition){
                    case 0:
                        DrawView.drawMode = 0;
                        adviceText.setText(getString(R.string.graph_advice_control));
                        break;
                    case 1:
                        DrawView.drawMode = 1;
                        adviceText.setText(getString(R.string.graph_advice_correct));
                        break;
                    case 2:
                        DrawView.drawMode = 2;
                        // The hint here depends on whether DrawView already holds selected
                        // elements.
                        if (DrawView.selectedElements.isEmpty()){
                            adviceText.setText(getString(R.string.graph_advice_select));
                        }
                        else {
                            adviceText.setText(getString(R.string.graph_advice_select_vertex));
                        }
                        break;
                    case 3:
                        DrawView.drawMode = 3;
                        adviceText.setText(getString(R.string.graph_advice_clear));
                        break;
                    case 4:
                        DrawView.drawMode = 4;
                        break;
                    default:
                        DrawView.drawMode = 10;
                }
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The static hint would otherwise keep this screen's views, and its activity, alive
        if (adviceText == getView().findViewById(R.id.advice)) adviceText = null;
        super.onDestroyView();
    }
}
