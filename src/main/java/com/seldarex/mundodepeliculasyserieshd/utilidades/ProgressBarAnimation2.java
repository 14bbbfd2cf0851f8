package com.seldarex.mundodepeliculasyserieshd.utilidades;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.seldarex.mundodepeliculasyserieshd.extras.Preferences;

import java.util.Random;

/**
 * Service that reads the interstitial setting that the splash saved on creation and branches on
 * its value.
 */
public class ProgressBarAnimation2 extends Service {
    private  final String APP_ID = "YOUR_ADCOLONY_APP_ID";
    private  final String ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    private  String GameID = "YOUR_UNITY_GAME_ID";
    private  boolean testMode = true;
    private String interstitialAdPlacement = "interticial";

    private float from;
    private float to;

    String AnuncioINtertitial;
    Random Numero;
    int output;

    int Min =1;
    int Max =7;

    private Context context;
    private ProgressBar progressBar;

    @Override
    public void onCreate() {
        // A service has no activity to ask, so the value is the INTERTITIAL preference, the same
        // one that the splash hands MainActivity.
        AnuncioINtertitial=Preferences.obtenerPreferenceString(this, "INTERTITIAL");
        Toast.makeText(this, AnuncioINtertitial, Toast.LENGTH_SHORT).show();

        // matches requires the whole string to equal the pattern, so only exactly "adcolony" or
        // "unity" select those branches; anything else falls back to AdMob. A null value throws
        // NullPointerException.
        if(AnuncioINtertitial.matches("adcolony")){
            IntertitialIdColony();
        }
        else if(AnuncioINtertitial.matches("unity")){
            IntertitialUnity();
        }
        else{
            showAdmobFullAd();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onCreate again.
        return START_STICKY;
    }
    private void showAdmobFullAd() {
        Numero = new Random();
        // Picks a uniform integer from Min to Max inclusive: nextInt(7 - 1 + 1) gives 0..6, plus 1
        // gives 1..7.
        output = Numero.nextInt(Max - Min + 1) + Min;
    }

    private void IntertitialUnity() {
    }

    private void IntertitialIdColony() {
    }
}
