/*
 * Computes union, intersection, difference and symmetric difference of two NamedSet values, each
 * first turned from text like "{1, 2, 3}" into an integer list by parseSet. When the first set
 * fails to parse, every operation returns the second list via String.valueOf without computing,
 * and the reverse when the second fails. Union and symmetric difference return sorted distinct
 * values formatted as "1, 2, 3 "; intersection and difference follow the first set's order, joined
 * as "1,2,3".
 */
package com.example.lab_disc.sets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SetOperations {

    NamedSet first;
    NamedSet second;

    public SetOperations(NamedSet p, NamedSet q) {
        this.first = p;
        this.second = q;
    }

    /**
     * The lists are concatenated, sorted, de-duplicated through a HashSet and sorted again because
     * HashSet order is unspecified: {3,1} and {1,2} give [3,1,1,2], then [1,1,2,3], then "1, 2, 3
     * ".
     */
    public String union() {

        String res = "";

        ArrayList<Integer> a = parseSet(first);
        ArrayList<Integer> b = parseSet(second);

        if (a == null) {
            return String.valueOf(b);
        } else if (b == null) {
            return String.valueOf(a);
        }

        if ((a == null) && (b == null)) {
            return "";
        }

        int[] p = new int[a.size() + b.size()];


        // i copies from a until a.size(), after which j walks through b.
        for(int i = 0,  j = 0; i < a.size() + b.size(); i++) {

            if (i < a.size()) {
                p[i]= a.get(i);
            }


            if ((i < a.size() + b.size()) && (i >= a.size())) {
                p[i]= b.get(j);
                j++;
            }
        }

        Arrays.sort(p);


        Set<Integer> set = new HashSet<>();

        for (int i = 0; i < p.length; i++) {

            set.add(p[i]);
        }

        ArrayList<Integer> s = new ArrayList<Integer>(set);
        Collections.sort(s);

        res = formatList(s);


        return res;
        }

    // Returns null when the set text holds anything that is not a comma-separated integer; "{}"
    // and a blank text are the empty set
    public ArrayList<Integer> parseSet(NamedSet a) {
        String input = a.getValue();

        // Braces are stripped wherever they appear, so "{1,2}" and "1,2" parse alike.
        input = input.replace("{", "");
        input = input.replace("}", "");

        ArrayList<Integer> resArray = null;

        try {
            // A blank text skips split, which would yield one empty token that parseInt rejects;
            // this keeps "{}" the empty set rather than a parse failure.
            String[] inputArray = input.trim().isEmpty() ? new String[0] : input.split(",");

            int[] resInt = new int[inputArray.length];

            for (int i = 0; i < inputArray.length; i++) {
                // trim lets "1, 2" parse; a token outside int range, such as "99999999999", throws
                // NumberFormatException and the method returns null.
                resInt[i] = Integer.parseInt(inputArray[i].trim());
            }



            resArray = new ArrayList<>(inputArray.length);
            for (int i = 0; i < inputArray.length; i++) {

                resArray.add(resInt[i]);
            }



        } catch (NumberFormatException e) {

        }
        return resArray;
    }

    public String intersection() {

        String res = "";

        StringBuilder resBuilder = new StringBuilder();

        ArrayList<Integer> a = parseSet(first);
        ArrayList<Integer> b = parseSet(second);

        if (a == null) {
            return String.valueOf(b);
        } else if (b == null) {
            return String.valueOf(a);
        }

        if ((a == null) && (b == null)) {
            return "";
        }




        for(int i = 0; i < a.size(); i++) {
            for (int j = 0; j < b.size(); j++) {
                // Each matching pair appends once, so repeats multiply: {1,1} with {1} gives
                // "1,1".
                if (a.get(i).equals(b.get(j))) {
                    resBuilder.append(a.get(i));
                    resBuilder.append(",");
                }
            }
        }
        res = dropTrailingComma(resBuilder.toString());

        return res;
    }

    public String difference() {

        String res = "";

        ArrayList<Integer> a = parseSet(first);
        ArrayList<Integer> b = parseSet(second);

        if (a == null) {
            return String.valueOf(b);
        } else if (b == null) {
            return String.valueOf(a);
        }

        if ((a == null) && (b == null)) {
            return "";
        }

        StringBuilder resBuilder = new StringBuilder();

        // An element of a is kept only when no element of b equals it, and repeats in a are kept
        // each time: {1,1,2} minus {2} gives "1,1".
        for(int i = 0; i < a.size(); i++) {
            int coincides = 0;

            for (int j = 0; j < b.size(); j++) {
                if (a.get(i).equals(b.get(j))) {
                    coincides++;
                }
            }

            if (coincides == 0) {
                resBuilder.append(a.get(i));
                resBuilder.append(",");
            }
        }
        res = dropTrailingComma(resBuilder.toString());

        return res;
    }

    public String symmetricDifference() {

        String res = "";

        ArrayList<Integer> a = parseSet(first);
        ArrayList<Integer> b = parseSet(second);


        if (a == null) {
            return String.valueOf(b);
        } else if (b == null) {
            return String.valueOf(a);
        }

        if ((a == null) && (b == null)) {
            return "";
        }


        Set<Integer> set1 = new HashSet<>(a);
        Set<Integer> set2 = new HashSet<>(b);


        // The copy is needed because set1 is reduced before set2: {1,2,3} and {2,4} leave set1
        // {1,3} and set2 {4}, giving "1, 3, 4 ".
        Set<Integer> aTempUnion = new HashSet<>(set1);
        set1.removeAll(set2);
        set2.removeAll(aTempUnion);

        set1.addAll(set2);

        ArrayList<Integer> s = new ArrayList<Integer>(set1);
        Collections.sort(s);


        res = formatList(s);

        return res;
    }


    /**
     * Arrays.toString gives "[1, 2]"; dropping "[" and turning "]" into a space yields "1, 2 ",
     * and an empty list yields " ".
     */
    private String formatList(List<Integer> list)
    {
        String res;

        res = Arrays.toString(list.toArray());

        res = res.replace("[", "");
        res = res.replace("]", " ");

        return res;
    }

    /**
     * Removes the last character; on empty input substring throws, which is caught, so no matches
     * yield "".
     */
    private String dropTrailingComma(String in) {
        String res = "";

        try {
            res = in.substring(0, in.length() - 1);
        } catch (Exception e) {
            return "";
        }

        return res;
    }
}
