/*
 * Shows a native ad inside a list row. The ad unit id comes from the "NATIVO" preference and is
 * read in the constructor. An id starting with "ca-app-pub" takes the AdMob path, and any other id
 * goes to the Facebook Audience Network path. Each path loads asynchronously and fills the row
 * only when its load callback fires. init does nothing, so binding a recycled row leaves the ad it
 * already holds.
 */
package com.seldarex.mundodepeliculasyserieshd.holder;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeHolder extends RecyclerView.ViewHolder {

    private LinearLayout layoutNative;
    /**
     * Set to true when a Facebook request starts and back to false in onAdLoaded. It stays true
     * after a failed load, because onError does nothing.
     */
    private boolean loading = false;
    private NativeAd nativeAd;
    private UnifiedNativeAd nativeAdmob;

    public NativeHolder(@NonNull View itemView) {
        super(itemView);
        layoutNative = itemView.findViewById(R.id.layoutNative);
        loading = false;
        // The ad is requested once per holder, at creation, not on each bind. The preference is
        // read again inside whichever load method runs.
        if (Preferences.obtenerPreferenceString(itemView.getContext(), "NATIVO").startsWith("ca-app-pub")) {
            nativoAdmob();
        } else {
            nativoFacebook();
        }
    }

    public void init() {

    }

    private void nativoAdmob() {
        AdLoader.Builder builder = new AdLoader.Builder(itemView.getContext(), Preferences.obtenerPreferenceString(itemView.getContext(), "NATIVO"));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                try {
                    // Si este callback sucede entonces el objeto anuncio nativo ya se cargo con un anuncio listo para ser mostrado
                    if (nativeAdmob != null) {
                        nativeAdmob.destroy();
                    }
                    // The template is shown only once an ad has arrived. Any exception while
                    // styling or filling it is caught and dropped, which leaves the row without an
                    // ad instead of ending the list.
                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                    TemplateView template = itemView.findViewById(R.id.my_template);
                    template.setVisibility(View.VISIBLE);
                    template.setStyles(styles);
                    template.setNativeAd(unifiedNativeAd);
                } catch (Exception e) {

                }
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void nativoFacebook() {
        nativeAd = new NativeAd(itemView.getContext(), Preferences.obtenerPreferenceString(itemView.getContext(), "NATIVO"));
        loading = true;
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                loading = false;
                // Render native ad
                View adView = NativeAdView.render(itemView.getContext(), nativeAd);
                // Converts 250 dp to pixels for the current screen density. For example, on a
                // display with density 2.0 this gives 500 px.
                int heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, itemView.getContext().getResources().getDisplayMetrics());
                // Clearing the container first keeps exactly one rendered ad in the row, even if
                // this callback runs more than once.
                layoutNative.removeAllViews();
                layoutNative.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightInPixels));
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // The listener is attached through the load config. The media cache flag ALL asks the SDK
        // to cache all of the ad's media as part of the load.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL).build());
    }
}
