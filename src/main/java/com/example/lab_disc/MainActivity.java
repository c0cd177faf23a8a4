/*
 * Hosts one content area, frame_layout, and swaps fragments into it from a bottom navigation bar
 * and a side drawer, always through showFragment, which replaces the shown fragment and pushes a
 * back-stack entry. onCreate reads the saved language, night-mode and ad-status preferences and
 * applies them before inflating the layout. It then wires the toolbar, drawer, bottom bar and
 * banner ad. The saved language is reapplied to the base context's resources at start, at resume
 * and before most fragment switches. backPressCount, one of several public static fields holding
 * shared state, decides what onBackPressed does next.
 */
package com.example.lab_disc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.calculate_discrete.R;
import com.example.lab_disc.combinatorics.PermutationFragment;
import com.example.lab_disc.graphs.DrawView;
import com.example.lab_disc.graphs.GraphsFragment;
import com.example.lab_disc.matrix.MatrixInputFragment;
import com.example.lab_disc.menu.AboutFragment;
import com.example.lab_disc.menu.SettingsFragment;
import com.example.lab_disc.menu.TheoryMenuFragment;
import com.example.lab_disc.sets.CalculateMainFragment;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * Public and static, so it is reachable without an activity reference; set in initViews and
     * cleared in onDestroy while it is still this activity's toolbar.
     */
    public static Toolbar toolbar;
    /**
     * Each tab, like each drawer item, resets backPressCount to 0, so the next back press shows the exit warning again
     * instead of acting on an older state.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            // Each known tab stores its new fragment in currentFragment and shows it through
            // showFragment, so each tab change adds a back-stack entry; the graph tab is the one
            // that does not reapply the locale first.
            switch (item.getItemId()) {
                case R.id.combine:
                    setLocale(getBaseContext(), language );

                    backPressCount = 0;
                    toolbar.setSubtitle(R.string.top_combinatorics);
                    currentFragment = new PermutationFragment();
                    showFragment(currentFragment);
                    break;
                case R.id.dii:
                    setLocale(getBaseContext(), language );

                    backPressCount = 0;
                    // Only this tab also resets the toolbar title; the others change the subtitle
                    // alone.
                    toolbar.setTitle(R.string.app_name_top);
                    toolbar.setSubtitle(R.string.top_calculate);
                    currentFragment = new CalculateMainFragment();
                    showFragment(currentFragment);
                    break;
                case R.id.graph:
                    backPressCount = 0;
                    toolbar.setSubtitle(R.string.top_graphs);
                    currentFragment = new GraphsFragment();
                    DrawView.resetRequested = true;
                    showFragment(currentFragment);
                    break;
                case R.id.matrix:
                    setLocale(getBaseContext(), language );

                    backPressCount = 0;
                    toolbar.setSubtitle(R.string.top_matrix);
                    currentFragment = new MatrixInputFragment();
                    showFragment(currentFragment);
                    break;
                default:
                    // Any other item re-commits currentFragment without a back-stack entry and
                    // leaves backPressCount as it was.
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_layout, currentFragment).commit();
                    return true;

            }
            return true;
        }

    };
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private NavigationView navigationView;
    private TextView titleView;

    public static SharedPreferences prefs;
    String demoModeKey = "savedDemoMode";
    String languageKey = "settingsLanguage";
    /**
     * onCreate selects night mode for 1 and day mode for any other value.
     */
    public static int demoMode;
    /**
     * Index read by setLocale: 0 gives "ru", 1 gives "en", anything else "uk".
     */
    public static int language;
    // 0 warns before exit, 1 exits, 2 defers to the default back handling, 3 returns to the theory menu
    public static int backPressCount;
    public static String adStatus = "0";

    AdView adView;

    Fragment currentFragment = null;

    /**
     * Scales by the system display density and truncates toward zero: 55 dp at density 2.75 gives
     * 151.25, returned as 151.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private void initViews() {
        toolbar = findViewById(R.id.ToolBar);
        navigationView = findViewById(R.id.nav_view);
        titleView = findViewById(R.id.textView15);
    }

    /**
     * Writes the chosen locale into the given context's resource configuration in place, so
     * strings loaded from those resources afterwards use it. Nothing is saved here; callers pass
     * the language field read from preferences.
     */
    private void setLocale(Context context, int language) {
        String languageCode;
        if (language == 0) {
            languageCode = "ru";
        } else if (language == 1) {
            languageCode = "en";
        } else {
            languageCode = "uk";
        }
        Locale locale = new Locale(languageCode);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Because every call adds a back-stack entry, super.onBackPressed in onBackPressed pops the
     * latest one and returns to the previous fragment when there is one.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }




    /**
     * Copies the base context's current configuration, which carries the locale set by setLocale,
     * into the override and keeps only the incoming uiMode, so the night-mode choice survives
     * while everything else follows the base resources. A null override is passed on unchanged.
     */
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Within this class the count is only reset to 0 or incremented in the default branch, so
     * plain presses go from a toast and 1 to finish; values 2 and 3 come only from writes to the
     * public field.
     */
    @Override public void onBackPressed()
    {
        switch(backPressCount) {
            case (3): {
                currentFragment = new TheoryMenuFragment();
                showFragment(currentFragment);

                backPressCount = 0;
                break;
            }
            case (2): {
                // Pops the entry pushed by showFragment; with an empty back stack the default
                // handling ends the activity.
                super.onBackPressed();

                backPressCount = 0;
                break;
            }
            case (1): {
                finish();
                break;
            }
            default: {
                Toast.makeText(this, R.string.exit_app, Toast.LENGTH_SHORT).show();

                backPressCount++;
                break;
            }
        }
    }


    @SuppressLint({"ResourceType", "NewApi"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final BottomNavigationView bottomNavigationView;

        super.onCreate(savedInstanceState);
        // getPreferences opens a file private to this activity; the static fields filled here are
        // the copies the rest of the class reads.
        prefs = getPreferences(Context.MODE_PRIVATE);
        adStatus = prefs.getString("ad_status", "0");
        language = prefs.getInt(languageKey, 0);
        demoMode = prefs.getInt(demoModeKey, 0);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Night mode and locale are both set before setContentView so the inflated layout uses
        // that theme and the localized strings.
        if (demoMode == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        setLocale(getBaseContext(), language);

        setTitle(R.string.app_name_top);


        setContentView(R.layout.activity_main);

        initViews();

        setSupportActionBar(toolbar);

        // Assigned here so the bottom bar's default branch has a fragment to re-commit from the
        // first selection on.
        showFragment(currentFragment = new CalculateMainFragment());

        bottomNavigationView = findViewById(R.id.navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(navigationListener);

        toolbar.setSubtitle(R.string.bottom_calculate);

        // drawerLayout is assigned further down, but this listener only runs on a later click, by
        // which time the field is set.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // adStatus defaults to "0", so the banner loads unless the preference holds some other
        // value.
        if ("0".equals(adStatus)) {
            adView.loadAd(adRequest);
        }

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        drawerLayout = findViewById(R.id.drawer_layout);

        // The toggle gets the drawer but no toolbar; it receives drawer events through
        // addDrawerListener below.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.Open, R.string.Close);
        drawerToggle.syncState();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        drawerLayout.addDrawerListener(drawerToggle);

        // Each known drawer item reapplies the locale, shows its fragment and resizes
        // frame_layout: a 55 dp top margin under the toolbar, plus a 55 dp bottom margin only for
        // the calculator, the one item that keeps the bottom bar visible.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        FrameLayout frameLayout = findViewById(R.id.frame_layout);

                        switch(menuItem.getItemId()) {
                            case R.id.nav_calculate: {
                                setLocale(getBaseContext(), language );

                                bottomNavigationView.setVisibility(View.VISIBLE);
                                // New MATCH_PARENT params replace the frame's current ones, so
                                // only these margins apply.
                                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                lp.setMargins(0, dpToPx(55), 0, dpToPx(55));
                                frameLayout.setLayoutParams(lp);

                                currentFragment = new CalculateMainFragment();
                                toolbar.setSubtitle(R.string.top_calculate);
                                showFragment(currentFragment);
                                break;
                            } case R.id.nav_theory: {
                                setLocale(getBaseContext(), language );

                                bottomNavigationView.setVisibility(View.GONE);
                                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                lp.setMargins(0, dpToPx(55), 0, 0);
                                frameLayout.setLayoutParams(lp);

                                currentFragment = new TheoryMenuFragment();
                                toolbar.setSubtitle(getString(R.string.left_menu_theory));
                                showFragment(currentFragment);
                                break;
                            } case R.id.nav_estimate: {
                                setLocale(getBaseContext(), language );

                                bottomNavigationView.setVisibility(View.GONE);
                                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                lp.setMargins(0, dpToPx(55), 0, 0);
                                frameLayout.setLayoutParams(lp);

                                currentFragment = new AboutFragment();
                                toolbar.setSubtitle(getString(R.string.left_menu_rate));
                                showFragment(currentFragment);
                                break;
                            } case R.id.nav_settings: {
                                setLocale(getBaseContext(), language );

                                toolbar.setSubtitle(getString(R.string.left_menu_settings));
                                // Here the fragment is shown before the bar and margins change;
                                // both happen in the same callback, before the drawer closes.
                                currentFragment = new SettingsFragment();
                                showFragment(currentFragment);

                                bottomNavigationView.setVisibility(View.GONE);
                                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                lp.setMargins(0, dpToPx(55), 0, 0);
                                frameLayout.setLayoutParams(lp);

                                break;
                            }
                            default: {
                                // Unknown items return early: the drawer stays open and
                                // backPressCount is kept.
                                return true;
                            }
                        }
                        backPressCount = 0;
                        drawerLayout.closeDrawers();


                        return true;
                    }
                });




    }



    protected void onStart(){
        super.onStart();
        // Reapplied here and, below, before super.onResume, so each return to the foreground uses
        // the saved language.
        setLocale(getBaseContext(), language );
    }

    protected void onResume(){
        setLocale(getBaseContext(), language );
        super.onResume();
    }

    protected void onPause(){
        super.onPause();
    }

    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared toolbar is this activity's own view: let it go with the activity.
        if (toolbar == findViewById(R.id.ToolBar)) toolbar = null;
    }


}
