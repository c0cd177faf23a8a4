/*
 * Drives MainActivity the way a user would: through the toolbar's drawer icon, the drawer's items,
 * the bottom bar and the back key. Each test checks which fragment sits in the frame, the toolbar
 * subtitle, the bottom bar's visibility and the back-press state. backPressCount is a static
 * field, so it is zeroed before each activity is built and every test starts from the same count.
 */
package com.example.lab_disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.calculate_discrete.R;
import com.example.lab_disc.combinatorics.PermutationFragment;
import com.example.lab_disc.graphs.GraphsFragment;
import com.example.lab_disc.matrix.MatrixInputFragment;
import com.example.lab_disc.menu.AboutFragment;
import com.example.lab_disc.menu.SettingsFragment;
import com.example.lab_disc.menu.TheoryMenuFragment;
import com.example.lab_disc.sets.CalculateMainFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNavigationTest {
    MainActivity a;

    @Before
    public void start() {
        MainActivity.backPressCount = 0;
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the drawer with the toolbar's menu icon, as a user would. */
    public static void openDrawer(MainActivity a) {
        // Clicks every ImageButton child of the toolbar; the drawer's navigation icon is one of
        // them.
        for (int i = 0; i < MainActivity.toolbar.getChildCount(); i++) {
            if (MainActivity.toolbar.getChildAt(i) instanceof ImageButton) {
                MainActivity.toolbar.getChildAt(i).performClick();
            }
        }
        settle(a);
    }

    /** Lets the drawer's slide finish: Robolectric draws no frames, so one draw steps it to its end. */
    static void settle(MainActivity a) {
        // Advancing the looper clock by a second makes time-based steps of the slide due. The
        // final idle runs whatever the draw posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer and picks one of its items. */
    public static void pickDrawerItem(MainActivity a, int id) {
        openDrawer(a);
        ((NavigationView) a.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        settle(a);
    }

    Object shown() {
        // The fragment currently in the frame container, or null when there is none.
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    @Test
    public void menuIconOpensTheDrawer() {
        openDrawer(a);
        assertTrue(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerItemsShowTheirScreens() {
        // Four parallel arrays, matched by index: item, expected fragment and expected subtitle.
        int[] ids = {R.id.nav_theory, R.id.nav_estimate, R.id.nav_settings, R.id.nav_calculate};
        Class<?>[] screens = {TheoryMenuFragment.class, AboutFragment.class, SettingsFragment.class, CalculateMainFragment.class};
        int[] subtitles = {R.string.left_menu_theory, R.string.left_menu_rate, R.string.left_menu_settings, R.string.top_calculate};
        View bottomBar = a.findViewById(R.id.navigation);
        for (int i = 0; i < ids.length; i++) {
            pickDrawerItem(a, ids[i]);
            assertEquals(screens[i], shown().getClass());
            assertEquals(a.getString(subtitles[i]), MainActivity.toolbar.getSubtitle().toString());
            // Only the fourth pick, calculate, shows the bottom bar; theory, about and settings
            // hide it as GONE.
            assertEquals(i == 3 ? View.VISIBLE : View.GONE, bottomBar.getVisibility());
            assertFalse(((DrawerLayout) a.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void bottomBarSwitchesScreens() {
        int[] ids = {R.id.combine, R.id.graph, R.id.matrix, R.id.dii};
        Class<?>[] screens = {PermutationFragment.class, GraphsFragment.class, MatrixInputFragment.class, CalculateMainFragment.class};
        int[] subtitles = {R.string.top_combinatorics, R.string.top_graphs, R.string.top_matrix, R.string.top_calculate};
        for (int i = 0; i < ids.length; i++) {
            ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(ids[i]);
            // Lets the fragment change queued by the selection take effect before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], shown().getClass());
            assertEquals(a.getString(subtitles[i]), MainActivity.toolbar.getSubtitle().toString());
        }
    }

    @Test
    public void backWarnsFirstThenFinishes() {
        // From a count of 0, the first back only shows the exit_app toast; the second one finishes
        // the activity.
        a.onBackPressed();
        assertEquals(a.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backInStateTwoPopsAScreenAndInStateThreeOpensTheTheoryMenu() {
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(R.id.combine);
        shadowOf(Looper.getMainLooper()).idle();
        // State 2, set by hand after leaving the start screen, makes back return to the sets
        // screen and zero the count.
        MainActivity.backPressCount = 2;
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof CalculateMainFragment);
        assertEquals(0, MainActivity.backPressCount);

        // State 3 makes back open the theory menu instead of finishing, and also zeroes the count.
        MainActivity.backPressCount = 3;
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof TheoryMenuFragment);
        assertEquals(0, MainActivity.backPressCount);
        assertFalse(a.isFinishing());
    }

    @Test
    public void backAfterLeavingATheoryPageThroughTheDrawerWarnsOnTheSetsScreen() {
        pickDrawerItem(a, R.id.nav_theory);
        ((ListView) a.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = a.findViewById(R.id.web);
        // Robolectric loads no page, so the finish callback is called by hand; this is what moves
        // the count to 3.
        shadowOf(web).getWebViewClient().onPageFinished(web, "");
        assertEquals(3, MainActivity.backPressCount);

        pickDrawerItem(a, R.id.nav_calculate);
        // After the drawer pick, back must warn like a first press instead of acting on state 3
        // and opening the theory menu.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown() instanceof CalculateMainFragment);
        assertEquals(a.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
