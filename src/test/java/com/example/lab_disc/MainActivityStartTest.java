/*
 * Builds MainActivity once and checks its opening state: the sets fragment fills the frame, the
 * toolbar subtitle is the bottom_calculate string, and the bottom bar offers four items.
 */
package com.example.lab_disc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.calculate_discrete.R;
import com.example.lab_disc.sets.CalculateMainFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Test
    public void startsOnTheSetsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof CalculateMainFragment);
        assertEquals(activity.getString(R.string.bottom_calculate), MainActivity.toolbar.getSubtitle());
        assertEquals(4, ((BottomNavigationView) activity.findViewById(R.id.navigation)).getMenu().size());
    }
}
