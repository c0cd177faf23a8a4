/*
 * RecyclerView adapter that shows one card per NamedSet and edits that set through a dialog
 * keypad. Tapping a card opens the keypad. Its OK button checks the text against the set pattern,
 * replaces the list entry and redraws that row. The settings icon opens CalculateResultFragment
 * and records the row in selectedIndex for that screen to read. The list is changed only in place,
 * and each change is paired with the matching notify call so the view stays in step.
 */
package com.example.lab_disc.sets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.app.calculate_discrete.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public class SetListAdapter extends RecyclerView.Adapter<SetListAdapter.RowHolder> {
    /**
     * The list object passed in by the caller is kept as is, so every set, add and remove done
     * here is also seen by the caller.
     */
    private ArrayList<NamedSet> items;
    private Context context;
    // position of the set whose result screen was opened last
    static int selectedIndex;

    SetListAdapter previousAdapter;

    public SetListAdapter(ArrayList<NamedSet> items, Context context, SetListAdapter previousAdapter) {
        this.items = items;
        this.context = context;
        this.previousAdapter = previousAdapter;
    }

    /**
     * Removes the last character, but a one-character text becomes "{" so the field keeps its
     * opening brace. For example, "{1,2" becomes "{1," and "{" stays "{". An empty string makes
     * substring throw, and that case returns "".
     */
    private static String dropLastChar(String string) {
        try {
            if (string.length() != 1) {
                string = string.substring(0, string.length() - 1);
            } else {
                string = "{";
            }
        } catch (Exception e) {
            return "";
        }
        return string;
    }

    /**
     * Expects a non-empty string. "{1,2" becomes "{1,2}", and "{1,2}" is left unchanged, so the
     * user may skip typing the closing brace.
     */
    private String addCloseTag(String string) {
        if (string.charAt(string.length() - 1) != '}') {
            string += "}";
        }
        return string;
    }

    //настройка клавиатуры для добавления элемента
    public void setupKeyboard(Dialog dialog, final SetListAdapter adapter, final int position) {
        Button keyboard_num0 = dialog.findViewById(R.id.btn0);
        Button keyboard_num1 = dialog.findViewById(R.id.btn1);
        Button keyboard_num2 = dialog.findViewById(R.id.btn2);
        Button keyboard_num3 = dialog.findViewById(R.id.btn3);
        Button keyboard_num4 = dialog.findViewById(R.id.btn4);
        Button keyboard_num5 = dialog.findViewById(R.id.btn5);
        Button keyboard_num6 = dialog.findViewById(R.id.btn6);
        Button keyboard_num7 = dialog.findViewById(R.id.btn7);
        Button keyboard_num8 = dialog.findViewById(R.id.btn8);
        Button keyboard_num9 = dialog.findViewById(R.id.btn9);
        Button keyboard_comma = dialog.findViewById(R.id.btn10);
        Button keyboard_sub = dialog.findViewById(R.id.btn11);
        Button keyboard_open_curly = dialog.findViewById(R.id.button13);
        Button keyboard_close_curly = dialog.findViewById(R.id.button18);
        ImageButton keyboard_ok = dialog.findViewById(R.id.btn_ok);
        ImageButton keyboard_del = dialog.findViewById(R.id.btn_error);
        final EditText editText = dialog.findViewById(R.id.edt);
        ImageView backButton = dialog.findViewById(R.id.btn_back);

        // An empty field with an empty stored value starts as "{", so typing begins inside the
        // set.
        if (editText.length() == 0 && items.get(position).getValue().length() == 0) {
            editText.setText(editText.getText() + "{");
        }
        // A stored value is appended, so editing continues from the saved text and does not start
        // over.
        if (items.get(position).getValue() != "") {
            editText.setText(editText.getText() + items.get(position).getValue());
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Resets the field to "{". Returning false lets the release also count as a click, and the
        // delete handler then turns "{" into "{" again.
        keyboard_del.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        editText.setText("{");
                        return false;
                    }
                }
        );

        // Saving replaces the row with a new NamedSet under the same title, then redraws only that
        // row before closing the dialog. Text that is not whole numbers between commas keeps the
        // dialog open with a notice.
        keyboard_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = editText.getText() + "";
                s = addCloseTag(s);
                // The pattern allows "{1,-2,3}", "{}" and trailing commas such as "{1,2,}". It
                // rejects "{,1}", "{{1}" and "1,2", which addCloseTag turns into "1,2}" with no
                // opening brace.
                if (!s.matches("\\{(-?[0-9]+(,-?[0-9]+)*)?,*}")) {
                    Snackbar.make(v, context.getString(R.string.error_something), Snackbar.LENGTH_LONG).show();
                    return;
                }
                // NamedSet has no setter, so a new instance is built that keeps the old title.
                items.set(position, new NamedSet(items.get(position).getTitle(), s));
                refreshItem(position);
                dialog.dismiss();
            }
        });

        keyboard_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works on the field's current text, so characters typed directly into the
                // EditText are removed as well.
                String s = editText.getText().toString();
                s = dropLastChar(s);
                editText.setText(s);
            }
        });

        // The digit, comma, minus and brace buttons only append text. All checking is left to the
        // OK button's pattern.
        keyboard_num0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + "0");
            }
        });
        keyboard_num1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + "1");
            }
        });
        keyboard_num2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + "2");
            }
        });
        keyboard_num3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + "3");
            }
        });
        keyboard_num4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + "4");
            }
        });
        keyboard_num5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + "5");
            }
        });
        keyboard_num6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + "6");
            }
        });
        keyboard_num7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + "7");
            }
        });
        keyboard_num8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + "8");
            }
        });
        keyboard_num9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + "9");
            }
        });
        keyboard_comma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + ",");
            }
        });
        keyboard_comma.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        editText.setText(editText.getText() + ",");
                        return false;
                    }
                }
        );
        keyboard_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + "-");
            }
        });
        keyboard_open_curly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + "{");
            }
        });
        keyboard_close_curly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(editText.getText() + "}");
            }
        });
    }

    public ArrayList<NamedSet> getItems() {
        return items;
    }

    /**
     * One card row. The whole card and the settings icon share one click handler, which tells them
     * apart by view id.
     */
    public class RowHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @SuppressLint("StaticFieldLeak")
        public TextView titleView;
        public TextView elementView;
        private ImageView settingsButton;
        /**
         * Holds the fragment opened most recently from this row.
         */
        Fragment f = null;

        public RowHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            titleView = v.findViewById(R.id.txtTitle);
            elementView = v.findViewById(R.id.txt_element);
            settingsButton = v.findViewById(R.id.settings);
            settingsButton.setOnClickListener(this);
        }

        /**
         * Assumes the context is a FragmentActivity with an R.id.frame_layout container. Adding
         * the transaction to the back stack lets Back return to the list.
         */
        private void openFragment(Fragment f) {
            FragmentTransaction t = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
            t.replace(R.id.frame_layout, f);
            t.addToBackStack(null);
            t.commit();
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.settings) {
                // The result screen needs at least one element; an empty value or "{}" shows a
                // notice instead.
                if (items.get(getAdapterPosition()).getValue().replace("{", "").replace("}", "").length() != 0) {
                    f = new CalculateResultFragment();
                    openFragment(f);
                    // commit only schedules the transaction, so selectedIndex is set before the
                    // new fragment's code runs even though it is assigned after openFragment.
                    selectedIndex = getAdapterPosition();
                } else {
                    Snackbar.make(v, "Вы не добавили элементы множества!", Snackbar.LENGTH_LONG).show();
                }
            } else {
                // getAdapterPosition gives the row's current place in the list, so it stays
                // correct after earlier rows were inserted or removed.
                showKeyboard(getAdapterPosition());
            }
        }
    }

    /**
     * An empty value shows the "empty" label. Any other value is shown as the element label, a
     * space and the raw text.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.titleView.setText(items.get(position).getTitle());
        String valueText = context.getString(R.string.main_fragment_element_empty);
        if (items.get(position).getValue().length() != 0) {
            valueText = context.getString(R.string.main_fragment_element) + " " + items.get(position).getValue().toString();
        }
        holder.elementView.setText(valueText);
    }

    @Override
    public SetListAdapter.RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_cardview_row, parent, false);
        return new RowHolder(view);
    }

    /**
     * Redraws only the given row, through onBindViewHolder.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * The list removal and notifyItemRemoved must use the same position. An out-of-range position
     * throws IndexOutOfBoundsException before any notify call.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The arguments come in the order value, position, title, which differs from the NamedSet
     * constructor's order of title, value.
     */
    public void insertItem(String el, int position, String title) {
        items.add(position, new NamedSet(title, el));
        notifyItemInserted(position);
    }

    /**
     * setContentView must run before setupKeyboard, because setupKeyboard finds its buttons
     * through dialog.findViewById.
     */
    public void showKeyboard(int position) {
        final Dialog dialog = new Dialog(context);
        System.out.println("SIZE: " + items.size());
        dialog.setContentView(R.layout.other_keyboard);
        dialog.show();
        setupKeyboard(dialog, previousAdapter, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
