/*
 * Shows the relation defined by a formula as a table. Set A's integers head the rows, set B's
 * integers head the columns, and each body cell holds "1" when the formula holds for that pair and
 * "0" otherwise. onCreateView takes the lists straight from MatrixFormulaFragment's static fields,
 * and fillTable then lays out the header row and body rows, calling evaluateCell for each body
 * cell. evaluateCell splits the formula at its comparison operator, puts the pair's values in
 * place of a and b, and evaluates both sides with exp4j. The text of the body cells is kept in
 * cellValues, so the options menu can rebuild the matrix and report its properties, as the input
 * screen does.
 */
package com.example.lab_disc.matrix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.calculate_discrete.R;
import com.example.lab_disc.sets.RelationMatrix;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

public class ResultMatrix extends Fragment {
    View rootView;

    String[][] matrix;
    /**
     * onCreateView sets these to the very list objects held by MatrixFormulaFragment, not to
     * copies.
     */
    ArrayList<Integer> rowHeaders = new ArrayList<>(), columnHeaders = new ArrayList<>();
    /**
     * Text of every body cell, row by row, in the order fillTable adds them; the properties
     * handler reads it back in that order.
     */
    ArrayList<String> cellValues;
    /**
     * columnCounter is reset with each table build only, so it is what lets each body row continue
     * the column count that evaluateCell keeps raising.
     */
    int rowIndex = 0, columnIndex = 0, columnCounter = 0;
    /**
     * Replaced in onCreateView by MatrixFormulaFragment's history list.
     */
    ArrayList<String> formulas = new ArrayList<>();

    /**
     * Set from the header list sizes in fillTable and forced back to 0 when building fails, which
     * makes the properties item report that no matrix exists.
     */
    private int rowCount = 0, columnCount = 0;

    /**
     * Builds one header row plus one row per set A value, each with one header column plus one
     * column per set B value. rowIndex advances as each row's first cell is written, so in a body
     * cell it already equals that row's 1-based position. For example, A = {1, 2} and B = {3, 4,
     * 5} give a 3 by 4 table with six evaluated cells. An empty A gives only the header row, and
     * an empty B gives rows that hold just their row header.
     */
    @SuppressLint("SetTextI18n")
    private void fillTable() {
        TableLayout table = rootView.findViewById(R.id.tableLayout); //*main table*//

        // Clearing the table and resetting both counters makes a rebuild start again from the
        // first header.
        table.removeAllViews();
        rowIndex = 0;
        columnCounter = 0;

        int rows = rowHeaders.size() + 1;
        int columns = columnHeaders.size() + 1;

        rowCount = rowHeaders.size();
        columnCount = columnHeaders.size();

        matrix = new String[rowCount][columnCount];

        for (int i = 0; i < rows; i++) {
            // After the header row, columnCounter equals the number of B values, so every body row
            // starts columnIndex there; with three B values, each row starts at 3.
            columnIndex = columnCounter; // shift for column headers

            TableRow row = new TableRow(getContext());
            row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.CENTER);

            for (int j = 0; j < columns; j++) {
                TextView cell = new TextView(getContext());
                cell.setPadding(35, 35, 35, 35);
                cell.setTextSize(24); // text size
                cell.setInputType(InputType.TYPE_CLASS_NUMBER);
                cell.setBackgroundResource(R.drawable.textview_border);

                // first cell for blank value
                if (i == 0 && j == 0) {
                    cell.setText("");
                } else if (i == 0 || j == 0) { // headers
                    if (j == 0) {
                        cell.setText(rowHeaders.get(rowIndex).toString());

                        rowIndex++;
                    } else if (i == 0) {
                        cell.setText(columnHeaders.get(columnIndex).toString());

                        columnIndex++;
                        columnCounter++;
                    }
                } else {
                    int aIndex = rowIndex; // set a
                    // Turns columnIndex back into a 1-based column. With three B values the first
                    // body cell gets 3 - 2 = 1, and because evaluateCell raises columnIndex after
                    // each cell, the next cells get 2 and 3.
                    int bIndex = columnIndex - (columnHeaders.size() - 1); // set b
                    cell.setText(evaluateCell(aIndex, bIndex));

                    cellValues.add(String.valueOf(cell.getText()));
                }

                row.addView(cell);
            }
            table.addView(row);
        }
    }

    /**
     * Judges the formula for one pair, where aIndex and bIndex are 1-based positions in the row
     * and column header lists. The operator is the last run of one or two operator characters. The
     * left side is the text before the last operator character, and the right side is the text
     * after the first operator run. Every a and b is then replaced by the pair's numbers, and the
     * two evaluated sides are compared. For example, "a%b" with a = 6 and b = 3 gives sides 6 and
     * 3, and since 6 % 3 == 0 the cell is "1".
     */
    private String evaluateCell(int aIndex, int bIndex) {
        Pattern pattern = Pattern.compile("[＜＞＝=><=%＜＝]{1,2}");
        // formulas is MatrixFormulaFragment's history, which holds just the current formula at
        // index 0.
        String formula = formulas.get(0).toLowerCase(); // formula; A and B count as a and b

        System.out.println(formula);

        Matcher operatorMatcher = pattern.matcher(formula); // find compare

        System.out.println("");

        int operatorId = -1;
        String operator = "";

        // The last match wins: "a<=b" gives "<=", and "a<b" gives "<".
        while (operatorMatcher.find()) {
            operator = operatorMatcher.group();
        }

        Pattern firstArgPattern = Pattern.compile("((.*)[＜＞＝=><=%＜＝]{1,2})");
        Matcher firstArgMatcher = firstArgPattern.matcher(formula); // get first argument

        String firstArg = "";

        while (firstArgMatcher.find()) {
            // Greedy .* stops just before the last operator character, so "a<=b" yields "a<" here
            // and "a==b" yields "a=".
            firstArg = firstArgMatcher.group(2);
        }

        Pattern secondArgPattern = Pattern.compile("[＜＞＝=><=%＜＝]{1,2}(.*)");
        Matcher secondArgMatcher = secondArgPattern.matcher(formula); // get second argument

        String secondArg = "";

        while (secondArgMatcher.find()) {
            // The match begins at the first operator run and .* takes the rest, so "a<=b" yields
            // "b".
            secondArg = secondArgMatcher.group(1);
        }

        // replacing alphabets to number
        firstArg = firstArg.replaceAll("a", String.valueOf(rowHeaders.get(aIndex - 1)));
        firstArg = firstArg.replaceAll("b", String.valueOf(columnHeaders.get(bIndex - 1)));
        secondArg = secondArg.replaceAll("a", String.valueOf(rowHeaders.get(aIndex - 1)));
        secondArg = secondArg.replaceAll("b", String.valueOf(columnHeaders.get(bIndex - 1)));

        if (operator.length() == 2) { // two-character operator: its first character is left in the first argument
            firstArg = firstArg.substring(0, firstArg.length() - 1);
        }

        System.out.println(firstArg);

        // Raising this once per evaluated cell is what moves fillTable's bIndex on to the next
        // column.
        columnIndex++; // next column

        // Failures in building or evaluating either side are not caught here; they propagate out
        // of fillTable to the catch in onCreateView.
        Expression firstExpression = new ExpressionBuilder(firstArg).build(); // first argument
        Expression secondExpression = new ExpressionBuilder(secondArg).build(); // second argument

        double firstValue = firstExpression.evaluate();
        double secondValue = secondExpression.evaluate();

        // Operator text not listed here, such as a full-width character or "<>", leaves operatorId
        // at -1, so the cell becomes "0".
        switch (operator) {
            case "<":
                operatorId = 0;
                break;

            case ">":
                operatorId = 1;
                break;

            case "<=":
            case "=<":
                operatorId = 2;
                break;

            case ">=":
            case "=>":
                operatorId = 3;
                break;

            case "=":
            case "==":
                operatorId = 4;
                break;

            case "%":
                operatorId = 5;
                break;
        }

        switch (operatorId) {
            case 0: if(firstValue < secondValue) return "1"; else return "0"; // lt {<}

            case 1: if(firstValue > secondValue) return "1"; else return "0"; // gt {>}

            case 2: if(firstValue <= secondValue) return "1"; else return "0"; // le {<=}

            case 3: if(firstValue >= secondValue) return "1"; else return "0"; // ge {>=}

            case 4: if(firstValue == secondValue) return "1"; else return "0"; // e {=}

            // With a right side of 0 the remainder is NaN, which does not equal 0, so the cell is
            // "0".
            case 5: if(firstValue % secondValue == 0) return "1"; else return "0"; // divisor {%}

            default:
                return "0";
        }

    }

    /**
     * Inflates navigation_matrix_result and wires its properties item; this runs because
     * onCreateView enables the options menu.
     */
    @Override public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        Activity activity = getActivity();
        MenuInflater mi = activity.getMenuInflater();
        mi.inflate(R.menu.navigation_matrix_result, menu);

        MenuItem propertiesItem = menu.findItem (R.id.action_settings);
        propertiesItem.setOnMenuItemClickListener(new  MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // rowCount and columnCount come from fillTable, so a square, non-empty size
                // matches the body cells stored in cellValues.
                if (!(rowCount == 0 || columnCount == 0)) {
                    if (rowCount == columnCount) {
                        final Dialog dialog = new Dialog(getContext());
                        dialog.setContentView(R.layout.other_about_matrix);
                        dialog.show();

                        int counter = 0;

                        for (int i = 0; i < rowCount; i++) {
                            for (int j = 0; j < columnCount; j++) {
                                // cellValues is in row-major order, so entry i * columnCount + j
                                // is row i, column j; each value is a "1" or "0" string from
                                // evaluateCell.
                                matrix[i][j] = cellValues.get(counter);

                                counter++;
                            }
                        }

                        System.out.println("X");

                        TextView reflexivityText = dialog.findViewById(R.id.reflexivity);
                        TextView antireflexivityText = dialog.findViewById(R.id.antireflexivity);
                        TextView symmetryText = dialog.findViewById(R.id.symmetry);
                        TextView antisymmetryText = dialog.findViewById(R.id.antisymmetry);

                        RelationMatrix relationMatrix = new RelationMatrix(matrix);

                        reflexivityText.setText(relationMatrix.isReflexive() == Boolean.valueOf(true) ? getString(R.string.yes) : getString(R.string.no)); // Reflexivity check
                        antireflexivityText.setText(relationMatrix.isIrreflexive() == Boolean.valueOf(true) ? getString(R.string.yes) : getString(R.string.no)); // Anti-reflexivity check
                        symmetryText.setText(relationMatrix.isSymmetric() == Boolean.valueOf(true) ? getString(R.string.yes) : getString(R.string.no)); // Symmetry check
                        antisymmetryText.setText(relationMatrix.isAntisymmetric() == Boolean.valueOf(true) ? getString(R.string.yes) : getString(R.string.no)); // Anti-symmetry check
                    } else {
                        Snackbar.make(getView(), getString(R.string.matrix_er_property), Snackbar.LENGTH_LONG).show(); // invalid relation matrix
                    }
                } else {
                    Snackbar.make(getView(), getString(R.string.matrix_er_not_found), Snackbar.LENGTH_LONG).show(); // relation matrix not found
                }

                // Returning false leaves the click unconsumed, so the menu's normal item handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.matrix_result_fragment, container, false);

        // get values
        rowHeaders = MatrixFormulaFragment.setAValues;
        columnHeaders = MatrixFormulaFragment.setBValues;
        // The formula history is shared in the same way; evaluateCell reads its first entry.
        formulas = MatrixFormulaFragment.formulaHistory; // get history
        // A fresh list for each view, so cells from an earlier build are never read back.
        cellValues = new ArrayList<>();

        // Without this call, onCreateOptionsMenu would not run and the properties item would not
        // appear.
        setHasOptionsMenu(true);

        try {
            fillTable();
        } catch (IllegalArgumentException | ArithmeticException e) {
            // A side that is no expression, as in "a<", or a division by zero: no table is shown
            ((TableLayout) rootView.findViewById(R.id.tableLayout)).removeAllViews();
            // A zero size stops the properties item from reading cellValues, which may be only
            // partly filled.
            rowCount = 0;
            Snackbar.make(container, getString(R.string.status_binding_incorrect), Snackbar.LENGTH_LONG).show();
        }

        return rootView;
    }
}
