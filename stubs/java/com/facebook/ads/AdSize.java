// Stand-in for the Facebook Audience Network SDK, which no registry here serves. No ad service can
// be had: every load ends in the SDK's "no fill" error, posted to the main looper after the call.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int altoDp;

    private AdSize(int altoDp) {
        this.altoDp = altoDp;
    }
}
