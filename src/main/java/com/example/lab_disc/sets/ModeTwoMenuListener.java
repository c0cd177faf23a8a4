/*
 * Used by FabMenuListener for any demoMode other than 1. It offers the same three actions as
 * ModeOneMenuListener: add a set, open ResultFragment when at least one set exists, or show the
 * formula dialog. Opening the results also requests an interstitial ad when MainActivity.adStatus
 * is "0".
 */
package com.example.lab_disc.sets;

import android.content.DialogInterface;
import android.view.View;

import com.app.calculate_discrete.R;
import com.example.lab_disc.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

class ModeTwoMenuListener implements DialogInterface.OnClickListener {
    final FabMenuListener outer;

    ModeTwoMenuListener(FabMenuListener listener) {
        outer = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int btnId) {
        switch (btnId) {
            case 0:
                outer.fragment.addElement();
                // After addElement the list holds at least one set, so the placeholder is hidden.
                if (CalculateMainFragment.items.size() > 0) {
                    outer.fragment.emptyText.setVisibility(View.GONE);
                } else {
                    outer.fragment.emptyText.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // With no set to show, a snackbar appears instead of the result screen.
                if (CalculateMainFragment.items.size() > 0) {
                    if (MainActivity.adStatus == "0") {
                        // The ad load runs alongside the navigation below; FullScreenAdCallback
                        // shows the ad whenever loading finishes, without holding up the
                        // ResultFragment.
                        AdRequest adRequest = new AdRequest.Builder().build();
                        final InterstitialAd ad = new InterstitialAd(outer.fragment.getContext());
                        ad.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                        ad.loadAd(adRequest);
                        ad.setAdListener(new FullScreenAdCallback(this, ad));
                    }
                    outer.fragment.pendingFragment = new ResultFragment();
                    outer.fragment.replaceFragment(outer.fragment.pendingFragment);
                } else {
                    Snackbar
                            .make(outer.anchor, outer.fragment.getString(R.string.main_fragment_er_for_start), Snackbar.LENGTH_LONG)
                            .show();
                }
                break;
            case 2:
                outer.fragment.showBindingDialog();
                break;
        }
    }
}
