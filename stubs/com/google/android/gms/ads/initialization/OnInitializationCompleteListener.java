// Stand-in for the Google Mobile Ads SDK (no ad service here): the stand-in never calls it.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
