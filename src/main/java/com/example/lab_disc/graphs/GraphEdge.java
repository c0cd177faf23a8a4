package com.example.lab_disc.graphs;

/** A weighted edge between two vertex centres. */
public class GraphEdge {
    public char startLabel;
    public char endLabel;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public int weight;
    public int startIndex;
    public int pointIndex;

    public GraphEdge(char startLabel, char endLabel, float startX, float startY, float endX, float endY,
                     int weight, int startIndex, int pointIndex) {
        this(startX, startY, endX, endY, weight);
        this.startLabel = startLabel;
        this.endLabel = endLabel;
        this.startIndex = startIndex;
        this.pointIndex = pointIndex;
    }

    public GraphEdge(float startX, float startY, float endX, float endY, int weight) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.weight = weight;
    }
}
