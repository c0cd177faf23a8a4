/*
 * Robolectric tests for the About screen opened from the drawer. The toolbar's like and share
 * actions and two links on the page each start an activity, and the test reads the intent back
 * from Robolectric's record of started activities. The purchase button is also tested: with no
 * billing service it shows an error toast and the ad status in the activity's private preferences
 * stays "0".
 */
package com.example.lab_disc.menu;

import static com.example.lab_disc.MainActivityNavigationTest.pickDrawerItem;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    /**
     * The like action opens this store address. Share sends the app name, " - " and this address.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.app.calculate_discrete";
    MainActivity a;

    @Before
    public void openAbout() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shared helper selects the drawer's nav_estimate entry, which shows the About screen.
        pickDrawerItem(a, R.id.nav_estimate);
    }

    Intent started() {
        // Each call takes the next recorded intent off the queue, so consecutive calls see
        // launches in the order they happened.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void likeOpensTheStorePage() {
        // The toolbar is reached through MainActivity's static field, not through a view lookup.
        MainActivity.toolbar.getMenu().performIdentifierAction(R.id.action_like, 0);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(STORE, intent.getDataString());
    }

    @Test
    public void shareOpensAChooserWithTheAppNameAndLink() {
        MainActivity.toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.app_name) + " - " + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void donateAndAllAppsLinksOpenTheirPages() {
        a.findViewById(R.id.linkDonate).performClick();
        assertEquals("https://www.paypal.com/paypalme/sampledev", started().getDataString());
        a.findViewById(R.id.linkAllApps).performClick();
        assertEquals("https://play.google.com/store/search?q=sampledev&c=apps", started().getDataString());
    }

    @Test
    public void purchaseWithoutBillingShowsTheErrorAndKeepsTheAds() {
        a.findViewById(R.id.button2).performClick();
        assertEquals("Error Billing unavailable", ShadowToast.getTextOfLatestToast());
        // The default "0" means the assertion passes whether "0" was stored or nothing was
        // written.
        assertEquals("0", a.getPreferences(Context.MODE_PRIVATE).getString("ad_status", "0"));
    }
}
