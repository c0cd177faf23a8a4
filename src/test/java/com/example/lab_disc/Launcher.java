/*
 * Builds MainActivity through Robolectric's full start-up and drains the main looper. It then
 * writes to standard output the toolbar's title and subtitle, the visible text under the fragment
 * container, and the bottom bar's item titles. Nothing is asserted, so it passes whatever the
 * screen holds.
 */
package com.example.lab_disc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.calculate_discrete.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric hosts the app here. Launches MainActivity and prints what its screen
 * shows. Run it with the README's start command; the test command does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work posted during start-up, so the printed views hold their settled text.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Title: " + MainActivity.toolbar.getTitle());
        System.out.println("Subtitle: " + MainActivity.toolbar.getSubtitle());
        System.out.println("Screen:");
        print(activity.findViewById(R.id.frame_layout));
        Menu menu = ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu();
        System.out.print("Bottom bar:");
        for (int i = 0; i < menu.size(); i++) {
            System.out.print(" [" + menu.getItem(i).getTitle() + "]");
        }
        System.out.println();
    }

    /**
     * Walks depth-first from the given view. An invisible or gone view is skipped along with all
     * its children, and a TextView with empty text prints nothing. Every line gets the same
     * two-space indent, whatever its depth.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
