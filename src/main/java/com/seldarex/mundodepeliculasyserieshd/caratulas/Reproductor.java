package com.seldarex.mundodepeliculasyserieshd.caratulas;

import android.os.Bundle;

import com.seldarex.mundodepeliculasyserieshd.activity.ExoActivity;

/**
 * The player that the link scrapers open with the "EnlaceCapturado" extra: ExoActivity, which plays
 * its "url" extra.
 */
public class Reproductor extends ExoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the "url" extra is already there for everything
        // ExoActivity does during it.
        getIntent().putExtra("url", getIntent().getStringExtra("EnlaceCapturado"));
        super.onCreate(savedInstanceState);
    }
}
