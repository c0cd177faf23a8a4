package com.example.lab_disc.sets;

import android.content.DialogInterface;
import android.view.View;

/**
 * Handles menu clicks in demo mode 1; 0 adds a set, 1 opens results without checks, and 2 opens
 * the formula dialog.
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
                if (CalculateMainFragment.items.size() > 0) {
                    outer.fragment.emptyText.setVisibility(View.GONE);
                } else {
                    outer.fragment.emptyText.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // The results screen is opened here even when the list is empty.
                outer.fragment.pendingFragment = new ResultFragment();
                outer.fragment.replaceFragment(outer.fragment.pendingFragment);
                break;
            case 2:
                outer.fragment.showBindingDialog();
                break;
        }
    }
}
