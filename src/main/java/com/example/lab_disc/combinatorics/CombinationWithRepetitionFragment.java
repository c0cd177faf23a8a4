/*
 * Shows a screen that computes combinations with repetition from two whole numbers: a total n and
 * a chosen count k. onCreateView inflates the layout and installs focus handlers that blank each
 * field when it gains focus and restore "0" when it is left empty. It also wires a button whose
 * click parses both fields, rejects zeros, may start an interstitial ad, and writes (n + k - 1)! /
 * (k! (n - 1)!) into the advice text using the factorial helper. The options menu opens a choice
 * dialog, and the mode picked there replaces this screen in frame_layout through replaceFragment,
 * with the switch put on the back stack.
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

public class CombinationWithRepetitionFragment extends Fragment {

    /**
     * The inflated layout, set in onCreateView and handed back to the fragment manager.
     */
    View rootView;
    /**
     * Holds the fragment picked most recently in the mode dialog. It is set just before being
     * passed to replaceFragment and is not read anywhere else.
     */
    Fragment currentFragment = null;

    // Clears a field when it gains focus and puts "0" back when it is left empty.
    private void setupFocusHandlers(final EditText chosenInput, final EditText totalInput) {
        chosenInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The two checks exclude each other. If an empty field loses focus it gets "0"
                // back, so a later click parses 0 and shows the zero message instead of the format
                // error.
                if ((!hasFocus) && (chosenInput.length() == 0)) {
                    chosenInput.setText("0");
                }
                // Gaining focus wipes whatever was typed, so returning to a field always starts
                // from empty text.
                if (hasFocus) {
                    chosenInput.setText("");
                }
            }
        });

        // The total field follows the same rule as the chosen field above.
        totalInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((!hasFocus) && (totalInput.length() == 0)) {
                    totalInput.setText("0");
                }
                if (hasFocus) {
                    totalInput.setText("");
                }
            }
        });
    }

    /**
     * Iterative n!, exact for any n. Returns 1 for n <= 0.
     */
    static BigInteger factorial(int n) {
        // Starting from 1 lets n <= 0 skip the loop and return the empty product. factorial(4)
        // multiplies 1*1*2*3*4 = 24, with one BigInteger multiply per step and no overflow.
        BigInteger result = BigInteger.ONE;
        for (int i = 1; i <= n; i++)
            result = result.multiply(BigInteger.valueOf(i));
        return result;
    }

    /**
     * Swaps the fragment shown in frame_layout and records the swap on the back stack, so Back
     * returns to this screen. getActivity() is used without a check, so this only works while the
     * fragment is attached.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the activity's menu inflater, not the one passed in. The findItem call below
        // depends on this inflation adding action_search.
        getActivity().getMenuInflater().inflate(R.menu.right_toolbar_menu, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ChoiceDialogBuilder alert = new ChoiceDialogBuilder(getContext());
                String title = getResources().getString(R.string.Combinatorics_mode);
                // When demoMode is 1 the dialog gets the alternate style, and any other value
                // takes the default branch. Both branches list the same entries and map a pick the
                // same way.
                switch (MainActivity.demoMode) {
                    default:
                        alert.setTitle(title);
                        alert.setColor(Color.RED);
                        alert.setColor(0xFFFF5252);
                        alert.setItems(R.array.combine, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Positions 0 to 5 of R.array.combine map to the six mode
                                // fragments, and 3 builds a fresh copy of this screen. Any other
                                // position returns before replaceFragment, so the screen stays as
                                // it is.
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
                // Returning false leaves the click unconsumed, so the usual menu item handling
                // still runs once the dialog is shown.
                return false;
            }
        });
    }

    @SuppressLint({"LongLogTag", "ResourceType"})
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The tag is longer than lint allows for log tags, which is why LongLogTag is suppressed
        // above.
        Log.d("LOG -> [combine_fragment ~ OnCreateView]:", "OK");

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.combinatorics_c_two_fragment, container, false);

        // editText6 supplies the chosen count k and editText5 the total n. The click handler reads
        // them in these roles.
        final EditText chosenInput = rootView.findViewById(R.id.editText6);
        final EditText totalInput = rootView.findViewById(R.id.editText5);

        final TextView adviceView = rootView.findViewById(R.id.advice4);

        Button result = rootView.findViewById(R.id.result2);

        // The handlers must be set here, before any user input reaches the fields.
        setupFocusHandlers(chosenInput, totalInput);

        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The value read from totalInput becomes "first" and the value from
                    // chosenInput becomes "second". The formula below relies on that order.
                    int first = Integer.parseInt(totalInput.getText().toString());
                    // When the total is zero the chosen field is never parsed. A zero total with
                    // unreadable chosen text therefore still gets the zero message, not the format
                    // error.
                    int second = first == 0 ? 0 : Integer.parseInt(chosenInput.getText().toString());

                    // A zero in either field stops the calculation, and only the message is shown.
                    if (first == 0 || second == 0)
                        adviceView.setText(getString(R.string.error_not_format_title) + " " + getString(R.string.error_null_combinatorics_body));
                    else {

                        // An interstitial is requested only when adStatus holds "0". Loading runs
                        // asynchronously, so the result below appears at once and the ad shows
                        // later from onAdLoaded.
                        if(MainActivity.adStatus == "0") {
                            final AdRequest adRequest = new AdRequest.Builder().build();

                            final InterstitialAd interstitial = new InterstitialAd(getContext());

                            interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                            interstitial.loadAd(adRequest);


                            interstitial.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    // The ad is shown only once it has actually finished loading.
                                    if (interstitial.isLoaded()) {
                                        interstitial.show();
                                    }
                                }
                            });
                        }

                        // Combinations with repetition: (first + second - 1)! / (second! * (first - 1)!)
                        String result = String.valueOf(factorial(second + first - 1).divide((factorial(second)).multiply(factorial(second + first - 1 - second))));
                        // For n = 3 and k = 2 the value is 4! / (2! * 2!) = 24 / 4 = 6. The last
                        // factor's argument, second + first - 1 - second, reduces to n - 1, and
                        // for positive n and k the division leaves no remainder.
                        adviceView.setText(getString(R.string.CalculateResult_result_two) + ": " + result);
                    }
                } catch (NumberFormatException e) {
                    // Reached on empty text, stray characters, or a number beyond int range in
                    // either field.
                    adviceView.setText(getString(R.string.error_not_format_title) + " " + getString(R.string.error_something));
                }

            }
        });

        // With this set, the framework calls onCreateOptionsMenu, which adds the mode dialog entry
        // to the toolbar.
        setHasOptionsMenu(true);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Adds nothing to the base Fragment lifecycle.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Adds nothing to the base Fragment lifecycle.
        super.onResume();
    }
}
