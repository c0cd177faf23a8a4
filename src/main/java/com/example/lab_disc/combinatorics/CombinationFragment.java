/*
 * Computes the number of ways to choose some items from a total without repetition, and shows the
 * result or an error message in a text view. onCreateView inflates the layout and gives both input
 * fields the focus rules from setupFocusClear. It also wires the result button, whose handler
 * parses both fields, may request an interstitial ad, and divides BigInteger factorials built by
 * factorial. onCreateOptionsMenu adds a toolbar item that opens a dialog of combinatorics modes,
 * and replaceFragment swaps the chosen one in. The setHasOptionsMenu call at the end of
 * onCreateView is what makes that menu appear.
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

public class CombinationFragment extends Fragment {
    /**
     * Set by the mode dialog's click handler and passed straight to replaceFragment.
     */
    Fragment currentFragment = null;      /// Для возможности выбора алгоритма в меню выбора

    /**
     * Assigned in onCreateView and returned as the fragment's view; every findViewById lookup goes
     * through it.
     */
    View rootView;                        /// Корневой вид фрагмента

    /**
     * Both fields get the same two rules. Gaining focus wipes the text, and losing focus while
     * empty writes "0". A field the user leaves blank therefore reads "0", which the result
     * handler rejects with the zero message rather than the parse error.
     */
    private void setupFocusClear(EditText editTextOne, EditText editTextTwo){

        editTextOne.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && editTextOne.length() == 0){
                    editTextOne.setText("0");
                }
                // Runs on every focus gain, including a return to a field that already held a
                // value, so that value is discarded.
                if(hasFocus){
                    editTextOne.setText("");
                }
            }
        });

        editTextTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && editTextTwo.length() == 0){
                    editTextTwo.setText("0");
                }
                if(hasFocus){
                    editTextTwo.setText("");
                }
            }
        });
    }

    /**
     * Product 1·2·…·n, exact for any n. It returns 1 for zero or negative n, so a negative
     * difference below gives 1 rather than an exception.
     */
    static BigInteger factorial(int n) {
        // Starting at 1 gives the empty product for n ≤ 0. The loop runs n times on BigIntegers,
        // so nothing overflows, but a large entry makes each click slower.
        BigInteger factorial = BigInteger.ONE;
        for (int i = 1; i <= n; i++) {
            factorial = factorial.multiply(BigInteger.valueOf(i));
        }
        return factorial;
    }

    /**
     * Puts the given fragment into R.id.frame_layout of the host activity and records it on the
     * back stack, so Back returns here. getActivity() is only non-null while the fragment is
     * attached.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflater passed in is replaced by the activity's own menu inflater before the
        // toolbar menu resource is inflated into this menu.
        inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.right_toolbar_menu, menu);

        // The menu resource must contain this id, because findItem returns null otherwise and the
        // next call would throw.
        MenuItem menu_button = menu.findItem(R.id.action_search);
        menu_button.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ChoiceDialogBuilder builder = new ChoiceDialogBuilder(getContext());
                String title = getResources().getString(R.string.Combinatorics_mode);
                // Read on each click, so a change to MainActivity.demoMode applies the next time
                // the dialog opens.
                final int demo_mode = MainActivity.demoMode;
                builder.setTitle(title);
                builder.setColor(Color.RED);

                if (demo_mode == 1) {
                    builder.setAlternateStyle(true);
                    builder.setColor(0xFFFF5252);

                    // Entries come from R.array.combine. The tapped index is mapped by position in
                    // the switch below, so that array's order must match the cases.
                    builder.setItems(R.array.combine, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Index 2 builds a new CombinationFragment, so picking the current
                            // mode still pushes a fresh copy onto the back stack. Any index
                            // outside 0 to 5 returns without switching.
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

                            // Запуск выбраного фрагмента
                            replaceFragment(currentFragment);
                        }

                    });
                    builder.show();
                } else {
                    builder.setColor(0xFFFF5252);

                    // Same index-to-mode mapping as the demo branch, so a change to the mode list
                    // must be made in both.
                    builder.setItems(R.array.combine, new DialogInterface.OnClickListener() {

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
                            // Запуск выбраного фрагмента
                            replaceFragment(currentFragment);
                        }

                    });
                    builder.show();
                }
                // Returning false leaves the click unconsumed, so the host's normal options-item
                // handling still runs after the dialog is shown.
                return false;
            }
        });
    }


    @SuppressLint({"LongLogTag", "ResourceType"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag is longer than lint's limit for log tags, which the LongLogTag suppression above
        // silences.
        Log.d("LOG -> [combine_fragment ~ OnCreateView]:", "OK");

        // Вызываю фрагмент сочетаний
        rootView = inflater.inflate((R.layout.combinatorics_c_one_fragment), container, false);

        // Сами пля
        final EditText k_placement = rootView.findViewById(R.id.editText6);
        // editText5 is used as the total and editText6 as the number chosen, which matches what
        // the variable names suggest.
        final EditText n_placement = rootView.findViewById(R.id.editText5);

        final TextView adviceView = rootView.findViewById(R.id.advice3);

        // Кнопка
        Button matrixButton = rootView.findViewById(R.id.result2);

        setupFocusClear(k_placement, n_placement);

        // Вызов результата сочетания НЕ повторений
        matrixButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Конвертируем введенные значения из строки в целочисленное значение
                // и расчитваем результат, или выдаем соответсвующую ошибку

                try {

                    // Both fields are parsed before any other step. A blank, non-numeric or
                    // out-of-int-range entry therefore throws NumberFormatException and gets the
                    // generic message below. A zero in either field gets the zero message and
                    // skips both the ad and the calculation.
                    if ((Integer.parseInt(n_placement.getText().toString()) == 0) || (Integer.parseInt(k_placement.getText().toString()) == 0)) {
                        adviceView.setText(getString(R.string.error_not_format_title) + (" ") + getString(R.string.error_null_combinatorics_body));
                    } else {

                        // When MainActivity.adStatus matches "0", a new interstitial is requested
                        // on every accepted click. Loading is asynchronous: the result text below
                        // is set at once, and the ad shows later from onAdLoaded.
                        if (MainActivity.adStatus == "0")
                        {
                            final AdRequest adRequest = new AdRequest.Builder().build();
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

                        BigInteger n = factorial(Integer.parseInt(n_placement.getText().toString()));
                        String combination;

                        BigInteger f_k = factorial(Integer.parseInt(k_placement.getText().toString()));
                        // Chosen above total makes the difference negative, and factorial returns
                        // 1 for it. For example, total 3 and chosen 5 give 6 / (120 · 1) = 0.
                        BigInteger f_m = factorial(Integer.parseInt(n_placement.getText().toString()) - Integer.parseInt(k_placement.getText().toString()));
                        BigInteger buff = f_k.multiply(f_m);
                        // Combinations without repetition: total! / (chosen! · (total − chosen)!).
                        // Example: total 5, chosen 2 gives 120 / (2 · 6) = 10. The integer
                        // division is exact for chosen ≤ total; for chosen > total, total! is below
                        // chosen! and the count is 0.
                        combination = String.valueOf(n.divide(buff));
                        adviceView.setText(getString(R.string.CalculateResult_result_two) + (": ") + combination);
                    }
                }
                //Exception
                catch (NumberFormatException nfe) {

                    // Any field that is not a whole number within int range lands here, with the
                    // same message whichever field caused it.
                    adviceView.setText(getString(R.string.error_not_format_title) + (" ") + getString(R.string.error_something));
                }
            }
        });

        // Without this call onCreateOptionsMenu is never invoked and the mode switcher does not
        // appear.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only delegates to the superclass. An interstitial requested by a click is not released
        // here.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
