package com.example.lab_disc.sets;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class ResultFragment extends Fragment implements Serializable {
    ArrayList<NamedSet> sets;
    View rootView;
    private TextView resultTitle;
    private TextView resultText;
    private TextView leftSpinner, rightSpinner;
    private TextView leftSelection, rightSelection;
    private TextView unionText, intersectionText, differenceText, symmetricText;
    private TextView unionResult, intersectionResult, differenceResult, symmetricResult;
    private int leftIndex = 0, rightIndex = 0;

    /**
     * Converts the text in NamedSet.boundFormula into a postfix list and reduces it pair by pair
     * against a copy of the set pool. The last computed value is kept in NamedSet.formulaResult,
     * and an input with no operator leaves it as "". An operator without two operands, or an
     * operand that names no set, leaves it null.
     */
    private void evaluateExpression(String input) {
        String result = "";
        // Only capital letters, ∪, ∩, △, backslash and parentheses survive this filter. ‾ is
        // stripped, so its table entry below never matches; the formula dialog turns it away.
        input = input.replaceAll("[^A-Z∪∩△\\\\()]", "");
        ArrayList<String> strings = new ArrayList<>();
        ArrayList<String> stack = new ArrayList<>();

        int prevPriority = 0;
        int nextPriority = 0;
        // Splitting on "" gives one-character tokens, so only single-letter set names can take
        // part.
        String[] expressionArr = input.split("");
        String[][] operations = {{"‾", "6"}, {"∪", "5"}, {"∩", "4"}, {"\\", "3"}, {"△", "2"}, {"(", "1"}, {")", "0"}};
        for (int j = 0; j < expressionArr.length; j++) {
            if (Pattern.matches("[A-Z]", expressionArr[j])) {
                strings.add(expressionArr[j]);
            } else {
                for (int i = 0; i < operations.length; i++) {
                    if (operations[i][0].equals(expressionArr[j])) {
                        nextPriority = Integer.parseInt(operations[i][1]);
                    }
                }
                // Every stacked operator of higher or equal priority goes to the output first, the
                // top one first. With "A∪B∩C" (∪=5, ∩=4), ∪ is emitted before ∩, giving "AB∪C∩".
                // "(" is stacked at once; ")" empties the stack down to its "(" and drops both.
                for (int c = stack.size() - 1; c >= 0 && !expressionArr[j].equals("("); c--) {
                    for (int i = 0; i < operations.length; i++) {
                        if (operations[i][0].equals(stack.get(c))) {
                            prevPriority = Integer.parseInt(operations[i][1]);
                        }
                    }
                    if (prevPriority < nextPriority || stack.get(c).equals("(")) {
                        break;
                    }
                    strings.add(stack.remove(c));
                }
                if (expressionArr[j].equals(")")) {
                    stack.remove(stack.size() - 1);
                } else {
                    stack.add(expressionArr[j]);
                }
            }
        }

        // Operators still on the stack are emitted last-in first.
        for (int c = stack.size()-1; c >= 0; c--) {
            strings.add(stack.get(c));
        }
        System.out.println("________________CURRENT___________________");
        for (int i = 0; i < strings.size(); i++) {
            System.out.print(strings.get(i));
        }
        System.out.println("\n_________________________________________");

        for (int i = 0; i < strings.size(); i++) {
            // Removing while moving forward skips the element right after each removed one.
            if (strings.get(i).equals("") || strings.get(i).equals(" ") || strings.get(i).equals("  ")){
                strings.remove(i);
            }
        }
        // Intermediate results are appended to this copy, so the shared pool list gains no
        // entries.
        ArrayList<NamedSet> data = (ArrayList<NamedSet>) sets.clone();
        for (int i = 0; i < data.size(); i++) {
            System.out.println(data.get(i).getTitle());
        }


        int idRIGHT = 0;
        int idLEFT = 0;
        int step = 0;
        for (int i = 0; i < strings.size(); i++) {

            // Any token that is not a letter or a number is an operator. Its two operands are the
            // two tokens just before it; with fewer the formula is incorrect.
            if (!Pattern.matches("[A-Z]|[0-9]+", strings.get(i))) {
                int leftPosition = i - 2;
                if (leftPosition < 0) {
                    result = null;
                    break;
                }
                String LEFT = strings.get(leftPosition);
                int rightPosition = i - 1;
                String RIGHT = strings.get(rightPosition);
                String SIGN = strings.get(i);
                System.out.println("LEFT: " + LEFT);
                System.out.println("RIGHT: " + RIGHT);
                // The lookup takes the last title equal to RIGHT, and likewise for LEFT, so one set
                // can be both operands. A name that no title matches makes the formula incorrect.
                idRIGHT = -1;
                idLEFT = -1;
                for (int s = 0; s < data.size(); s++) {
                    if (data.get(s).getTitle().equals(RIGHT)) {
                        idRIGHT = s;
                    }
                    if (data.get(s).getTitle().equals(LEFT)) {
                        idLEFT = s;
                    }
                }
                if (idLEFT < 0 || idRIGHT < 0) {
                    result = null;
                    break;
                }
                System.out.println("idLEFT: " + leftPosition + "\n" + "idRIGHT: " + rightPosition + "\n" + "SIGN: " + i);

                System.out.println("LEFT: " + data.get(idLEFT).getValue());
                System.out.println("RIGHT: " + data.get(idRIGHT).getValue());
                System.out.println("SIGN: " + SIGN);

                switch (SIGN) {
                    case "\\":
                        SetOperations operations2 = new SetOperations(data.get(idLEFT), data.get(idRIGHT));
                        // The new set's title is the step counter as a decimal string, and the
                        // left operand is later renamed to it. Step 0 gets "0", step 1 gets "1",
                        // and so on.
                        data.add(new NamedSet(Integer.toString(step), operations2.difference()));
                        result = operations2.difference();
                        //сохраняем новый сет в пул сетов
                        System.out.println("ID: " + i + "\nCURRENTSIGN: " + strings.get(i));
                        // The operator is removed before its right operand. Index i is larger, so
                        // rightPosition (i-1) still points at the right operand after the first
                        // removal.
                        strings.remove(i);
                        strings.remove(rightPosition);
                        break;
                    case "∩":
                        SetOperations operations3 = new SetOperations(data.get(idLEFT), data.get(idRIGHT));
                        data.add(new NamedSet(Integer.toString(step), operations3.intersection()));
                        result = operations3.intersection();
                        //сохраняем новый сет в пул сетов
                        strings.remove(i);
                        strings.remove(rightPosition);
                        break;
                    case "△":
                        SetOperations operations4 = new SetOperations(data.get(idLEFT), data.get(idRIGHT));
                        data.add(new NamedSet(Integer.toString(step), operations4.symmetricDifference()));
                        result = operations4.symmetricDifference();
                        //сохраняем новый сет в пул сетов
                        strings.remove(i);
                        strings.remove(rightPosition);
                        break;
                    case "∪":
                        SetOperations operations5 = new SetOperations(data.get(idLEFT), data.get(idRIGHT));
                        data.add(new NamedSet(Integer.toString(step), operations5.union()));
                        System.out.println("NO");
                        result = operations5.union();
                        //сохраняем новый сет в пул сетов
                        strings.remove(i);
                        strings.remove(rightPosition);
                        break;
                }
                // the left operand is replaced by the name of the newly added set
                strings.set(leftPosition, Integer.toString(step));
                // The counter makes each intermediate title distinct, so a later lookup can find
                // it by title.
                step++;
                System.out.println("____________________________________");
                for (int k = 0; k < strings.size(); k++) {
                    System.out.println(strings.get(k));
                }
                System.out.println("____________________________________");
                // restart the scan over the shortened expression
                i = -1;
            }
        }

        // NamedSet.formulaResult is static and is read back by onCreateView to show the expression
        // result, or the incorrect-formula notice when it is null.
        NamedSet.formulaResult = result;
    }

    /**
     * Opens a single-choice list of all set titles. The tapped index is stored for the side given
     * by the selected view, then labels and results are redrawn.
     */
    private void showSetChooser(final TextView selected) {
        final CharSequence[] setNames = new CharSequence[sets.size()];
        for (int i = 0; i < sets.size(); i++) {
            setNames[i] = sets.get(i).getTitle();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle("Выберите множество: ");

        // The set chosen so far for this side is the preselected item.
        builder.setSingleChoiceItems(setNames, selected == leftSelection ? leftIndex : rightIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Comparison is by reference, so any view other than leftSelection updates the
                // right side.
                if (selected == leftSelection) {
                    leftSelection.setText(sets.get(which).getTitle());
                    leftIndex = which;
                } else {
                    rightSelection.setText(sets.get(which).getTitle());
                    rightIndex = which;
                }
                dialog.dismiss();
                updateOperationLabels();
                updateResults();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * leftIndex and rightIndex must be valid indices into sets, otherwise get throws.
     */
    private void updateOperationLabels() {
        unionText.setText(sets.get(leftIndex).getTitle() + " U " + sets.get(rightIndex).getTitle());
        intersectionText.setText(sets.get(leftIndex).getTitle() + " ∩ " + sets.get(rightIndex).getTitle());
        differenceText.setText(sets.get(leftIndex).getTitle() + " \\ " + sets.get(rightIndex).getTitle());
        symmetricText.setText(sets.get(leftIndex).getTitle() + " △ " + sets.get(rightIndex).getTitle());
    }

    /**
     * Recomputes all four binary results for the currently chosen pair.
     */
    private void updateResults() {
        SetOperations operations = new SetOperations(sets.get(leftIndex), sets.get(rightIndex));

        unionResult.setText("Result: { " + operations.union() + " }");
        intersectionResult.setText("Result: { " + operations.intersection() + " }");
        differenceResult.setText("Result: { " + operations.difference() + " }");
        symmetricResult.setText("Result: { " + operations.symmetricDifference() + " }");
    }

    @SuppressLint({"LongLogTag", "ResourceType"})
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState){
        Log.d("LOG -> [calculate_result_fragment ~ OnCreateView]:", "OK");

        //инициализация вью, синхронизация фрагмента с основной активностью
        rootView = inflater.inflate(R.layout.calculate_result_fragment, container, false);
        MainActivity.toolbar.setSubtitle(getString(R.string.additionally_result_calculate));
        rightSpinner = rootView.findViewById(R.id.spinner_right);
        leftSpinner = rootView.findViewById(R.id.spinner_left);

        unionText = rootView.findViewById(R.id.namePluralO);
        intersectionText = rootView.findViewById(R.id.namePluralT);
        differenceText = rootView.findViewById(R.id.namePluralTh);
        symmetricText = rootView.findViewById(R.id.namePluralF);

        unionResult = rootView.findViewById(R.id.textView1);
        intersectionResult = rootView.findViewById(R.id.textView2);
        differenceResult = rootView.findViewById(R.id.textView3);
        symmetricResult = rootView.findViewById(R.id.textView4);

        resultTitle = rootView.findViewById(R.id.namePluralE);
        resultText = rootView.findViewById(R.id.textView5);
        sets = (ArrayList<NamedSet>) CalculateMainFragment.savedItems.clone();
        // Evaluation runs before the selection views are bound. It reads the static boundFormula,
        // and its result is shown below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) evaluateExpression(NamedSet.boundFormula);

        leftSelection = rootView.findViewById(R.id.textLeft);
        rightSelection = rootView.findViewById(R.id.textRight);

        // From here, sets is the shared list itself, so the indices refer to
        // CalculateMainFragment.savedItems. An empty pool makes get(0) throw.
        sets = CalculateMainFragment.savedItems;
        leftSelection.setText(sets.get(leftIndex).getTitle());
        rightSelection.setText(sets.get(rightIndex).getTitle());


        // An empty title means no expression was entered, so a placeholder is shown instead of the
        // stored value.
        if (NamedSet.boundFormula.equals("")) {
            resultTitle.setText("inactive");
            resultText.setText("Result: {}");
        } else {
            resultText.setText(NamedSet.formulaResult == null ? getString(R.string.status_binding_incorrect) : "Result: { " + NamedSet.formulaResult + " }");
            resultTitle.setText(NamedSet.boundFormula);
        }

        updateOperationLabels();
        // Below API N the result rows keep their layout text, and evaluateExpression was also
        // skipped above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) updateResults();

        // The spinner label and the selection text open the same chooser for their side, so either
        // one can be tapped.
        leftSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetChooser(leftSelection);
            }
        });

        rightSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetChooser(rightSelection);
            }
        });

        leftSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetChooser(leftSelection);
            }
        });

        rightSelection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSetChooser(rightSelection);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
