/*
 * Lets the user choose a grid size from the options menu and fills a table with numeric text
 * fields that start at "0". The properties item copies the fields' text into a square String
 * matrix for RelationMatrix and shows its four property checks as yes or no in a dialog. rowCount
 * and columnCount stay 0 until a size is chosen, and the properties item refuses to run until
 * then, or when the grid is not square. The cells list keeps the fields in row-major order, which
 * is the order the properties handler reads them back in. The bottom tabs navigate the same way as
 * on the formula screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.calculate_discrete.R;
import com.example.lab_disc.sets.RelationMatrix;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import java.io.Serializable;
import java.util.ArrayList;

public class MatrixInputFragment extends Fragment implements Serializable {
    View rootView;

    private TabLayout tabLayout;
    private Fragment currentFragment;

    private TableLayout matrixTable; //*матричная таблица*//
    private TableRow currentRow;

    /**
     * Both stay 0 until the size dialog's button is pressed; the properties handler tests for 0 to
     * know whether a grid exists.
     */
    private int rowCount = 0, columnCount = 0;

    /**
     * Resized to rowCount by columnCount on each rebuild, and filled only when the properties item
     * is used.
     */
    String[][] matrixValues = null;
    /**
     * Every field of the grid in row-major order, so the field at row i, column j sits at index i
     * * columnCount + j.
     */
    ArrayList<EditText> cells = new ArrayList<EditText>();

    /**
     * Builds rowCount rows of columnCount numeric fields each, all starting at "0", so choosing a
     * new size discards anything typed before. For example, choosing 3 by 2 gives three rows of
     * two fields and six entries in cells.
     */
    private void createInputGrid() {
        matrixValues = new String[rowCount][columnCount];

        matrixTable = rootView.findViewById(R.id.tableLayout); //*главная таблица*//

        // drop the previous grid before building a new one
        matrixTable.removeAllViews();
        // cells must match the visible grid exactly, or the row-major read-back would pick up
        // fields that are no longer shown.
        cells.clear();

        for(int i = 0; i < rowCount; i++) {
            currentRow = new TableRow(getContext());
            currentRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
            currentRow.setGravity(Gravity.CENTER);

            for (int j = 0; j < columnCount; j++) {
                EditText cell = new EditText(getContext());
                cells.add(cell);

                cell.setPadding(35, 35, 35, 35);
                cell.setTextSize(24); // text size
                // Asks for a plain number keyboard, without the signed or decimal flags.
                cell.setInputType(InputType.TYPE_CLASS_NUMBER);
                cell.setBackgroundResource(R.drawable.textview_border);
                cell.setText("0");

                currentRow.addView(cell);
            }

            matrixTable.addView(currentRow);
        }
    }

    /**
     * Same navigation as on the formula screen: replaces frame_layout's content and adds the step
     * to the back stack.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Called only because onCreateView enables the options menu; inflates navigation_matrix and
     * wires its size item and its properties item.
     */
    @Override public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater)
    {
        Activity activity = getActivity();
        MenuInflater mi = activity.getMenuInflater();
        mi.inflate(R.menu.navigation_matrix, menu);

        MenuItem sizeItem = menu.findItem(R.id.action_search);
        MenuItem propertiesItem = menu.findItem (R.id.action_settings);

        propertiesItem.setOnMenuItemClickListener(new  MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A size of 0 means no grid has been built yet, and the four properties are
                // checked only when the row and column counts are equal.
                if (!(rowCount == 0 || columnCount == 0)) {
                    if (rowCount == columnCount) {
                        final Dialog dialog = new Dialog(getContext());
                        dialog.setContentView(R.layout.other_about_matrix);
                        dialog.show();

                        int counter = 0;

                        // Copies the fields back in the order they were created; in a 2 by 2 grid,
                        // cells 0 and 1 fill row 0 and cells 2 and 3 fill row 1.
                        for (int i = 0; i < rowCount; i++) {
                            for (int j = 0; j < columnCount; j++) {
                                matrixValues[i][j] = String.valueOf(cells.get(counter).getText());

                                counter++;
                            }
                        }

                        TextView reflexivityText = dialog.findViewById(R.id.reflexivity);
                        TextView antireflexivityText = dialog.findViewById(R.id.antireflexivity);
                        TextView symmetryText = dialog.findViewById(R.id.symmetry);
                        TextView antisymmetryText = dialog.findViewById(R.id.antisymmetry);

                        // matrixValues holds each field's text exactly as typed, which can be
                        // empty if a field was cleared.
                        RelationMatrix relationMatrix = new RelationMatrix(matrixValues);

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

        sizeItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override public boolean onMenuItemClick(MenuItem menuItem) {
                // Builds a new size dialog on every press. Only its button applies a size, so
                // closing the dialog any other way keeps the current grid.
                final Dialog d = new Dialog(getContext());
                d.setTitle("NumberPicker");
                d.setContentView(R.layout.other_matrix_number_picker);

                final NumberPicker a = d.findViewById(R.id.numberPicker1);
                // setValue(0) is below the minimum set next, so after setMinValue(1) the picker
                // shows 1; rows range from 1 to 15.
                a.setValue(0);
                a.setMinValue(1);
                a.setMaxValue(15);
                a.setWrapSelectorWheel(false);

                final NumberPicker b = d.findViewById(R.id.numberPicker2);
                // Columns start at 1 in the same way and range from 1 to 7.
                b.setValue(0);
                b.setMinValue(1);
                b.setMaxValue(7);
                b.setWrapSelectorWheel(false);

                d.show();

                Button button = d.findViewById(R.id.btnresult);
                // These find the same two pickers as a and b.
                final NumberPicker a2 = d.findViewById(R.id.numberPicker1);
                final NumberPicker b2 = d.findViewById(R.id.numberPicker2);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View view) {
                        // The pickers are read only when the button is pressed; the grid is
                        // rebuilt before the dialog closes.
                        rowCount = a2.getValue(); // A
                        columnCount = b2.getValue(); // B

                        createInputGrid();

                        d.dismiss();
                    }
                });

                return false;
            }
        });
    }

    @SuppressLint({ "LongLogTag", "ResourceType" })
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.matrix_main_fragment, container, false);

        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        tabLayout = rootView.findViewById(R.id.TabLayoutBottom);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                // Position 0 opens a new input screen and position 1 a new formula screen; any
                // other position returns without navigating.
                switch (position) {
                    case 0:
                        currentFragment = new MatrixInputFragment();

                        break;

                    case 1:
                        currentFragment = new MatrixFormulaFragment();

                        break;

                    default:
                        return;
                }

                showFragment(currentFragment);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
