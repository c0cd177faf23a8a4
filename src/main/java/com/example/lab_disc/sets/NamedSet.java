/*
 * Holds a titled set stored as text such as "{1,-2,3}" and turns that text into integers on
 * demand. Nothing is cached, so each call parses the current value again.
 */
package com.example.lab_disc.sets;

import java.util.ArrayList;

public class NamedSet {
    public static String formulaResult = "";
    public static String boundFormula = "";
    private String title;
    private String value;

    public NamedSet(String title, String value) {
        this.title = title;
        this.value = value;
    }

    public ArrayList<Integer> parseNumbers() {
        // Both braces are removed and the rest is split on commas, so "{4,5,}" gives ["4","5"]
        // because split drops trailing empty pieces. A value with no digits, such as "{}", leaves
        // one empty piece, and parseInt throws NumberFormatException on it.
        String[] stringList = value.replace("{", "").replace("}", "").split(",");
        int[] intList = new int[stringList.length];
        for (int i = 0; i < intList.length; i++) {
            intList[i] = Integer.parseInt(stringList[i]);
        }
        ArrayList<Integer> setList = new ArrayList<>(stringList.length);
        for (int number : intList) {
            setList.add(number);
        }
        return setList;
    }

    /**
     * Parses exactly as parseNumbers does and returns that list's size, so "{1,1,2}" gives 3;
     * duplicates are counted.
     */
    public int countNumbers() {
        String[] stringList = value.replace("{", "").replace("}", "").split(",");
        int[] intList = new int[stringList.length];
        for (int i = 0; i < intList.length; i++) {
            intList[i] = Integer.parseInt(stringList[i]);
        }
        ArrayList<Integer> setList = new ArrayList<>(stringList.length);
        for (int number : intList) {
            setList.add(number);
        }
        return setList.size();
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
