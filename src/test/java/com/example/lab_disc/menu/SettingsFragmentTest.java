/*
 * Robolectric tests for the settings screen: the language list opened from a spinner, the
 * night-mode switch, and preferences written by one activity being applied to the next one built.
 * Language is stored as "settingsLanguage" and night mode as "savedDemoMode" in the activity's
 * private preferences. Night mode is global AppCompat state, so each test begins by emptying
 * AppCompat's static set of activity delegates. Only activities made in the current test then
 * react to mode changes.
 */
package com.example.lab_disc.menu;

import static com.example.lab_disc.MainActivityNavigationTest.pickDrawerItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatDelegate;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Collection;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * Earlier tests' activities stay registered with AppCompat in this JVM, and a night-mode change
     * recreates every registered activity: forget them, so only this test's activities follow.
     */
    @Before
    public void forgetEarlierActivities() throws Exception {
        // The field is private and static, so reflection reaches it and get(null) reads it with no
        // instance. If it is missing, NoSuchFieldException fails the setup.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    static AlertDialog openLanguageDialog(MainActivity a) {
        pickDrawerItem(a, R.id.nav_settings);
        // A single ACTION_UP at (0,0) sent to the spinner opens its choice list. The newest alert
        // dialog is that list.
        a.findViewById(R.id.spinner).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void languageChoiceIsStoredAndTheActivityComesBackInThatLanguage() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        AlertDialog dialog = openLanguageDialog(a);
        // Three languages are offered.
        assertEquals(3, dialog.getListView().getCount());
        // Choosing index 1 stores 1 and recreates the activity. Idling lets the recreation finish
        // before the assertions.
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, a.getPreferences(Context.MODE_PRIVATE).getInt("settingsLanguage", 0));
        // After recreation the controller holds a new instance. The static toolbar belongs to that
        // new activity, which shows English titles.
        assertNotSame(a, c.get());
        assertEquals("Discrete mathematics", MainActivity.toolbar.getTitle().toString());
        assertEquals("Sets", MainActivity.toolbar.getSubtitle().toString());
    }

    @Test
    public void switchTurnsNightModeOnAndOffAndStoresIt() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        pickDrawerItem(a, R.id.nav_settings);
        Switch night = a.findViewById(R.id.switch1);
        SharedPreferences prefs = a.getPreferences(Context.MODE_PRIVATE);

        night.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The default passed to each read is the opposite of the expected value, so a key that was
        // never written fails the check.
        assertEquals(1, prefs.getInt("savedDemoMode", 0));
        night.performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(0, prefs.getInt("savedDemoMode", 1));
    }

    @Test
    public void storedLanguageAndNightModeApplyAtTheNextStart() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // commit() writes synchronously, so both values are stored before the first activity is
        // torn down.
        first.get().getPreferences(Context.MODE_PRIVATE).edit().putInt("settingsLanguage", 2).putInt("savedDemoMode", 1).commit();
        // Destroying the first activity leaves only the second registered with AppCompat.
        first.pause().stop().destroy();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();

        // Stored mode 1 makes night mode the default, and stored language 2 shows the Ukrainian
        // subtitle.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals("Множини", MainActivity.toolbar.getSubtitle().toString());
        AlertDialog dialog = openLanguageDialog(a);
        // The list preselects the stored index, and the switch is restored as checked.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        assertEquals("Українська", dialog.getListView().getItemAtPosition(2).toString());
        assertTrue(((Switch) a.findViewById(R.id.switch1)).isChecked());
        // A live night-mode activity would be recreated by later tests' mode changes and, restoring
        // its checked switch, would write the mode back: end it here.
        c.pause().stop().destroy();
    }
}
