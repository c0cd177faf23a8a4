/*
 * Raises the number in one field to the power given in the other and shows the result as a double
 * in a text view. onCreateView inflates the layout, applies setupFocusClear to both fields and
 * wires the result button. The button's handler parses the entries, rejects zeros, may request an
 * interstitial ad, and evaluates Math.pow. onCreateOptionsMenu provides the shared combinatorics
 * mode dialog, and replaceFragment switches to the chosen mode with a back-stack entry.
 * setHasOptionsMenu at the end of onCreateView is what enables that menu.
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

import dialogs.styled.choice.builder.ChoiceDialogBuilder;

public class PowerFragment extends Fragment {
    /**
     * Receives the fragment chosen in the mode dialog and is passed on to replaceFragment.
     */
    Fragment currentFragment = null;      /// Для возможности выбора алгоритма в меню выбора

    /**
     * Set when the layout is inflated and returned from onCreateView; the input fields, button and
     * output view are looked up through it.
     */
    View rootView;                        /// Корневой вид фрагмента

    /**
     * On focus gain a field is emptied, and on focus loss an empty field becomes "0". A blank
     * entry therefore hits the zero check instead of failing to parse.
     */
    private void setupFocusClear(EditText editTextOne, EditText editTextTwo){

        editTextOne.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && editTextOne.length() == 0){
                    editTextOne.setText("0");
                }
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
                // Clearing on every focus gain means the user must retype a value to change it,
                // even by one digit.
                if(hasFocus){
                    editTextTwo.setText("");
                }
            }
        });
    }

    private void replaceFragment(Fragment fragment) {
        // getActivity() is used without a check, so this must only run while the fragment is
        // attached, as it does from the dialog click.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        // The back-stack entry lets Back return to this screen after a mode switch.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The inflater argument is overwritten with the activity's menu inflater, and the toolbar
        // menu resource is inflated into the menu passed in.
        inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.right_toolbar_menu, menu);

        // findItem returns null if R.id.action_search is missing from the menu resource, so that
        // resource must define it for the listener to attach.
        MenuItem menu_button = menu.findItem(R.id.action_search);
        menu_button.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ChoiceDialogBuilder builder = new ChoiceDialogBuilder(getContext());
                String title = getResources().getString(R.string.Combinatorics_mode);
                final int demo_mode = MainActivity.demoMode;
                builder.setTitle(title);
                builder.setColor(Color.RED);

                // A demoMode of 1 selects the alternate dialog style; any other value uses the
                // default style with the same list.
                if (demo_mode == 1) {
                    builder.setAlternateStyle(true);
                    builder.setColor(0xFFFF5252);

                    builder.setItems(R.array.combine, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Dialog positions map in order to the six modes in R.array.combine.
                            // Choosing position 1 creates a fresh PowerFragment on top of this
                            // one, and an unknown position leaves the screen unchanged.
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

                    builder.setItems(R.array.combine, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Mirrors the demo mapping, so both switches must be kept in step with
                            // the array.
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
                // Returning false lets the host's standard options-item handling run as well.
                return false;
            }
        });
    }


    @SuppressLint({"LongLogTag", "ResourceType"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag is over lint's length limit for log tags, which the LongLogTag suppression
        // permits.
        Log.d("LOG -> [A_one_fragment ~ OnCreateView]:", "OK");

        // Вызываю фрагмент степени
        rootView = inflater.inflate((R.layout.combinatorics_a_two_fragment), container, false);

        // Сами пля
        final EditText k_placement = rootView.findViewById(R.id.editText6);
        // editText5 supplies the base and editText6 the exponent in the calculation below.
        final EditText n_placement = rootView.findViewById(R.id.editText5);

        final TextView adviceView = rootView.findViewById(R.id.advice2);

        // Кнопка
        Button matrixButton = rootView.findViewById(R.id.result2);

        setupFocusClear(k_placement, n_placement);

        // Вызов Степени от n и k
        matrixButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Конвертируем введенные значения из строки в целочисленное значение
                // и расчитваем результат, или выдаем соответсвующую ошибку
                try {

                    // Both entries are parsed first, so a blank or non-numeric field, or one
                    // outside int range, jumps to the generic error. A zero base or exponent is
                    // rejected, so 0^k and n^0 never reach the calculation.
                    if ((Integer.parseInt(n_placement.getText().toString()) == 0) || (Integer.parseInt(k_placement.getText().toString()) == 0)) {
                        adviceView.setText(getString(R.string.error_not_format_title) + (" ") + getString(R.string.error_null_combinatorics_body));
                    } else {

                        // When MainActivity.adStatus matches "0", a new interstitial is loaded on
                        // each accepted click and shown from onAdLoaded. The result does not wait
                        // for it.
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

                        String placement;
                        int k = Integer.parseInt(k_placement.getText().toString());
                        // Math.pow works on doubles, so the text keeps a decimal part. For
                        // example, base 2 and exponent 10 give "1024.0", and a negative exponent
                        // such as base 2 and exponent −1 gives "0.5".
                        placement = String.valueOf(Math.pow(Integer.parseInt(String.valueOf(n_placement.getText())), k));
                        adviceView.setText(getString(R.string.CalculateResult_result_two) + (": ") + placement);
                    }
                }
                //Exception
                catch (NumberFormatException nfe) {

                    // Covers a parse failure in either field with one shared message.
                    adviceView.setText(getString(R.string.error_not_format_title) + (" ") + getString(R.string.error_something));
                }
            }
        });

        // Needed for onCreateOptionsMenu to be called so the mode switcher appears.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only delegates to the superclass. A pending interstitial is not released.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
