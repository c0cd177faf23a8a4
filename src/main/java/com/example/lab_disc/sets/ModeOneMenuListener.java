/*
 * Routes a FAB menu choice to the fragment held by the FabMenuListener it wraps, either changing
 * the shared static items list or changing the screen shown.
 */
package com.example.lab_disc.sets;

import android.content.DialogInterface;
import android.view.View;

import com.app.calculate_discrete.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * Handles menu clicks in demo mode 1; 0 adds a set, 1 opens results when there is a set, and 2
 * opens the formula dialog.
 */
class ModeOneMenuListener implements DialogInterface.OnClickListener {
    final FabMenuListener outer;

    ModeOneMenuListener(FabMenuListener listener) {
        outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int btnId) {
        switch (btnId) {
            case 0:
                outer.fragment.addElement();
                // addElement has just added a set, so this hides the placeholder text.
                if (CalculateMainFragment.items.size() > 0) {
                    outer.fragment.emptyText.setVisibility(View.GONE);
                } else {
                    outer.fragment.emptyText.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // The result screen needs at least one set; otherwise a main_fragment_er_for_start
                // snackbar appears on the anchor view.
                if (CalculateMainFragment.items.size() > 0) {
                    // Kept in pendingFragment before replaceFragment puts it on the back stack.
                    outer.fragment.pendingFragment = new ResultFragment();
                    outer.fragment.replaceFragment(outer.fragment.pendingFragment);
                } else {
                    Snackbar.make(outer.anchor, outer.fragment.getString(R.string.main_fragment_er_for_start), Snackbar.LENGTH_LONG).show();
                }
                break;
            case 2:
                outer.fragment.showBindingDialog();
                break;
        }
    }
}
