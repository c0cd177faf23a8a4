package com.example.lab_disc.graphs;

import java.util.ArrayList;

/** A drawn vertex: its label, centre and number, with the edges stored on it. */
public class GraphComponent {
    public String label;
    public float posX;
    public float posY;
    public int index;
    /**
     * Never null and starts empty. addEdge appends without checking for duplicates, so one edge
     * can be stored twice.
     */
    public ArrayList<GraphEdge> edges = new ArrayList<>();

    public GraphComponent(String label, float posX, float posY, int index) {
        this.label = label;
        this.posX = posX;
        this.posY = posY;
        this.index = index;
    }

    public void addEdge(GraphEdge edge) {
        edges.add(edge);
    }
}
