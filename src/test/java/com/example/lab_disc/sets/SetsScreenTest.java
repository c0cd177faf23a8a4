/*
 * Robolectric tests for the Sets screen. The sets (CalculateMainFragment.items and savedItems),
 * the bound formula and its result (NamedSet.boundFormula and formulaResult) are static and
 * outlive activities, so all four are emptied before each activity is built. The usual path is:
 * FAB menu entry 0 adds a labelled empty row; tapping the row opens the keypad that stores its
 * value; entry 2 opens the binding dialog that sets boundFormula; entry 1 evaluates it into
 * formulaResult and opens the results. screen() renders all visible text under the window as one
 * '|'-joined string, so expected content is matched with contains().
 */
package com.example.lab_disc.sets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The Sets screen as MainActivity shows it: the FAB menu, the keypad, swipe to delete, the set's
 * detail screen, the formula dialog and the results screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SetsScreenTest {
    private MainActivity a;

    @Before
    public void start() {
        CalculateMainFragment.items.clear();
        CalculateMainFragment.savedItems.clear();
        NamedSet.boundFormula = "";
        NamedSet.formulaResult = "";
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text on screen under v, joined by '|'. */
    private static String texts(View v) {
        // Invisible subtrees add nothing, so hidden messages or rows cannot satisfy a contains()
        // check.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Any TextView subclass counts, including buttons and EditTexts. Each adds its text
        // followed by '|'.
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += texts(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private String screen() {
        idle();
        return texts(a.getWindow().getDecorView());
    }

    /** Taps the FAB and then entry i of the menu; returns the menu's texts. */
    private String menu(int entry) {
        a.findViewById(R.id.fab_menu).performClick();
        // The FAB opens a dialog whose content view's first child holds one row per entry. Its
        // texts are read before the click, which may close the dialog.
        ViewGroup rows = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        String shown = texts(rows);
        rows.getChildAt(entry).performClick();
        idle();
        return shown;
    }

    private View row(int i) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        idle();
        // Idling first lets the RecyclerView lay out the row, since
        // findViewHolderForAdapterPosition returns null for rows it has not bound.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private Dialog keypad(int i) {
        row(i).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void addSet(String value) {
        menu(0);
        // A newly added set is the last item, so its row index is size() - 1.
        Dialog k = keypad(CalculateMainFragment.items.size() - 1);
        ((EditText) k.findViewById(R.id.edt)).setText(value);
        k.findViewById(R.id.btn_ok).performClick();
    }

    private static String title(int i) {
        return CalculateMainFragment.items.get(i).getTitle();
    }

    @Test
    public void fabMenuAddsSetsLabelledAToZThenAA() {
        assertTrue(screen().contains(a.getString(R.string.main_fragment_empty)));
        String[] entries = a.getResources().getStringArray(R.array.sheet_menu_main);
        assertEquals(entries[0] + "|" + entries[1] + "|" + entries[2] + "|", menu(0));
        assertFalse(screen().contains(a.getString(R.string.main_fragment_empty)));
        // 27 more additions make 28 sets. After Z (index 25) the labels continue with two letters,
        // AA and AB.
        for (int i = 1; i < 28; i++) {
            menu(0);
        }
        assertEquals("A", title(0));
        assertEquals("Z", title(25));
        assertEquals("AA", title(26));
        assertEquals("AB", title(27));
    }

    /** Drags row i leftwards across the whole list and lets the swipe finish. */
    private void swipe(int i) {
        View r = row(i);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        long t = SystemClock.uptimeMillis();
        // The drag runs along the row's vertical centre and starts 10 pixels inside the right
        // edge.
        float w = rv.getWidth(), y = r.getTop() + r.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        for (int s = 1; s <= 10; s++) {
            // Ten moves, each a tenth of the width further left, end at w - 10 - w = -10, past the
            // left edge, which is far enough to count as a swipe.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 10, MotionEvent.ACTION_MOVE, w - 10 - s * w / 10, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
        // Two seconds of looper time let the swipe animation and the removal finish before items
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Taps the view on screen that shows the text. */
    private static boolean tap(View v, String text) {
        // The match is exact, and performClick returns true only if a click listener ran, so tap()
        // reports whether something handled it.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void swipeLeftDeletesTheRowAndUndoPutsItBack() {
        addSet("{1}");
        addSet("{2}");
        swipe(0);
        assertEquals(1, CalculateMainFragment.items.size());
        assertEquals("B", title(0));
        assertTrue(screen().contains(a.getString(R.string.main_fragment_er_item_delete)));
        // The snackbar action is found by its label and tapped. The deleted set returns as A at
        // index 0 with its value.
        assertTrue(tap(a.getWindow().getDecorView(), "UNDO"));
        assertEquals("A", title(0));
        assertEquals("{1}", CalculateMainFragment.items.get(0).getValue());
        assertTrue(screen().contains(a.getString(R.string.main_fragment_element) + " {1}"));
        addSet("{3}");
        // With A, B and C present, index 1 removes B, leaving A and C.
        swipe(1);
        // back on the screen, a new set takes the label after the last one, not a second "C"
        BottomNavigationView bar = a.findViewById(R.id.navigation);
        // Leaving and returning rebuilds the fragment. The next set must continue from the last
        // label, giving D.
        bar.setSelectedItemId(R.id.matrix);
        bar.setSelectedItemId(R.id.dii);
        idle();
        menu(0);
        assertEquals("A C D", title(0) + " " + title(1) + " " + title(2));
        // Three swipes at index 0 empty the list, and the empty-list message comes back.
        swipe(0);
        swipe(0);
        swipe(0);
        assertTrue(CalculateMainFragment.items.isEmpty());
        assertTrue(screen().contains(a.getString(R.string.main_fragment_empty)));
    }

    @Test
    public void keypadStoresTheTypedSet() {
        menu(0);
        Dialog k = keypad(0);
        EditText edt = k.findViewById(R.id.edt);
        // The keypad starts with the opening brace already typed.
        assertEquals("{", edt.getText().toString());
        for (int id : new int[]{R.id.btn11, R.id.btn7, R.id.btn10, R.id.btn8, R.id.btn_error, R.id.btn9}) {
            k.findViewById(id).performClick();
        }
        // Traced from the expected text: minus, 7, comma and 8 are typed, btn_error removes the 8,
        // then 9 gives "{-7,9".
        assertEquals("{-7,9", edt.getText().toString());
        k.findViewById(R.id.btn_error).performLongClick();
        // A long press on btn_error clears back to the starting brace.
        assertEquals("{", edt.getText().toString());
        for (int id : new int[]{R.id.btn10, R.id.btn1, R.id.btn_ok, R.id.btn_error, R.id.btn_error}) {
            k.findViewById(id).performClick();
        }
        // "{,1" is refused on OK: the dialog stays open and the set keeps an empty value. The two
        // deletions then restore "{".
        assertTrue(k.isShowing());
        assertEquals("", CalculateMainFragment.items.get(0).getValue());
        for (int id : new int[]{R.id.btn1, R.id.btn10, R.id.btn2, R.id.btn10, R.id.btn3, R.id.btn0, R.id.btn4,
                R.id.btn5, R.id.btn6, R.id.btn10, R.id.btn3, R.id.button18}) {
            k.findViewById(id).performClick();
        }
        k.findViewById(R.id.btn_ok).performClick();
        assertFalse(k.isShowing());
        // The digits, commas and button18 build "{1,2,30456,3}". OK accepts it, closes the keypad,
        // and the row shows the value.
        assertEquals("{1,2,30456,3}", CalculateMainFragment.items.get(0).getValue());
        assertTrue(screen().contains(a.getString(R.string.main_fragment_element) + " {1,2,30456,3}"));
    }

    @Test
    public void settingsIconShowsTheSetAndItsWholePowerSet() {
        addSet("{1,2,3,4}");
        menu(0);
        row(1).findViewById(R.id.settings).performClick();
        // A set with no value yet shows a warning instead of opening its detail screen.
        assertTrue(screen().contains("Вы не добавили элементы множества!"));
        keypad(1).findViewById(R.id.btn_ok).performClick();
        // OK on the untouched keypad stores "{}". The settings icon of that empty set leaves the
        // main list in place.
        assertEquals("{}", CalculateMainFragment.items.get(1).getValue());
        row(1).findViewById(R.id.settings).performClick();
        idle();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof CalculateMainFragment);
        row(0).findViewById(R.id.settings).performClick();
        String shown = screen();
        // The detail lists the name, value, size 4 and all 2^4 = 16 subsets, by size and then in
        // order. Subsets up to pairs are separated by ", ", larger ones by bare commas.
        assertTrue(shown.contains("|A|{1,2,3,4}||A| = 4|β(A) = {∅, {1}, {2}, {3}, {4}, {1,2}, {1,3}, {1,4}, {2,3}, {2,4}, {3,4},"
                + "{1,2,3},{1,2,4},{1,3,4},{2,3,4},{1,2,3,4}}|"));
        assertEquals(a.getString(R.string.info_plurals) + " A", MainActivity.toolbar.getSubtitle().toString());
    }

    /** Sets the formula field of the open binding dialog, taps OK and returns the status text. */
    private static String bind(Dialog d, String formula) {
        ((EditText) d.findViewById(R.id.edt)).setText(formula);
        d.findViewById(R.id.btn_ok).performClick();
        return ((TextView) d.findViewById(R.id.statusfield)).getText().toString();
    }

    @Test
    public void formulaDialogBindsAValidFormula() {
        addSet("{1}");
        addSet("{2}");
        menu(2);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText edt = d.findViewById(R.id.edt);
        assertEquals(a.getString(R.string.status_binding), ((TextView) d.findViewById(R.id.statusfield)).getText().toString());
        // A short tap with no set chosen types nothing. A long press opens the list of set names,
        // and item 0 picks A.
        d.findViewById(R.id.btn_plural).performClick();
        assertEquals("", edt.getText().toString());
        d.findViewById(R.id.btn_plural).performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        for (int id : new int[]{R.id.btn_plural, R.id.btn_bottom, R.id.btn_top, R.id.btn_devide, R.id.btn_triagle, R.id.btn_cancel}) {
            d.findViewById(id).performClick();
        }
        // The tapped buttons type A, ∪, ∩, \ and △, and the last cancel removes △.
        assertEquals("A∪∩\\", edt.getText().toString());
        d.findViewById(R.id.btn_cancel).performLongClick();
        assertEquals("", edt.getText().toString());
        d.findViewById(R.id.btn_plural).performClick();
        d.findViewById(R.id.btn_bottom).performClick();
        d.findViewById(R.id.btn_ok).performClick();
        // "A∪" ends in an operator, so OK shows the incorrect status and the dialog stays open.
        assertEquals(a.getString(R.string.status_binding_incorrect), ((TextView) d.findViewById(R.id.statusfield)).getText().toString());
        d.findViewById(R.id.btn_plural).performLongClick();
        // Item 1 picks B, so "A∪B" passes, closes the dialog and is stored in boundFormula.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        d.findViewById(R.id.btn_plural).performClick();
        d.findViewById(R.id.btn_ok).performClick();
        assertFalse(d.isShowing());
        assertEquals("A∪B", NamedSet.boundFormula);
        // Once a formula is bound, the FAB menu takes its labels from sheet_menu_main_ok. The
        // third entry reflects the binding.
        assertTrue(menu(1).endsWith(a.getResources().getStringArray(R.array.sheet_menu_main_ok)[2] + "|"));
    }

    @Test
    public void formulaValidationKeepsLettersAndOperatorsAlternating() {
        menu(2);
        Dialog d = ShadowDialog.getLatestDialog();
        String incorrect = a.getString(R.string.status_binding_incorrect);
        // Each of these is rejected: adjacent letters, leading, doubled or trailing operators,
        // lower-case names, spaces, unbalanced or misordered parentheses, and the overline.
        for (String bad : new String[]{"AB", "∪A", "A∪∩B", "A∪B∩", "a∪b", "A U B", "(A∪B", ")A∪B(", "‾A"}) {
            assertEquals(bad, incorrect, bind(d, bad));
        }
        // An empty formula shows the initial status and binds nothing.
        assertEquals(a.getString(R.string.status_binding), bind(d, ""));
        assertEquals("", NamedSet.boundFormula);
        bind(d, "A∪B∩C\\D△E");
        assertEquals("A∪B∩C\\D△E", NamedSet.boundFormula);
        bind(d, "(A∪B)∩C");
        assertEquals("(A∪B)∩C", NamedSet.boundFormula);
    }

    @Test
    public void resultsNeedASetThenShowThePairAndTheFormula() {
        menu(1);
        // Asking for results with no sets shows an error and stays on the list.
        assertTrue(screen().contains(a.getString(R.string.main_fragment_er_for_start)));
        addSet("{1,2,3}");
        addSet("{2,3,4}");
        NamedSet.boundFormula = "A∪B";
        menu(1);
        assertEquals(a.getString(R.string.additionally_result_calculate), MainActivity.toolbar.getSubtitle());
        // With A={1,2,3} and B={2,3,4}, the union is 1 to 4 in the ", " style.
        assertTrue(screen().contains("|A∪B|Result: { 1, 2, 3, 4  }|"));
        a.findViewById(R.id.spinner_right).performClick();
        // Choosing B in the right spinner lists the four pairwise operations of A and B. The
        // "Result: { " and " }" wrappers are stripped so the expected line stays short.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        String shown = screen().replace("Result: { ", "").replace(" }", "");
        assertTrue(shown, shown.contains("|B|A U B|1, 2, 3, 4 |A ∩ B|2,3|A \\ B|1|A △ B|1, 4 |"));
    }

    @Test
    public void resultsWithoutASetWarnInNightModeToo() {
        MainActivity.demoMode = 1;
        menu(1);
        assertTrue(screen().contains(a.getString(R.string.main_fragment_er_for_start)));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof CalculateMainFragment);
    }

    @Test
    public void formulaEvaluationFollowsOperatorPriority() {
        addSet("{1,2,3}");
        addSet("{2,3,4}");
        addSet("{3,4,5}");
        // The results fit ∪ before ∩ before \ and △. For example, A∪B∩C is (A∪B)∩C =
        // {1,2,3,4}∩{3,4,5} = 3,4, and C\A∩B is C\(A∩B) = {4,5}. The output style follows the
        // outermost operator. A lone set gives an empty result. A null expectation means the
        // incorrect status and a null formulaResult.
        String[][] cases = {{"A∩B∩C", "3"}, {"C\\A∩B", "4,5"}, {"A\\B", "1"}, {"A△B", "1, 4 "}, {"A∪B∩C", "3,4"}, {"A", ""},
                {"B∩B", "2,3,4"}, {"A∪B\\C∩A", "1,2,4"}, {"A∩B∪C\\A", ""}, {"(A∩B)∪C", "2, 3, 4, 5 "}, {"C\\(A∩(B∪C))", "4,5"},
                {"A∩B∩C△A∪B∪A∪B∪A∪B∪A∪B∪A∪B", "1, 2, 4 "}, {"(A∪)B", null}, {"A∪D", null}};
        String incorrect = a.getString(R.string.status_binding_incorrect);
        for (String[] c : cases) {
            NamedSet.boundFormula = c[0];
            menu(1);
            assertEquals(c[0], c[1], NamedSet.formulaResult);
            assertTrue(c[0], screen().contains("|" + c[0] + "|" + (c[1] == null ? incorrect : "Result: { " + c[1] + " }") + "|"));
            // Each case returns to the list before the next formula is evaluated.
            a.getSupportFragmentManager().popBackStackImmediate();
            idle();
        }
    }

    @Test
    public void powerSetListsEverySubsetOnce() {
        addSet("{7}");
        addSet("{1,2,3,4,5}");
        row(0).findViewById(R.id.settings).performClick();
        // A one-element set has two subsets: ∅ and the set itself.
        assertTrue(screen().contains("|β(A) = {∅, {7}}|"));
        a.getSupportFragmentManager().popBackStackImmediate();
        row(1).findViewById(R.id.settings).performClick();
        idle();
        String beta = ((TextView) a.findViewById(R.id.PluralBoolean)).getText().toString();
        // Splitting on '{' gives one more piece than there are braces. The 32 braces are the outer
        // one plus the 31 non-empty subsets of 5 elements, since ∅ has none.
        assertEquals(32, beta.split("\\{").length - 1);
        // The list ends with the five four-element subsets in order, then the whole set.
        assertTrue(beta.endsWith(",{3,4,5},{1,2,3,4},{1,2,3,5},{1,2,4,5},{1,3,4,5},{2,3,4,5},{1,2,3,4,5}}"));
    }
}
