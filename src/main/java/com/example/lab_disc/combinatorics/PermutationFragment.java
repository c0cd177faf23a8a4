/*
 * Computes the number of ordered arrangements of some items taken from a total without repetition,
 * as total! / (total − chosen)!, and shows it in a text view. onCreateView inflates the layout and
 * applies setupFocusClear to both fields. It stores the output view in a field and wires the
 * result button, whose handler validates the entries, may request an interstitial ad, and divides
 * two BigInteger factorials. onCreateOptionsMenu offers the same mode dialog as the other
 * combinatorics screens, and replaceFragment swaps the chosen one in with a back-stack entry.
 * setHasOptionsMenu at the end of onCreateView is needed for that menu to be built.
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

public class PermutationFragment extends Fragment {
    /**
     * Holds the fragment picked in the mode dialog just before it is handed to replaceFragment.
     */
    Fragment currentFragment = null;      /// Для возможности выбора алгоритма в меню выбора

    View rootView;                        /// Корневой вид фрагмента

    /**
     * A field rather than a local, assigned in onCreateView. Every result and error message of the
     * click handler is written to it.
     */
    TextView adviceView;                  /// Текст-вью вывода информации и результата

    /**
     * Gaining focus clears a field and losing focus while blank writes "0". A field the user
     * leaves empty therefore reaches the click handler as "0" and gets the zero message.
     */
    private void setupFocusClear(EditText editTextOne, EditText editTextTwo){

        editTextOne.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus && editTextOne.length() == 0){
                    editTextOne.setText("0");
                }
                if(hasFocus){
                    // The previous entry is lost once the
                    // field is clicked.
                    editTextOne.setText("");
                }
            }
        });

        editTextTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the first field. Moving focus between the two fires a loss on one
                // and a gain on the other.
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
     * Product 1·2·…·n, exact for any n. For n of zero or below the loop does not run and 1 is
     * returned. Example: factorial(5) = 120.
     */
    static BigInteger factorial(int n) {
        BigInteger factorial = BigInteger.ONE;
        for (int i = 1; i <= n; i++) {
            // BigInteger multiplication keeps the product exact however large it grows. The loop
            // still runs n times, so large totals take longer.
            factorial = factorial.multiply(BigInteger.valueOf(i));
        }
        return factorial;
    }

    /**
     * Replaces whatever occupies R.id.frame_layout in the host activity and adds the change to the
     * back stack, so Back restores this screen. It requires the fragment to be attached, since
     * getActivity() is used directly.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The supplied inflater is swapped for the activity's menu inflater before the toolbar
        // resource is inflated into this menu.
        inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.right_toolbar_menu, menu);

        // The item with this id must exist in the inflated menu; its click listener builds the
        // mode dialog.
        MenuItem menu_button = menu.findItem(R.id.action_search);
        menu_button.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ChoiceDialogBuilder builder = new ChoiceDialogBuilder(getContext());
                String title = getResources().getString(R.string.Combinatorics_mode);
                // Sampled on each click, so the dialog style follows the current value of
                // MainActivity.demoMode.
                final int demo_mode = MainActivity.demoMode;
                builder.setTitle(title);
                builder.setColor(Color.RED);

                // Both branches build the same list. The demo branch also calls
                // builder.setAlternateStyle(true) before showing it.
                if (demo_mode == 1) {
                    builder.setAlternateStyle(true);
                    builder.setColor(0xFFFF5252);

                    builder.setItems(R.array.combine, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The tapped position in R.array.combine selects the mode, so that
                            // array must list the modes in this order. Position 0 builds a new
                            // PermutationFragment even though it is the current screen, and any
                            // position above 5 returns without switching.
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

                    // The non-demo branch repeats the demo mapping, so a new mode needs a case in
                    // both.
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
                // Returning false does not consume the click, so the host's own options-item
                // handling still runs.
                return false;
            }
        });
    }


    @SuppressLint({"LongLogTag", "ResourceType"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tag exceeds lint's length limit for log tags, which is why LongLogTag is suppressed
        // above.
        Log.d("LOG -> [A_one_fragment ~ OnCreateView]:", "OK");

        // Вызываю фрагмент размещений
        rootView = inflater.inflate((R.layout.combinatorics_a_one_fragment), container, false);

        // Сами пля
        final EditText k_placement = rootView.findViewById(R.id.editText6);
        // editText5 is used as the total count and editText6 as the number chosen. The names
        // n_placement and k_placement follow that use.
        final EditText n_placement = rootView.findViewById(R.id.editText5);

        // Кнопка
        Button matrixButton = rootView.findViewById(R.id.result2);
        adviceView = rootView.findViewById(R.id.advice2);

        // The order of arguments has no effect, because both fields get identical listeners.
        setupFocusClear(k_placement, n_placement);

        // Вызов результата НЕПОВТОРЯЮЩИХСЯ размещений
        matrixButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Конвертируем введенные значения из строки в целочисленное значение
                // и расчитваем результат, или выдаем соответсвующую ошибку

                try {
                    BigInteger n;
                    // total! is computed before the zero check, so it is built even for entries
                    // that are then rejected. A non-numeric total throws here and skips the rest.
                    // For example, total 5 gives 120.
                    BigInteger nfact = factorial(Integer.parseInt(n_placement.getText().toString()));
                    String placement;

                    // A zero in either field shows the zero message, and no ad or result follows.
                    // Negative entries pass this check.
                    if ((Integer.parseInt(n_placement.getText().toString()) == 0) || (Integer.parseInt(k_placement.getText().toString()) == 0)) {
                        adviceView.setText(getString(R.string.error_not_format_title) + (" ") + getString(R.string.error_null_combinatorics_body));
                    } else {

                        // When MainActivity.adStatus matches "0", every accepted click requests a
                        // fresh interstitial. The ad shows from onAdLoaded once it arrives, while
                        // the result is written immediately below.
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

                        // n holds (total − chosen)!, not the total. With chosen above total the
                        // difference is negative and factorial returns 1, but the comparison below
                        // yields 0 in that case.
                        n = factorial(Integer.parseInt(n_placement.getText().toString()) - Integer.parseInt(k_placement.getText().toString()));
                        // The division is exact because (total − chosen)! always divides total!
                        // when chosen ≤ total. Choosing more than the total leaves no placement: 0.
                        placement = String.valueOf(Integer.parseInt(k_placement.getText().toString()) > Integer.parseInt(n_placement.getText().toString()) ? BigInteger.ZERO : nfact.divide(n));
                        // For example, total 5 and chosen 2 give 120 / 3! = 120 / 6 = 20, shown
                        // after the result label and ": ".
                        adviceView.setText(getString(R.string.CalculateResult_result_two) + (": ") + placement);
                    }
                }
                //Exception
                catch (NumberFormatException nfe) {

                    // Catches a parse failure from either field, with one message for both, so the
                    // user is not told which entry was wrong.
                    adviceView.setText(getString(R.string.error_not_format_title) + (" ") + getString(R.string.error_something));
                }
            }
        });

        // Required for onCreateOptionsMenu to be called, so the mode switcher shows in the
        // toolbar.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only delegates to the superclass. A pending interstitial is not cancelled here.
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
