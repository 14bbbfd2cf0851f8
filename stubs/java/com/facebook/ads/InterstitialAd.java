// Stand-in for the Facebook Audience Network SDK, which no registry here serves. No ad service can
// be had: every load ends in the SDK's "no fill" error, posted to the main looper after the call.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public void loadAd(LoadAdConfig config) {
        config.cargar(this);
    }

    /** Never true: no ad is ever loaded. */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
