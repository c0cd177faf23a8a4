/*
 * Shows a screen that computes n! for one whole number typed into a field. onCreateView inflates
 * the layout and installs a focus handler that blanks the field when it gains focus and restores
 * "0" when it is left empty. It also wires a button whose click parses the field, rejects zero and
 * negative values with separate messages, may start an interstitial ad, and prints the exact
 * BigInteger factorial. The options menu opens a choice dialog, and the mode picked there replaces
 * this screen in frame_layout through replaceFragment, with the switch put on the back stack.
 */
package com.example.lab_disc.combinatorics;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.math.BigInteger;

import dialogs.styled.choice.builder.ChoiceDialogBuilder;

public class FactorialFragment extends Fragment {

    /**
     * The inflated layout, set in onCreateView and handed back to the fragment manager.
     */
    View rootView;
    /**
     * Holds the fragment picked most recently in the mode dialog. It is set just before being
     * passed to replaceFragment.
     */
    Fragment currentFragment = null;

    // Clears the field when it gains focus and puts "0" back when it is left empty.
    private void setupFocusHandlers(final EditText input) {
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // If an empty field loses focus it gets "0" back, so a later click reaches the
                // zero message instead of the format error.
                if ((!hasFocus) && (input.length() == 0)) {
                    input.setText("0");
                }
                // Gaining focus wipes the previous value, so each edit starts from empty text.
                if (hasFocus) {
                    input.setText("");
                }
            }
        });
    }

    /**
     * Iterative n!, exact for any n. Returns 1 for n <= 0.
     */
    static BigInteger factorial(int n) {
        // Starting from 1 makes n <= 0 return 1 without looping. For n = 6 the product is
        // 1*2*3*4*5*6 = 720, exact in BigInteger however large it grows.
        BigInteger result = BigInteger.ONE;
        for (int i = 1; i <= n; i++)
            result = result.multiply(BigInteger.valueOf(i));
        return result;
    }

    /**
     * Replaces the fragment in frame_layout and adds the change to the back stack, so Back
     * restores this screen. It calls getActivity() directly, so the fragment must be attached.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity's inflater supplies the action_search item that findItem looks up next.
        getActivity().getMenuInflater().inflate(R.menu.right_toolbar_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ChoiceDialogBuilder alert = new ChoiceDialogBuilder(getContext());
                String title = getResources().getString(R.string.Combinatorics_mode);
                // When demoMode is 1 the dialog gets the alternate style, and every other value
                // takes the default branch. The item mapping is the same in both.
                switch (MainActivity.demoMode) {
                    default:
                        alert.setTitle(title);
                        alert.setColor(Color.RED);
                        alert.setColor(0xFFFF5252);
                        alert.setItems(R.array.combine, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Positions 0 to 5 pick one of six mode fragments, and position 4
                                // builds a fresh copy of this screen. Any other position returns
                                // without navigating.
                                switch (which) {
                                    case 0:
                                        currentFragment = new PermutationFragment();
                                        break;
                                    case 1:
                                        currentFragment = new PowerFragment();
                                        break;
                                    case 2:
                                        currentFragment = new CombinationFragment();
                                        break;
                                    case 3:
                                        currentFragment = new CombinationWithRepetitionFragment();
                                        break;
                                    case 4:
                                        currentFragment = new FactorialFragment();
                                        break;
                                    case 5:
                                        currentFragment = new MultinomialFragment();
                                        break;
                                    default:
                                        return;
                                }
                                replaceFragment(currentFragment);

                            }
                        });
                        break;

                    case 1:
                        alert.setTitle(title);
                        alert.setColor(Color.RED);
                        // The alternate style is the only difference from the default branch.
                        alert.setAlternateStyle(true);
                        alert.setColor(0xFFFF5252);
                        alert.setItems(R.array.combine, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        currentFragment = new PermutationFragment();
                                        break;
                                    case 1:
                                        currentFragment = new PowerFragment();
                                        break;
                                    case 2:
                                        currentFragment = new CombinationFragment();
                                        break;
                                    case 3:
                                        currentFragment = new CombinationWithRepetitionFragment();
                                        break;
                                    case 4:
                                        currentFragment = new FactorialFragment();
                                        break;
                                    case 5:
                                        currentFragment = new MultinomialFragment();
                                        break;
                                    default:
                                        return;
                                }
                                replaceFragment(currentFragment);

                            }
                        });
                        break;
                }
                alert.show();
                // Returning false does not consume the click, so normal menu item handling
                // continues after the dialog opens.
                return false;
            }
        });
    }

    @SuppressLint({"LongLogTag", "ResourceType"})
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The tag is longer than lint allows for log tags, hence the LongLogTag suppression.
        Log.d("LOG -> [combine_fragment ~ OnCreateView]:", "OK");

        // The view is not attached here; the fragment manager attaches the returned root.
        rootView = inflater.inflate(R.layout.combinatorics_p_one_fragment, container, false);

        // The single input field. Its text is parsed twice per click, once for validation and once
        // for the calculation.
        final EditText input = rootView.findViewById(R.id.editText5);
        Button result = rootView.findViewById(R.id.result2);
        final TextView adviceView = rootView.findViewById(R.id.advice5);

        // Installs the blank-on-focus and restore-zero behaviour before the field is used.
        setupFocusHandlers(input);

        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Empty text, a sign without digits, a decimal point, or a value beyond int
                    // range throws NumberFormatException and ends in the catch below.
                    int first = Integer.parseInt(input.getText().toString());

                    // Zero is rejected, and so is a negative number, which has no factorial.
                    if (first <= 0)
                        adviceView.setText(getString(R.string.error_not_format_title) + " " + getString(first == 0 ? R.string.error_null_combinatorics_body : R.string.error_something));
                    else {

                        // An interstitial is requested only when adStatus holds "0". It loads
                        // asynchronously, so the factorial is shown first and the ad later.
                        if(MainActivity.adStatus == "0") {
                            final AdRequest adRequest = new AdRequest.Builder().build();

                            final InterstitialAd interstitial = new InterstitialAd(getContext());

                            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                            interstitial.loadAd(adRequest);


                            interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    // Guards the show call so the ad is displayed only once it has
                                    // loaded.
                                    if (interstitial.isLoaded()) {
                                        interstitial.show();
                                    }
                                }
                            });
                        }

                        // Parses the text again instead of reusing first. Nothing changes the text
                        // inside this handler, so the value is the same. For 5 the result is
                        // 1*2*3*4*5 = 120.
                        String result = String.valueOf(factorial(Integer.parseInt(String.valueOf(input.getText()))));
                        adviceView.setText(getString(R.string.CalculateResult_result_two) + ": " + result);
                    }
                } catch (NumberFormatException e) {
                    // Shown for any text that Integer.parseInt rejects, such as "", "1.5" or
                    // "99999999999".
                    adviceView.setText(getString(R.string.error_not_format_title) + " " + getString(R.string.error_something));
                }

            }
        });

        // This makes the framework call onCreateOptionsMenu and put the mode picker in the
        // toolbar.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only defers to the base Fragment.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Only defers to the base Fragment.
        super.onResume();
    }
}
