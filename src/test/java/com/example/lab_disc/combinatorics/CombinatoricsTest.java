/*
 * Exercises the combinatorics tab through its UI. Each step opens the tab, picks a mode from the
 * toolbar's search action dialog, types into editText5 and, where present, editText6, presses
 * result2, and reads the advice text. Expected strings are built from resources, so they follow
 * the active locale. demoMode is a static field, reset to 0 before each test, and only the
 * night-mode test changes it.
 */
package com.example.lab_disc.combinatorics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.widgets.TileView;

@RunWith(RobolectricTestRunner.class)
public class CombinatoricsTest {
    /** Advice view of each screen, in the order of R.array.combine. */
    private static final int[] ADVICE = {R.id.advice2, R.id.advice2, R.id.advice3, R.id.advice4, R.id.advice5, R.id.advice6};
    /**
     * Replaced by every open() call; each test starts from a new activity.
     */
    private MainActivity a;

    @Before
    public void reset() {
        MainActivity.demoMode = 0;
    }

    /** Starts the app and opens the combinatorics tab, then the screen at position m of the mode menu. */
    private void open(int m) {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(R.id.combine);
        idle();
        if (m > 0) {
            choose(m);
        }
    }

    private Dialog menu() {
        MainActivity.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        idle();
        // The dialog just opened by the search action, since it is the latest one shown.
        return ShadowDialog.getLatestDialog();
    }

    private static ViewGroup entries(Dialog d) {
        // The content's first child holds the entries in menu order, so child m is mode m.
        return (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
    }

    private void choose(int m) {
        entries(menu()).getChildAt(m).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the values into the screen at position m (the second only where it has two fields), presses result2, returns the advice. */
    private String calc(int m, String first, String second) {
        ((EditText) a.findViewById(R.id.editText5)).setText(first);
        EditText k = a.findViewById(R.id.editText6);
        // findViewById returns null on screens without a second field, so those screens skip it.
        if (k != null) {
            k.setText(second);
        }
        a.findViewById(R.id.result2).performClick();
        return ((TextView) a.findViewById(ADVICE[m])).getText().toString();
    }

    private String result(String value) {
        // A result reads as the resource text, then ": ", then the value, e.g. "…: 20".
        return a.getString(R.string.CalculateResult_result_two) + ": " + value;
    }

    private String error(int body) {
        // An error reads as the title, a space, then the body string.
        return a.getString(R.string.error_not_format_title) + " " + a.getString(body);
    }

    @Test
    public void placements() {
        open(0);
        // Placements of 2 from 5: 5·4 = 20.
        assertEquals(result("20"), calc(0, "5", "2"));
    }

    @Test
    public void power() {
        open(1);
        // 2 to the power 3 is shown as "8.0", so this screen formats a floating-point result.
        assertEquals(result("8.0"), calc(1, "2", "3"));
    }

    @Test
    public void combinations() {
        open(2);
        // 5 choose 2 = 10.
        assertEquals(result("10"), calc(2, "5", "2"));
    }

    @Test
    public void combinationsWithRepetition() {
        open(3);
        // With repetition, C(3+2-1, 2) = C(4, 2) = 6.
        assertEquals(result("6"), calc(3, "3", "2"));
    }

    @Test
    public void factorial() {
        open(4);
        assertEquals(result("120"), calc(4, "5", ""));
    }

    @Test
    public void multinomialTakesAListWithSeparators() {
        open(5);
        // 5!/(2!·3!) = 10, and a space or a comma separates the parts alike.
        assertEquals(result("10"), calc(5, "2 3", ""));
        assertEquals(result("10"), calc(5, "2,3", ""));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void modeMenuInNightModeOnTabletIsDarkWithSixTiles() {
        open(0);
        // Set after opening and before the menu is shown, so only the menu's style depends on it.
        MainActivity.demoMode = 1;
        Dialog d = menu();
        String[] modes = a.getResources().getStringArray(R.array.combine);
        assertEquals(6, modes.length);
        assertEquals(6, entries(d).getChildCount());
        assertTrue(entries(d).getChildAt(5) instanceof TileView);
        TypedValue light = new TypedValue();
        d.getContext().getTheme().resolveAttribute(android.R.attr.isLightTheme, light, true);
        // A data value of 0 for isLightTheme means the dialog resolved a dark theme.
        assertEquals(0, light.data);
    }

    @Test
    public void zeroInAnyFieldGivesZeroMessage() {
        open(0);
        for (int m = 0; m < 6; m++) {
            if (m > 0) {
                choose(m);
            }
            assertEquals(error(R.string.error_null_combinatorics_body), calc(m, "0", "2"));
            // Only the first four screens have a second field, so only they get the second check.
            if (m < 4) {
                assertEquals(error(R.string.error_null_combinatorics_body), calc(m, "5", "0"));
            }
        }
    }

    @Test
    public void textThatIsNoNumberGivesFormatError() {
        open(0);
        for (int m = 0; m < 6; m++) {
            if (m > 0) {
                choose(m);
            }
            assertEquals(error(R.string.error_something), calc(m, "x", "2"));
            if (m < 4) {
                assertEquals(error(R.string.error_something), calc(m, "5", "x"));
            }
        }
    }

    @Test
    public void valuesPastIntFactorialsGiveExactCounts() {
        open(0);
        // Each case involves a factorial past int range (13! = 6227020800, above 2147483647), yet
        // the exact counts are expected: 13·12 = 156, 40·39·38 = 59280, C(15,5) = 3003, C(40,39) =
        // 40, C(14,5) = 2002, 34!/34! = 1 and 15!/(10!·5!) = 3003.
        assertEquals(result("156"), calc(0, "13", "2"));
        assertEquals(result("59280"), calc(0, "40", "3"));
        choose(2);
        assertEquals(result("3003"), calc(2, "15", "5"));
        assertEquals(result("40"), calc(2, "40", "39"));
        choose(3);
        assertEquals(result("2002"), calc(3, "10", "5"));
        choose(4);
        assertEquals(result("6227020800"), calc(4, "13", ""));
        choose(5);
        assertEquals(result("1"), calc(5, "34", ""));
        assertEquals(result("3003"), calc(5, "10 5", ""));
    }

    @Test
    public void placementsOfMoreThanTheTotalAreNone() {
        open(0);
        // Taking 5 from 2 has no arrangements, so the expected count is 0.
        assertEquals(result("0"), calc(0, "2", "5"));
    }
}
