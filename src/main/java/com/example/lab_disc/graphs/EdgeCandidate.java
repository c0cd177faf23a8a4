package com.example.lab_disc.graphs;

/** An edge offered to the minimum-edge search: where it is stored and its weight. */
public class EdgeCandidate {
    public int componentIndex;
    public int edgeIndex;
    public int weight;

    /**
     * Values are stored unchecked; any index or weight, including a negative one, is kept as
     * given.
     */
    public EdgeCandidate(int componentIndex, int edgeIndex, int weight) {
        this.componentIndex = componentIndex;
        this.edgeIndex = edgeIndex;
        this.weight = weight;
    }
}
