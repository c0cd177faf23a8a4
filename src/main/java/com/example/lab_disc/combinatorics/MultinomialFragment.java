/*
 * Shows a screen that computes the multinomial coefficient of a list of whole numbers typed into
 * one field. On a click, the first signed digit run in the text is checked, and a list starting
 * with zero gets a message. Otherwise an interstitial ad may start, every number is pulled out
 * with the same regular expression, the factorials of the parts are multiplied, and the factorial
 * of their sum is divided by that product in BigInteger. Text without digits, a negative part, or
 * a value beyond int range surfaces as NumberFormatException and a format message. The focus
 * handling, factorial helper and menu-driven switching through replaceFragment work as on the
 * other combinatorics screens.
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
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dialogs.styled.choice.builder.ChoiceDialogBuilder;

public class MultinomialFragment extends Fragment {

    /**
     * The inflated layout, set in onCreateView and handed back to the fragment manager.
     */
    View rootView;
    /**
     * Holds the fragment picked most recently in the mode dialog, passed straight to
     * replaceFragment.
     */
    Fragment currentFragment = null;

    // Clears the field when it gains focus and puts "0" back when it is left empty.
    private void setupFocusHandlers(final EditText input) {
        input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // If an empty field loses focus it gets "0" back, so a later click hits the zero
                // check instead of the format error.
                if ((!hasFocus) && (input.length() == 0)) {
                    input.setText("0");
                }
                // Gaining focus wipes the whole list typed so far, not just one number.
                if (hasFocus) {
                    input.setText("");
                }
            }
        });
    }

    /**
     * Iterative n!, exact for any n. Negative or zero n returns 1. Both the sum and each part go
     * through it.
     */
    static BigInteger factorial(int n) {
        // The empty product 1 is returned for n <= 0, which gives 0! = 1 for a zero part. For 3
        // the loop gives 1*1*2*3 = 6.
        BigInteger result = BigInteger.ONE;
        for (int i = 1; i <= n; i++)
            result = result.multiply(BigInteger.valueOf(i));
        return result;
    }

    /**
     * Replaces the fragment in frame_layout and puts the change on the back stack, so Back returns
     * here. getActivity() must be non-null, so the fragment has to be attached.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity's inflater adds action_search, which findItem needs in the next line.
        getActivity().getMenuInflater().inflate(R.menu.right_toolbar_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ChoiceDialogBuilder alert = new ChoiceDialogBuilder(getContext());
                String title = getResources().getString(R.string.Combinatorics_mode);
                // When demoMode is 1 the dialog gets the alternate style, and any other value
                // takes the default branch. Both map positions identically.
                switch (MainActivity.demoMode) {
                    default:
                        alert.setTitle(title);
                        alert.setColor(Color.RED);
                        alert.setColor(0xFFFF5252);
                        alert.setItems(R.array.combine, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Positions 0 to 5 each build one mode fragment, and 5 builds a
                                // fresh copy of this screen. Other positions return without
                                // navigating.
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
                // Returning false keeps the click unconsumed, so the regular menu item handling
                // still runs.
                return false;
            }
        });
    }

    @SuppressLint({"LongLogTag", "ResourceType"})
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The tag is longer than lint allows for log tags, which LongLogTag suppresses.
        Log.d("LOG -> [combine_fragment ~ OnCreateView]:", "OK");

        // Inflated without attaching, since the fragment manager places the returned view.
        rootView = inflater.inflate(R.layout.combinatorics_p_two_fragment, container, false);

        // One field holds the whole list. The separators between numbers can be any non-digit
        // characters.
        final EditText input = rootView.findViewById(R.id.editText5);
        Button result = rootView.findViewById(R.id.result2);
        final TextView adviceView = rootView.findViewById(R.id.advice6);

        // Installs the blank-on-focus and restore-zero behaviour on the list field.
        setupFocusHandlers(input);

        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Only the first number of the field is parsed here, so a list such as "2 3" or
                    // "2,3" reaches the list logic. Text without any number parses "" and throws.
                    Matcher firstMatch = Pattern.compile("-?[0-9]+").matcher(input.getText());
                    // For "2,3" the first match is "2", so first = 2 and the zero check below
                    // passes.
                    int first = Integer.parseInt(firstMatch.find() ? firstMatch.group() : "");

                    // Only a first number of exactly zero is rejected here. A negative number is
                    // refused when the list is read below.
                    if (first == 0)
                        adviceView.setText(getString(R.string.error_not_format_title) + " " + getString(R.string.error_null_combinatorics_body));
                    else {

                        // An interstitial is requested only when adStatus holds "0". It loads
                        // asynchronously and is shown from onAdLoaded, after the parsing and
                        // calculation below have already run.
                        if(MainActivity.adStatus == "0") {
                            final AdRequest adRequest = new AdRequest.Builder().build();

                            final InterstitialAd interstitial = new InterstitialAd(getContext());

                            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                            interstitial.loadAd(adRequest);


                            interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    // The ad is shown only once loading has finished.
                                    if (interstitial.isLoaded()) {
                                        interstitial.show();
                                    }
                                }
                            });
                        }

                        // Multinomial coefficient: (sum of all numbers)! / (product of their factorials)
                        int index;
                        // Running product of the parts' factorials, starting at 1 for the
                        // multiplications below.
                        BigInteger r_fac = BigInteger.ONE;
                        // Raw list of autoboxed Integer values. The two loops below cast each
                        // element back to int.
                        ArrayList r = new ArrayList();
                        // Every run of digits, with an optional leading minus, is taken as one
                        // number, and the rest of the text is ignored. For example, "2,3" yields 2
                        // and 3. A negative number has no factorial: it parses "" and throws.
                        Pattern pattern_plus = Pattern.compile("-?[0-9]+");
                        // A fresh matcher starts again from the beginning of the text, so the
                        // first number is read a second time and becomes the list's first part.
                        Matcher matcher = pattern_plus.matcher(input.getText());
                        while (matcher.find()) {
                            // Parts are kept in the order they appear. A zero part contributes 0!
                            // = 1 and adds nothing to the sum, so "2 0 3" gives the same value as
                            // "2 3".
                            r.add(Integer.parseInt(matcher.group().startsWith("-") ? "" : matcher.group()));
                        }

                        // For "2,3" this yields 2! * 3! = 2 * 6 = 12.
                        for (int i = 0; i < r.size(); i++) {
                            r_fac = r_fac.multiply(factorial((Integer) r.get(i)));
                        }

                        // The sum of all parts, whose factorial is the numerator.
                        int r_plus = 0;

                        // For "2,3" the sum is 2 + 3 = 5.
                        for (index = 0; index < r.size(); index++) {
                            r_plus += (int) r.get(index);
                        }

                        // For "2,3" this is 5! / 12 = 120 / 12 = 10, and a single number such as
                        // "4" gives 4! / 4! = 1. For non-negative parts the quotient is a whole
                        // number, so the integer divide loses nothing.
                        String result = String.valueOf(factorial(r_plus).divide(r_fac));
                        // The shown value is the BigInteger's decimal text, however many digits it
                        // has.
                        adviceView.setText(getString(R.string.CalculateResult_result_two) + ": " + result);
                    }
                } catch (NumberFormatException e) {
                    // Text without any number, with a negative number, or with a number beyond int,
                    // shows this message.
                    adviceView.setText(getString(R.string.error_not_format_title) + " " + getString(R.string.error_something));
                }

            }
        });

        // With this set, the framework calls onCreateOptionsMenu, which adds the mode picker to
        // the toolbar.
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
