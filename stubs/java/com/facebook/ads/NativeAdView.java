// Stand-in for the Facebook Audience Network SDK, which no registry here serves. No ad service can
// be had: every load ends in the SDK's "no fill" error, posted to the main looper after the call.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    /** Only reached after onAdLoaded, which never comes; an empty view all the same. */
    public static View render(Context context, NativeAd nativeAd) {
        return new View(context);
    }
}
