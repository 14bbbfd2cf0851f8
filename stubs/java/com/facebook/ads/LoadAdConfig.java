// Stand-in for the Facebook Audience Network SDK, which no registry here serves. No ad service can
// be had: every load ends in the SDK's "no fill" error, posted to the main looper after the call.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** What loadAd receives: the listener that hears how the load ends. */
public class LoadAdConfig {
    private final AdListener listener;

    LoadAdConfig(AdListener listener) {
        this.listener = listener;
    }

    /** Every load ends without an ad: onError(NO_FILL) on the main looper, after loadAd returns. */
    void cargar(final Ad ad) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(ad, AdError.NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        private AdListener listener;

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The flag is ignored here, and no media is ever fetched to cache.
         */
        public Builder withMediaCacheFlag(NativeAdBase.MediaCacheFlag flag) {
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(listener);
        }
    }
}
