/*
 * Support screen with one tappable row. Tapping it opens a fixed Telegram invite link through an
 * ACTION_VIEW intent, so the system picks the Telegram app or a browser to handle it.
 */
package com.seldarex.mundodepeliculasyserieshd.opciones;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.seldarex.mundodepeliculasyserieshd.R;

public class Soporte extends AppCompatActivity {

     LinearLayout Telegram;

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soporte);

        Telegram=findViewById(R.id.Telegram);

        Telegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://t.me/joinchat/EXAMPLE_INVITE_CODE");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // startActivity throws ActivityNotFoundException when no installed app can handle
                // the link.
                startActivity(it);
            }

        });


    }
}
