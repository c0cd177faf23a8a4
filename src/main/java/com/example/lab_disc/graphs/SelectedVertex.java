package com.example.lab_disc.graphs;

/** The vertex picked by a tap: its centre and the index of its element. */
public class SelectedVertex {
    public float posX;
    public float posY;
    public int index;

    /**
     * Values are stored unchecked; nothing ties index to an existing element.
     */
    public SelectedVertex(float posX, float posY, int index) {
        this.posX = posX;
        this.posY = posY;
        this.index = index;
    }
}
