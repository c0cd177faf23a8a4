/*
 * Manages the main list of named sets. It shows a RecyclerView over the static items list, creates
 * new sets with generated letter labels, supports swipe-to-delete with an undo snackbar, and
 * offers a dialog keypad for entering a set formula, which is validated before it is stored in
 * NamedSet.boundFormula. The static items and savedItems lists are shared with the adapter, the
 * menu listeners and CalculateResultFragment. onPause and onDestroyView copy items into
 * savedItems, onDestroyView then empties items, and onCreateView refills it and resumes the label
 * counters from the last title. The FAB hands this fragment to FabMenuListener, whose menu calls
 * addElement, replaceFragment and showBindingDialog.
 */
package com.example.lab_disc.sets;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.calculate_discrete.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

public class CalculateMainFragment extends Fragment implements Serializable {

    /**
     * Label alphabet: index 0 ('>') stands for "no prefix" and is never shown, and indexes 1 to 26
     * are the letters 'A' to 'Z'.
     */
    private final char[] letters = new char[]{'>', 'A', 'B', 'C', 'D', 'E', 'F',
            'G', 'H', 'I', 'J', 'K', 'L',
            'M', 'N', 'O', 'P', 'Q', 'R',
            'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z'};
    /**
     * Shared with the adapter and the menu listeners; onDestroyView() clears it and onCreateView rebuilds it
     * from savedItems.
     */
    public static ArrayList<NamedSet> items = new ArrayList<NamedSet>();
    /**
     * Snapshot of items, written by onPause and onDestroyView with ArrayList.clone, which copies
     * the list but shares the NamedSet objects. onCreateView restores from it, and
     * CalculateResultFragment reads it to find the selected set.
     */
    public static ArrayList<NamedSet> savedItems = new ArrayList<NamedSet>();
    /**
     * Rebuilt by refreshAdapter after every add; the previous adapter is passed to the new one's
     * constructor.
     */
    SetListAdapter adapter;
    View rootView;
    RecyclerView recyclerView;
    /**
     * Set by the menu listeners to the ResultFragment they are about to show through
     * replaceFragment.
     */
    Fragment pendingFragment = null;
    FloatingActionButton fab;
    /**
     * Placeholder text that is meant to be visible only while items is empty; the swipe, undo and
     * add paths each recheck it.
     */
    TextView emptyText;
    /**
     * Labels for the FAB dialog, read by FabMenuListener; which string array is loaded depends on
     * whether a formula is bound.
     */
    String[] menuItems;
    /**
     * Position in letters of the last issued label's final letter; 0 means no label has been
     * issued yet.
     */
    private int index;
    /**
     * Prefix letter of labels, or the char 0 while labels are still single letters.
     */
    char currentLetter;
    /**
     * Index in letters of the current prefix, kept in step with currentLetter; 0 means no prefix.
     */
    int cycle;


    /**
     * Returns -1 on a bad formula, otherwise 0. Only letters A-Z and ∪ ∩ △ \ are kept, and these
     * must alternate letter, operator, letter, and so on. Parentheses must pair up, ‾ is refused,
     * and a formula with none of the kept characters is bad.
     */
    private int isValidFormula(String formula) {
        // Spaces, parentheses and lower-case letters are dropped here, so "(A ∪ B)" becomes "A∪B"
        // for the alternation check.
        String filteredString = formula.replaceAll("[^A-Z∪∩△\\\\]", ""); // оставить только заглавные буквы и знаки операций
        int depth = 0;
        // Parentheses are counted on the raw text; a running depth below zero means a ')' came
        // before its '('.
        for (char c : formula.toCharArray()) {
            depth += c == '(' ? 1 : c == ')' ? -1 : 0;
            if (depth < 0 || c == '‾') {
                return -1;
            }
        }
        // An empty formula passes through and returns 0, and the OK handler rejects it separately
        // by its length. Text such as "()" fails here because nothing survives the filter.
        if (depth != 0 || (filteredString.isEmpty() && !formula.isEmpty())) {
            return -1;
        }
        char[] newFormula = filteredString.toCharArray();
        // Even positions must hold a letter, odd positions an operator, and the last kept
        // character must be a letter. Example: "A∪B" passes; "A∪" fails at position 1 because it
        // ends in ∪; "AA∪B" fails at position 1 because its second character is a letter.
        for (int loopValidation = 0; loopValidation < filteredString.length(); loopValidation++) {
            boolean symbolCondition = Pattern.matches("[A-Za-z\ufffd]", String.valueOf(newFormula[loopValidation]));
            switch (loopValidation % 2) {
                case 0:
                    if (!symbolCondition) {
                        return -1;
                    }
                    break;

                default:
                    // This end check runs on every odd position but depends only on the final kept
                    // character.
                    if (String.valueOf(newFormula[filteredString.length() - 1]).matches("[A-Za-z]")) {
                        if (symbolCondition) {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
            }

        }
        return 0;
    }


    /**
     * Lets the user swipe a row away. The row's value, title and position are captured before
     * removal so that the snackbar's UNDO can put the same set back in the same place.
     */
    private void setupSwipeDelete() {
        SwipeDeleteCallback swipeToDeleteCallback = new SwipeDeleteCallback(getContext()) {
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Read before removeItem so the undo can reinsert at this same index.
                final int position = viewHolder.getAdapterPosition();
                final String value = String.valueOf(adapter.getItems().get(position).getValue());
                String title = adapter.getItems().get(position).getTitle();
                adapter.removeItem(position);
                // Checks the static items list, the one handed to the adapter in refreshAdapter,
                // to toggle the placeholder.
                if (items.size() > 0) {
                    emptyText.setVisibility(View.GONE);
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
                Snackbar snackbar = Snackbar
                        .make(recyclerView, getString(R.string.main_fragment_er_item_delete), Snackbar.LENGTH_LONG);
                snackbar.setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reinserts the captured value and title at the old index, then scrolls so
                        // the restored row is visible.
                        adapter.insertItem(value, position, title);
                        recyclerView.scrollToPosition(position);
                        if (items.size() > 0) {

                            emptyText.setVisibility(View.GONE);

                        } else {

                            emptyText.setVisibility(View.VISIBLE);

                        }
                    }
                });
                snackbar.setActionTextColor(Color.YELLOW);
                snackbar.show();
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToDeleteCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Wraps the current static items in a fresh adapter and attaches it; called after each
     * addElement and at the end of onCreateView.
     */
    private void refreshAdapter() {
        adapter = new SetListAdapter(items, getContext(), adapter);
        recyclerView.setAdapter(adapter);
    }


    /**
     * The menu texts change once a formula has been set, signalled by a non-empty boundFormula.
     */
    private void loadMenuItems() {
        if (!NamedSet.boundFormula.isEmpty()) {
            menuItems = getResources().getStringArray(R.array.sheet_menu_main_ok);
        } else {
            menuItems = getResources().getStringArray(R.array.sheet_menu_main);
        }
    }

    /**
     * Drops the final character of the typed formula. A one-character text gives "", and an empty
     * text makes substring(0, -1) throw, which the catch also turns into "".
     */
    private static String removeLastChar(String text) {
        try {
            if (text.length() == 1) {
                return "";
            }
            return text.substring(0, text.length() - 1);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Opens a single-choice list of the current set titles. Picking one writes that title onto the
     * given button, and the plural button's tap then appends it to the formula.
     */
    private void showSetDialog(Button button) {
        final CharSequence[] titles = new CharSequence[items.size()];

        for (int i = 0; i < items.size(); i++) {
            titles[i] = items.get(i).getTitle();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Выберите множество: ");
        // The initially checked row is the set the button shows, or none while it shows "-".
        builder.setSingleChoiceItems(titles, Arrays.asList(titles).indexOf(button.getText().toString()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                button.setText(titles[item]);
                dialog.dismiss();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Builds the label: the prefix letter, if one is set, followed by letters[index]. With no
     * prefix and index 1 it gives "A"; with prefix 'A' it gives "AA".
     */
    private String nextLabel(char currentLetter) {
        return (currentLetter == 0 ? "" : String.valueOf(currentLetter)) + letters[index];
    }

    /**
     * Swaps the given fragment into R.id.frame_layout and adds the change to the back stack, so
     * Back returns to this list. getActivity() supplies the manager, so the fragment must be
     * attached when this runs.
     */
    final void replaceFragment(Fragment newFragment) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.frame_layout, newFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Labels run from "A" to "Z" at the start. Once index passes 26 it goes back to 1 and the
     * prefix moves to the next letter, giving "AA", "AB", and so on. The cycle counter has no
     * upper bound, so letters[cycle] goes out of range once cycle reaches 27.
     */
    final void addElement() {
        index++;
        if (index > 26) {
            index = 1;
            cycle++;
            currentLetter = letters[cycle];
        }
        // New sets start with an empty value; refreshAdapter then rebuilds the list so the new row
        // appears.
        items.add(new NamedSet(nextLabel(currentLetter), ""));
        refreshAdapter();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        // The snapshot is taken before clear(); reversing the two would save an empty list.
        // Clearing items is what makes onCreateView take its restore branch when the view is
        // rebuilt.
        savedItems = (ArrayList<NamedSet>) items.clone();
        items.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Keeps savedItems current while the fragment is only paused, since
        // CalculateResultFragment reads savedItems rather than items.
        savedItems = (ArrayList<NamedSet>) items.clone();
        super.onPause();
    }

    /**
     * Wires the formula keypad inside the given dialog, which must already have
     * activity_binding_formula as its content view. Symbol buttons append their own label to the
     * input field, the cancel button edits it, the plural button inserts a chosen set title, and
     * OK validates and stores the formula.
     */
    public void setupBindingDialog(final Dialog dialog) {
        final ImageButton cancelActionButton = dialog.findViewById(R.id.btn_cancel);
        final ImageButton circleActionButton = dialog.findViewById(R.id.btn_circle);
        final Button noPluralActionButton = dialog.findViewById(R.id.btn_no_plural);
        final Button topActionButton = dialog.findViewById(R.id.btn_top);
        final Button leftActionButton = dialog.findViewById(R.id.btn_left);
        final Button rightActionButton = dialog.findViewById(R.id.btn_right);
        final Button triagleActionButton = dialog.findViewById(R.id.btn_triagle);
        final Button bottomActionButton = dialog.findViewById(R.id.btn_bottom);
        final Button pluralActionButton = dialog.findViewById(R.id.btn_plural);
        final Button devideActionButton = dialog.findViewById(R.id.btn_devide);
        final ImageButton okActionButton = dialog.findViewById(R.id.btn_ok);
        final EditText editText = dialog.findViewById(R.id.edt);  //messageInputField
        final ImageView backImageView = dialog.findViewById(R.id.btn_back2);
        final TextView textView = dialog.findViewById(R.id.formula);
        final TextView statusTextView = dialog.findViewById(R.id.statusfield);
        int status_message;

        // An already bound formula is shown and preloaded for editing, with the bound status text.
        // Otherwise the field starts empty under an example hint.
        if (!NamedSet.boundFormula.equals("")) {
            textView.setText(NamedSet.boundFormula);
            status_message = R.string.status_binding_ok;
            editText.setText(NamedSet.boundFormula);
        } else {
            textView.setText("Ex: A U B \\ C");
            status_message = R.string.status_binding;
            editText.setText("");
        }
        statusTextView.setText(getString(status_message));
        //listener
        cancelActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap removes the last character; removeLastChar turns an empty field into ""
                // instead of failing.
                editText.setText(removeLastChar(String.valueOf(editText.getText())));
            }
        });

        cancelActionButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                editText.setText("");
                // Returning false leaves the long press unconsumed, so the tap listener may still
                // run afterwards; on the now empty field it only yields "" again.
                return false;
            }
        });

        // Each of the six symbol buttons appends its own displayed text to the field, so
        // isValidFormula later sees exactly those characters.
        rightActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actText = "" + editText.getText();
                actText += rightActionButton.getText();
                editText.setText(actText);
            }
        });

        leftActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actText = "" + editText.getText();
                actText += leftActionButton.getText();
                editText.setText(actText);
            }
        });

        devideActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actText = "" + editText.getText();
                actText += devideActionButton.getText();
                editText.setText(actText);
            }
        });

        triagleActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actText = "" + editText.getText();
                actText += triagleActionButton.getText();
                editText.setText(actText);
            }
        });

        bottomActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actText = "" + editText.getText();
                actText += bottomActionButton.getText();
                editText.setText(actText);
            }
        });

        topActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String actText = "" + editText.getText();
                actText += topActionButton.getText();
                editText.setText(actText);
            }
        });

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The circle button only shows the main_fragment_er_construction message on the list's
        // RecyclerView; it never edits the formula.
        circleActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar snackbar = Snackbar
                        .make(recyclerView, getString(R.string.main_fragment_er_construction), Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        });

        // A long press opens the set chooser; returning true consumes the press so the tap handler
        // does not also append.
        pluralActionButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSetDialog(pluralActionButton);
                return true;
            }
        });

        pluralActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text "-" marks that no set has been chosen yet, so nothing is appended until
                // the chooser has set a title.
                if (!pluralActionButton.getText().equals("-")) {
                    String actText = "" + editText.getText();
                    actText += pluralActionButton.getText();
                    editText.setText(actText);
                }

            }
        });

        okActionButton.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  // Validation runs first. An empty field passes it
                                                  // with 0 and falls to the last branch, which
                                                  // restores the default prompt.
                                                  if (isValidFormula(editText.getText().toString()) == -1) {
                                                      statusTextView.setText(getString(R.string.status_binding_incorrect));
                                                  } else if (editText.length() != 0) {
                                                      // Storing the static boundFormula before
                                                      // loadMenuItems switches the FAB menu to the
                                                      // sheet_menu_main_ok labels.
                                                      NamedSet.boundFormula = String.valueOf(editText.getText());
                                                      dialog.dismiss();
                                                      loadMenuItems();
                                                  } else {
                                                      statusTextView.setText(getString(R.string.status_binding));
                                                  }
                                              }
                                          }

        );


    }

    /**
     * The content view is set before setupBindingDialog so that its findViewById calls find the
     * keypad views.
     */
    public void showBindingDialog() {
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.activity_binding_formula);
        dialog.show();
        setupBindingDialog(dialog);
    }


    @Override
    @SuppressLint("LongLogTag")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("LOG -> [calculate_main_fragment ~ OnCreateView]:", "OK");
        // Inflated without attaching; the fragment manager adds the returned view to container.
        final View rootView = inflater.inflate(R.layout.calculate_main_fragment, container, false);

        this.rootView = rootView;
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        fab = rootView.findViewById(R.id.fab_menu);
        emptyText = rootView.findViewById(R.id.textView15);
        // The list is restored from the snapshot only when empty, and the label counter, prefix
        // and cycle resume from the last set's label, so no label is given twice.
        if (items.isEmpty()) {
            items = (ArrayList<NamedSet>) savedItems.clone();
            String last = items.isEmpty() ? "" : items.get(items.size() - 1).getTitle();
            // Example: a last title of "AC" gives index 3, prefix 'A' and cycle 1, so the next
            // addElement yields "AD". "Z" gives index 26 with no prefix, so the next label is
            // "AA". An empty list gives index 0, so the next label is "A".
            index = last.isEmpty() ? 0 : last.charAt(last.length() - 1) - 'A' + 1;
            currentLetter = last.length() > 1 ? last.charAt(0) : 0;
            cycle = currentLetter == 0 ? 0 : currentLetter - 'A' + 1;
            if (items.size() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        }

        // Loading menu items
        if (!NamedSet.boundFormula.isEmpty()) {
            menuItems = getResources().getStringArray(R.array.sheet_menu_main_ok);
        } else {
            menuItems = getResources().getStringArray(R.array.sheet_menu_main);
        }
        // The listener keeps this fragment and the root view; the menu handlers use the view as
        // the snackbar anchor.
        fab.setOnClickListener(new FabMenuListener(this, rootView));
        refreshAdapter();
        // Runs on every view creation because the RecyclerView is new each time, and each new one
        // needs its own touch helper.
        setupSwipeDelete();
        return rootView;
    }
}
