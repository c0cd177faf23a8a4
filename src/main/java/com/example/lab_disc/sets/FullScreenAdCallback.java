/*
 * Shows the interstitial ad passed to the constructor as soon as its load finishes, once isLoaded
 * confirms it.
 */
package com.example.lab_disc.sets;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

class FullScreenAdCallback extends AdListener {
    final InterstitialAd ad;

    FullScreenAdCallback(ModeTwoMenuListener listener, InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdLoaded() {
        if (ad.isLoaded()) {
            ad.show();
        }
    }
}
