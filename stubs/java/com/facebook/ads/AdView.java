// Stand-in for the Facebook Audience Network SDK, which no registry here serves. No ad service can
// be had: every load ends in the SDK's "no fill" error, posted to the main looper after the call.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner slot of the banner's height that stays empty. */
public class AdView extends View implements Ad {
    private final int alto;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        // For example, 50 dp at density 2.0 gives a 100 px height.
        alto = Math.round(adSize.altoDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), alto);
    }

    public LoadAdConfig.Builder buildLoadAdConfig() {
        return new LoadAdConfig.Builder();
    }

    public void loadAd(LoadAdConfig config) {
        config.cargar(this);
    }

    public void destroy() {
    }
}
