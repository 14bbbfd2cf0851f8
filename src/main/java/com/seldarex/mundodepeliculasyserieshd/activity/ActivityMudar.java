/*
 * Shows a screen whose button opens the "url" extra through an ACTION_VIEW intent, so the system
 * picks the app that handles that address. The splash screen starts this activity when the server
 * response has a non-empty URL_MUDAR value.
 */
package com.seldarex.mundodepeliculasyserieshd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.seldarex.mundodepeliculasyserieshd.R;

public class ActivityMudar extends AppCompatActivity {
   private Button btnInstalar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mudar);
        // The address is read once here and captured by the click listener. The starting intent
        // must carry extras, because getExtras() is used without a check.
        final String url = getIntent().getExtras().getString("url");
        btnInstalar = findViewById(R.id.btnInstalar);
        btnInstalar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
    }
}
