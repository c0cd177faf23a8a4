package com.example.lab_disc.graphs;

/** A weighted edge between two vertex centres; the end labels and start index are not kept. */
public class GraphEdge {
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public int weight;
    public int endIndex;

    /**
     * startLabel, endLabel and startIndex are accepted but dropped; only endIndex is kept beyond
     * the coordinates and weight.
     */
    public GraphEdge(char startLabel, char endLabel, float startX, float startY, float endX, float endY,
                     int weight, int startIndex, int endIndex) {
        this(startX, startY, endX, endY, weight);
        this.endIndex = endIndex;
    }

    /**
     * endIndex stays at its default of 0 here.
     */
    public GraphEdge(float startX, float startY, float endX, float endY, int weight) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.weight = weight;
    }
}
