/*
 * Drives a ProgressBar from one value to another as an Android Animation, and when the animation
 * reaches its end value it may show an AdMob interstitial behind a loading dialog.
 * applyTransformation maps each interpolated time to a progress value. Once that value equals the
 * target, it reads the INTERTITIAL preference and calls interstitialAdmob only if the value begins
 * with ca-app-pub; interstitialAdmob then uses the same preference as the ad unit id. The
 * constructor casts the given context to CaratulaPeliculas, so that activity must be the one
 * passed in.
 */
package com.seldarex.mundodepeliculasyserieshd.utilidades;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import com.seldarex.mundodepeliculasyserieshd.R;
import com.seldarex.mundodepeliculasyserieshd.caratulas.CaratulaPeliculas;
import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import java.util.Random;

public class ProgressBarAnimation extends Animation {
    private  final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private  final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    private  String GameID = "YOUR_UNITY_GAME_ID";
    private  boolean testMode = true;
    private String interstitialAdPlacement = "interticial";
    private com.facebook.ads.InterstitialAd interstitialAd;

    private Context context;
    private ProgressBar progressBar;
    /**
     * Start and end progress values; applyTransformation compares the interpolated value with to
     * using exact float equality to detect the end.
     */
    private float from;
    private float to;

    String AnuncioINtertitial;
    Random Numero;
    int output;

    public ProgressBarAnimation(Context context, ProgressBar progressBar, float from, float to) {
        // A context that is not a CaratulaPeliculas throws ClassCastException here, before any
        // field is assigned.
        AnuncioINtertitial=((CaratulaPeliculas)context).EnviarINTERTITIAL();
        this.context = context;
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Linear interpolation: with from 0 and to 100, an interpolatedTime of 0.25 gives 25, and
        // the int cast truncates, so 33.9 shows as 33.
        float value = from + (to - from) * interpolatedTime;
        progressBar.setProgress((int) value);
        // At the end of the animation, show the AdMob interstitial if one is configured
        if(value==to){
            if(Preferences.obtenerPreferenceString(context, "INTERTITIAL").startsWith("ca-app-pub")){
                interstitialAdmob();
            }
        }
    }

    private void showAdmobFullAd() {
    }

    /**
     * Shows a non-cancelable loading dialog while an interstitial loads with the stored unit id;
     * the dialog is dismissed on both load failure and success.
     */
    private void interstitialAdmob() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_loading);
        // A transparent window background leaves only the dialog_loading layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        final com.google.android.gms.ads.InterstitialAd mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        // The same preference that passed the ca-app-pub check in applyTransformation is used as
        // the ad unit id.
        mInterstitialAd.setAdUnitId(Preferences.obtenerPreferenceString(context, "INTERTITIAL"));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                dialog.dismiss();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                dialog.dismiss();
                // Calls show only when the ad reports itself loaded.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }

        });
        // The dialog is shown last, while the request started by loadAd is pending; one of the two
        // listener callbacks closes it.
        dialog.show();
    }

    private void IntertitialUnity() {
    }

    private void IntertitialIdColony() {
    }
}
