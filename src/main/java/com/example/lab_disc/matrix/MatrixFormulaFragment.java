/*
 * Collects a formula over a and b plus two lists of integers, checks them, and opens the result
 * table. Pressing the result button clears and refills the public static lists setAValues,
 * setBValues and formulaHistory. ResultMatrix reads those lists when it builds its view, so they
 * must be filled before showFragment replaces this screen. A formula is accepted only when it is
 * non-empty and its only Latin letters are A or B, in either case. The bottom tab bar swaps
 * between this screen and MatrixInputFragment by putting a new instance into the shared frame and
 * adding the step to the back stack.
 */
package com.example.lab_disc.matrix;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;
import com.example.lab_disc.sets.NamedSet;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatrixFormulaFragment extends Fragment {
    /**
     * Static, so it is shared by every instance; onDestroy empties it.
     */
    public static ArrayList<NamedSet> relations = new ArrayList<NamedSet>();
    /**
     * Integers parsed from the A field, in input order with duplicates kept; ResultMatrix uses
     * them as its row headers.
     */
    public static ArrayList<Integer> setAValues = new ArrayList<>();
    /**
     * Integers parsed from the B field, in the same way; ResultMatrix uses them as its column
     * headers.
     */
    public static ArrayList<Integer> setBValues = new ArrayList<>();

    /**
     * Raw text of the last non-empty formula submitted with the result button.
     */
    public static String currentFormula;
    /**
     * After a press whose numbers all parse, holds exactly one entry, the formula field's raw
     * text; ResultMatrix reads it as element 0.
     */
    public static ArrayList<String> formulaHistory = new ArrayList<>();

    private TabLayout tabLayout;
    private Fragment currentFragment;

    TextInputEditText formulaInput, setAInput, setBInput;
    Button resultButton;

    /**
     * Scans the upper-cased text one character at a time and returns false at the first Latin
     * letter that is not A or B; digits, operators, spaces and any other characters are passed
     * over. For example "a+b>2" is accepted, and "a<c" is rejected at the c. Text with no
     * characters returns true, so the caller checks for emptiness separately.
     */
    private boolean isValidFormula(String text) {
        String upperText = text.toUpperCase();
        char ch[]= upperText.toCharArray();

        for (int i = 0; i < upperText.length(); i++) {
            // -1 means the character is not a Latin letter, 0 means A or B, and 1 means any other
            // Latin letter.
            int letterKind = -1;

            if (Pattern.matches("[A-Za-z]", String.valueOf(ch[i]))) {
                if (!(ch[i] == 'A' || ch[i] == 'B')) {
                    letterKind = 1;
                } else {
                    letterKind = 0;
                }
            }

            switch (letterKind) {
                case 0:
                    System.out.println("Yes");
                    break;

                case 1:
                    return false;
            }
        }

        return true;
    }

    /**
     * Replaces whatever frame_layout holds with the given fragment and records the step, so Back
     * returns here; getActivity is dereferenced, so the fragment must be attached.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.frame_layout, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @SuppressLint({ "LongLogTag", "ResourceType" })
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.matrix_universal_fragment, container, false);

        tabLayout = rootView.findViewById(R.id.TabLayoutBottom);

        formulaInput = rootView.findViewById(R.id.formula);
        setAInput = rootView.findViewById(R.id.pluralA);
        setBInput = rootView.findViewById(R.id.pluralB);

        resultButton = rootView.findViewById(R.id.result);

        // Marks this screen's own tab before the listener is added, so this selection does not
        // start a navigation to a new copy of this fragment.
        tabLayout.getTabAt(1).select();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();

                // Position 0 opens a new input screen and position 1 a new formula screen; any
                // other position returns without navigating.
                switch (position) {
                    case 0:
                        currentFragment = new MatrixInputFragment();

                        break;

                    case 1:
                        currentFragment = new MatrixFormulaFragment();

                        break;

                    default:
                        return;
                }

                showFragment(currentFragment);
            }
        });

        resultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // every calculation starts from the current input only
                    setAValues.clear();
                    setBValues.clear();
                    formulaHistory.clear();

                    // Pulls every signed integer out of free text. For example, "{1, -2; 3}" gives
                    // 1, -2 and 3. Duplicates are kept, and a number too large for an int makes
                    // parseInt throw, which shows the format error below.
                    Pattern pattern = Pattern.compile("-?[0-9]+");
                    Matcher matcher = pattern.matcher(String.valueOf(setAInput.getText()));
                    while (matcher.find()) {
                        setAValues.add(Integer.parseInt(matcher.group()));
                    }

                    // Same extraction for set B, whose numbers become the column headers.
                    Pattern pattern2 = Pattern.compile("-?[0-9]+");
                    Matcher matcher2 = pattern2.matcher(String.valueOf(setBInput.getText()));
                    while (matcher2.find()) {
                        setBValues.add(Integer.parseInt(matcher2.group()));
                    }

                    // Stored before the emptiness check, so the history entry exists even when the
                    // formula is empty.
                    formulaHistory.add(String.valueOf(formulaInput.getText()));

                    if (!(formulaInput.length() == 0)) {
                        currentFormula = String.valueOf(formulaInput.getText());

                        if(isValidFormula(currentFormula) == true) {
                            // ad
                            if (MainActivity.adStatus == "0") {
                                AdRequest adRequest = new AdRequest.Builder().build();

                                final InterstitialAd interstitialAd = new InterstitialAd(getContext());
                                interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                                interstitialAd.loadAd(adRequest);

                                interstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        if (interstitialAd.isLoaded()) {
                                            interstitialAd.show();
                                        }
                                    }
                                });
                            }

                            // Navigation happens only after the static lists are filled, because
                            // ResultMatrix reads them in its onCreateView.
                            currentFragment = new ResultMatrix();
                            showFragment(currentFragment);
                        } else {
                            Snackbar.make(view, getString(R.string.matrix_er_unknown_sets), Snackbar.LENGTH_LONG).show(); // a && b not found
                        }
                    } else {
                        Snackbar.make(view, getString(R.string.matrix_er_not_formula), Snackbar.LENGTH_LONG).show(); // formula undefined
                    }
                } catch (NumberFormatException e) {
                    // Reached when a number does not fit in an int. setAValues may then be partly
                    // filled, but the next press clears it again before parsing.
                    Snackbar.make(view, getString(R.string.error_not_format_title) + " " + getString(R.string.error_something), Snackbar.LENGTH_LONG).show();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The list is static, so destroying any one instance empties it for all of them.
        relations.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
