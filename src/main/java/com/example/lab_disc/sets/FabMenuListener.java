/*
 * Opens the FAB menu as a styled choice dialog, pairing the fragment's current menuItems with
 * three icons by position. MainActivity.demoMode selects the look and the click handler: 1 gives a
 * grey alternate style with ModeOneMenuListener, and any other value gives a red style with
 * ModeTwoMenuListener.
 */
package com.example.lab_disc.sets;

import android.graphics.Color;
import android.view.View;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;

import dialogs.styled.choice.builder.ChoiceDialogBuilder;

class FabMenuListener implements View.OnClickListener {
    /**
     * Read by the mode listeners through their outer field: the fragment to act on and the view
     * used as the snackbar anchor.
     */
    final CalculateMainFragment fragment;
    final View anchor;

    FabMenuListener(CalculateMainFragment f, View view) {
        fragment = f;
        anchor = view;
    }

    @Override
    public void onClick(View view) {
        ChoiceDialogBuilder builder = new ChoiceDialogBuilder(fragment.getContext());

        String menuHeader = fragment.getResources().getString(R.string.Combinatorics_mode);
        int[] menuItemIcons = {R.drawable.ic_add_element, R.drawable.ic_correct_element, R.drawable.ic_priv_element};

        switch (MainActivity.demoMode) {
            case 1:
                builder.setTitle(menuHeader);
                builder.setAlternateStyle(true);
                builder.setColor(Color.GRAY);
                builder.setItems(fragment.menuItems, menuItemIcons, new ModeOneMenuListener(this));
                break;
            default:
                builder.setTitle(menuHeader);
                builder.setColor(Color.RED);
                builder.setAlternateStyle(false);
                builder.setColor(Color.parseColor("#FF5252"));
                builder.setItems(fragment.menuItems, menuItemIcons, new ModeTwoMenuListener(this));
                break;
        }
        builder.show();
    }
}
