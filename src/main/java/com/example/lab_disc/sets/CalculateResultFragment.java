/*
 * Shows the details of one set chosen in the list: its name, its elements, its cardinality and the
 * text of its power set. The set is found by SetListAdapter.selectedIndex in
 * CalculateMainFragment.savedItems, the snapshot the main fragment writes on pause.
 * buildPowerSetText lists the subsets from NamedSet.parseNumbers in order of size.
 */
package com.example.lab_disc.sets;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;

import java.util.ArrayList;

public class CalculateResultFragment extends Fragment {
    View rootView;
    private TextView nameText;
    private TextView elementsText;
    private TextView cardinalityText;
    private TextView subsetsText;
    /**
     * Replaced in onCreateView by a reference to the main fragment's snapshot list, not a copy.
     */
    ArrayList<NamedSet> items = new ArrayList<NamedSet>();
    int index;

    /**
     * Builds the text "β(X) = {∅, ...}". It lists the singletons, then all pairs, then for each
     * size k from 3 up, every subset of k elements. For numbers [1,2,3,4] the tail reads
     * ",{1,2,3},{1,2,4},{1,3,4},{2,3,4},{1,2,3,4}}".
     */
    private String buildPowerSetText() {
        // The empty set always comes first, so a set with no numbers prints as "β(X) = {∅}" for a
        // title X.
        String powerSetText = "β(" + items.get(index).getTitle() + ") = {∅";
        ArrayList numbers = items.get(index).parseNumbers();

        for (int i = 0; i < numbers.size(); i++) {
            powerSetText = powerSetText + ", {" + numbers.get(i) + "}";

        }

        for (int i = 0; i < numbers.size(); i++) {
            for (int j = i + 1; j < numbers.size(); j++) {
                powerSetText = powerSetText + ", {" + numbers.get(i) + "," + numbers.get(j) + "}";
            }
        }

        // Each bit mask with i bits set picks one subset of i elements.
        StringBuilder larger = new StringBuilder();
        // For sizes 3 and up, all 2^n masks are scanned once per size, and bit j selects
        // numbers[j]. Example for four numbers and size 3: masks 7, 11, 13 and 14 give {1,2,3},
        // {1,2,4}, {1,3,4} and {2,3,4}.
        for (int i = 3; i <= numbers.size(); i++) {
            for (long mask = 0; mask < (1L << numbers.size()); mask++) {
                if (Long.bitCount(mask) != i) {
                    continue;
                }
                larger.append(",{");
                // written counts the elements already printed, so commas go only between elements.
                for (int j = 0, written = 0; j < numbers.size(); j++) {
                    if ((mask >> j & 1) == 1) {
                        larger.append(written++ == 0 ? "" : ",").append(numbers.get(j));
                    }
                }
                larger.append("}");
            }
        }
        powerSetText = powerSetText + larger;
        powerSetText = powerSetText + "}";
        return powerSetText;
    }

    @SuppressLint({"LongLogTag", "ResourceType"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("LOG -> [calculate_result_fragment ~ OnCreateView]:", "OK");
        rootView = inflater.inflate(R.layout.calculate_settings_plural, container, false);
        // index must be within this list's range, because every get(index) below depends on it.
        items = CalculateMainFragment.savedItems;
        index = SetListAdapter.selectedIndex;
        MainActivity.toolbar.setSubtitle(getString(R.string.info_plurals) + " " + items.get(index).getTitle());

        nameText = rootView.findViewById(R.id.pluralName);
        elementsText = rootView.findViewById(R.id.pluralCounts);
        cardinalityText = rootView.findViewById(R.id.pluralSila);
        subsetsText = rootView.findViewById(R.id.PluralBoolean);

        nameText.setText(items.get(index).getTitle());
        elementsText.setText(items.get(index).getValue());
        // The cardinality comes from countNumbers, separately from the parseNumbers list used for
        // the power set.
        cardinalityText.setText("|" + items.get(index).getTitle() + "| = " + items.get(index).countNumbers());
        String powerSetText = buildPowerSetText();
        subsetsText.setText(powerSetText);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
