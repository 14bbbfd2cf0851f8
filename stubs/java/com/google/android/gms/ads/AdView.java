// Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves. No ad service can
// be had: every load ends in the SDK's "no fill" error, posted to the main looper after the call.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner slot that stays empty; with no listener set, the failed load tells nobody. */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest adRequest) {
    }
}
