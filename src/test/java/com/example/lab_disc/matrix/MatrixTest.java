/*
 * Robolectric tests for MainActivity's matrix screen, covering the size picker, the editable grid,
 * the formula tab, the ResultMatrix table and the relation-property dialog. Before each activity
 * is built, the static lists on MatrixFormulaFragment (set A, set B, formula history) are emptied,
 * because they outlive activities and tests in this JVM. Each test then drives the screen through
 * the toolbar menu, buttons and bottom tabs, and idles the main looper after every action so that
 * fragment transactions and posted work finish. table() and properties() turn what is on screen
 * into plain strings, so assertions compare short strings.
 */
package com.example.lab_disc.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MatrixTest {
    private MainActivity a;

    @Before
    public void openMatrix() {
        // ResultMatrix reads these lists, and so does any later test, so leftovers would change
        // the built table.
        MatrixFormulaFragment.setAValues.clear();
        MatrixFormulaFragment.setBValues.clear();
        MatrixFormulaFragment.formulaHistory.clear();
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(R.id.matrix);
        idle();
    }

    private void idle() {
        // Runs every task queued on the main looper, so commits, clicks and snackbars are visible
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(int id) {
        ((Toolbar) a.findViewById(R.id.ToolBar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** The four property answers of the latest dialog. */
    private String properties() {
        // The answers come from the newest dialog. The order is fixed: reflexivity,
        // antireflexivity, symmetry, antisymmetry.
        Dialog d = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.reflexivity, R.id.antireflexivity, R.id.symmetry, R.id.antisymmetry};
        StringBuilder s = new StringBuilder();
        // Answers are joined by single spaces, and trim() drops the last one, giving for example
        // "Yes No Yes Yes".
        for (int id : ids) s.append(((TextView) d.findViewById(id)).getText()).append(' ');
        return s.toString().trim();
    }

    private boolean shown(View v, String text) {
        // contentEquals is used because getText returns a CharSequence, not a String. The search
        // is depth-first and ignores visibility.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (shown(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    private void assertSnackbar(int res) {
        // The snackbar is part of the window, so its text is searched for from the decor view. The
        // message shown on failure is the expected text.
        assertTrue(a.getString(res), shown(a.getWindow().getDecorView(), a.getString(res)));
    }

    private void pickSize(int rows, int columns) {
        menu(R.id.action_search);
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker r = d.findViewById(R.id.numberPicker1), c = d.findViewById(R.id.numberPicker2);
        // Checks the allowed ranges before choosing: rows from 1 to 15 and columns from 1 to 7.
        assertEquals("1-15 x 1-7", r.getMinValue() + "-" + r.getMaxValue() + " x " + c.getMinValue() + "-" + c.getMaxValue());
        r.setValue(rows);
        c.setValue(columns);
        // The size takes effect only when the dialog's result button is clicked.
        d.findViewById(R.id.btnresult).performClick();
        idle();
    }

    /** Row by row, cells joined, rows split by '/'. */
    private String table() {
        TableLayout t = a.findViewById(R.id.tableLayout);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < t.getChildCount(); i++) {
            TableRow r = (TableRow) t.getChildAt(i);
            if (i > 0) s.append('/');
            // Cells in a row are joined by commas with none after the last one. A fresh 2x2 grid
            // gives "0,0/0,0".
            for (int j = 0; j < r.getChildCount(); j++) s.append(((TextView) r.getChildAt(j)).getText()).append(j + 1 < r.getChildCount() ? "," : "");
        }
        return s.toString();
    }

    @Test
    public void inputGridChecksPropertiesOfEditedCells() {
        pickSize(2, 2);
        assertEquals("0,0/0,0", table());
        TableLayout t = a.findViewById(R.id.tableLayout);
        ((EditText) ((TableRow) t.getChildAt(0)).getChildAt(0)).setText("1");
        ((EditText) ((TableRow) t.getChildAt(1)).getChildAt(1)).setText("1");
        menu(R.id.action_settings);
        String yes = a.getString(R.string.yes), no = a.getString(R.string.no);
        // With 1s only on the diagonal the relation is reflexive, symmetric and antisymmetric, but
        // not antireflexive.
        assertEquals(String.join(" ", yes, no, yes, yes), properties());
        ((EditText) ((TableRow) t.getChildAt(0)).getChildAt(1)).setText("1");
        ((EditText) ((TableRow) t.getChildAt(1)).getChildAt(0)).setText("1");
        menu(R.id.action_settings);
        // With every cell set to 1, (0,1) and (1,0) both hold, so antisymmetry becomes "no" while
        // symmetry stays "yes".
        assertEquals(String.join(" ", yes, no, yes, no), properties());
    }

    @Test
    public void inputGridWithoutSquareMatrixShowsErrors() {
        menu(R.id.action_settings);
        // Before any grid exists, the property action reports that no matrix was found. A 2x3 grid
        // exists but is not square, so properties cannot be checked.
        assertSnackbar(R.string.matrix_er_not_found);
        pickSize(2, 3);
        menu(R.id.action_settings);
        assertSnackbar(R.string.matrix_er_property);
    }

    private void formula(String setA, String setB, String formula) {
        ((TextView) a.findViewById(R.id.pluralA)).setText(setA);
        ((TextView) a.findViewById(R.id.pluralB)).setText(setB);
        ((TextView) a.findViewById(R.id.formula)).setText(formula);
        a.findViewById(R.id.result).performClick();
        idle();
    }

    private void tab(int i) {
        TabLayout tabs = a.findViewById(R.id.TabLayoutBottom);
        tabs.getTabAt(i).select();
        idle();
    }

    @Test
    public void formulaTabBuildsResultMatrixAndChecksIt() {
        tab(1);
        // The space in "{1, 2}" is tolerated, since B still parses to 1 and 2.
        formula("{1,2}", "{1, 2}", "a<=b");
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof ResultMatrix);
        // The header row starts with an empty corner and then lists B. Each body row starts with
        // its A value. For a<=b: 1<=1 and 1<=2 give 1,1; 2<=1 gives 0 and 2<=2 gives 1.
        assertEquals(",1,2/1,1,1/2,0,1", table());
        // the same fragment builds its table again when its view is made anew
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // Detaching and attaching destroys and recreates only the view, so the same fragment must
        // rebuild its rows from the stored sets and formula.
        a.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        a.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        assertEquals(",1,2/1,1,1/2,0,1", table());
        menu(R.id.action_settings);
        String yes = a.getString(R.string.yes), no = a.getString(R.string.no);
        // The <= relation is reflexive and antisymmetric. It is not symmetric, because 1<=2 holds
        // but 2<=1 does not.
        assertEquals(String.join(" ", yes, no, no, yes), properties());
    }

    @Test
    public void formulaErrorsAndTabBackToGrid() {
        tab(1);
        formula("{1,2}", "{1,2}", "");
        assertSnackbar(R.string.matrix_er_not_formula);
        // The variable c is neither a nor b, so the unknown-sets message is expected.
        formula("{1,2}", "{1,2}", "a<c");
        assertSnackbar(R.string.matrix_er_unknown_sets);
        // 2147483648 is Integer.MAX_VALUE plus one, so it fails as an int. The screen then shows
        // the format-error title and message joined by a space.
        formula("{1,2147483648}", "{1,2}", "a<b");
        assertTrue(shown(a.getWindow().getDecorView(), a.getString(R.string.error_not_format_title) + " " + a.getString(R.string.error_something)));
        // After the errors the formula fragment is still shown, and no result screen has been
        // opened.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof MatrixFormulaFragment);
        tab(0);
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof MatrixInputFragment);
        tab(1);
        formula("{1,2}", "{1,2}", "a<");
        assertSnackbar(R.string.status_binding_incorrect);
        // The incomplete formula "a<" is rejected, and the table under R.id.tableLayout has no
        // rows.
        assertEquals("", table());
    }

    /** Body cells of ResultMatrix for A = {1,2,3}, B = {2,3,4}. */
    private String cells(String formula) {
        // Seeding the static lists directly lets ResultMatrix be tested with no input through the
        // formula tab. The single history entry is the formula it evaluates.
        MatrixFormulaFragment.setAValues.clear();
        MatrixFormulaFragment.setAValues.addAll(Arrays.asList(1, 2, 3));
        MatrixFormulaFragment.setBValues.clear();
        MatrixFormulaFragment.setBValues.addAll(Arrays.asList(2, 3, 4));
        MatrixFormulaFragment.formulaHistory.clear();
        MatrixFormulaFragment.formulaHistory.add(formula);
        // commitNow makes the view exist synchronously, so table() can read it right away.
        a.getSupportFragmentManager().beginTransaction().replace(R.id.frame_layout, new ResultMatrix()).commitNow();
        // The first replacement drops the header row. The second strips each row's leading A value
        // and its comma. The third removes the remaining commas, leaving one digit per cell, for
        // example "1,1,1,1/..." becomes "111/...".
        return table().replaceFirst("^[^/]*/", "").replaceAll("(^|/)\\d+,", "$1").replace(",", "");
    }

    @Test
    public void formulaOperatorsAndArguments() {
        // With B = {2,3,4}: a=1 is below all of B, giving 111; a=2 is not below 2, giving 011; a=3
        // gives 001. Upper-case names behave the same.
        assertEquals("111/011/001", cells("a<b"));
        assertEquals("111/011/001", cells("A<B"));
        assertEquals("111/111/011", cells("a<=b"));
        assertEquals("111/111/011", cells("a=<b"));
        // ">=", "=>" and a+1>b agree on integers. a=2 matches only b=2, giving 100; a=3 matches 2
        // and 3, giving 110.
        assertEquals("000/100/110", cells("a >= b"));
        assertEquals("000/100/110", cells("a=>b"));
        assertEquals("000/100/110", cells("a+1>b"));
        assertEquals("000/100/010", cells("a=b"));
        assertEquals("000/100/010", cells("a==b"));
        // A cell is 1 where b is divisible by a. a=1 divides everything; a=2 gives 2 and 4, or
        // 101; a=3 gives only 3, or 010.
        assertEquals("111/101/010", cells("b%a"));
        // a+b=5 picks (1,4), (2,3) and (3,2), an anti-diagonal. a-b=-1 picks b=a+1, the main
        // diagonal.
        assertEquals("001/010/100", cells("a+b=5"));
        assertEquals("100/010/001", cells("a-b=-1"));
        // 2a<=b+1: for a=1, 2 is at most 3, 4 and 5; for a=2, 4 fails against 3; for a=3, 6
        // exceeds every b+1, giving 000.
        assertEquals("111/011/000", cells("2*a<=b+1"));
    }
}
