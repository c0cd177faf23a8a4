/*
 * Tests a square matrix of "0"/"1" strings, kept by reference as passed in, for reflexive,
 * irreflexive, symmetric and antisymmetric relations; each scanning test returns false at the
 * first cell that breaks its property.
 */
package com.example.lab_disc.sets;

public class RelationMatrix {
    private String[][] matrix;

    public RelationMatrix(String[][] res) {
        this.matrix  = res;
    }

    /**
     * Only diagonal cells decide: iDiagonal always equals i, so any "0" at matrix[i][i] gives
     * false.
     */
    public boolean isReflexive() {
        for (int i = 0, iDiagonal = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
                if (matrix[iDiagonal][iDiagonal].equals("0")) {
                    return false;
                }
            }
            iDiagonal++;
        }
        return true;
    }

    /**
     * Mirror of isReflexive: any "1" on the diagonal gives false.
     */
    public boolean isIrreflexive() {
        for (int i = 0, iDiagonal = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
                if (matrix[iDiagonal][iDiagonal].equals("1")) {
                    return false;
                }
            }
            iDiagonal++;
        }
        return true;
    }

    /**
     * Compares each cell with its transpose as strings, so [["0","1"],["1","0"]] is symmetric.
     */
    public boolean isSymmetric() {
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
                if (matrix[i][j].equals(matrix[j][i]) == false) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isNotSymmetric() {
        return !isSymmetric();
    }

    /**
     * Fails when some pair i != j holds "1" in both directions.
     */
    public boolean isAntisymmetric() {
        // The diagonal is skipped, so [["1","1"],["0","1"]] counts as antisymmetric.
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix[i].length; j++) {
                if (i != j && matrix[i][j].equals("1") && matrix[j][i].equals("1")) {
                    return false;
                }
            }
        }
        return true;
    }
}
