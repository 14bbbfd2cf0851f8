/*
 * Shows the server-error layout. A tap on the exit text closes this activity and the ones below it
 * in the task. The splash screen opens it when the server marks the service as suspended.
 */
package com.seldarex.mundodepeliculasyserieshd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seldarex.mundodepeliculasyserieshd.R;

public class ErrorServerActivity extends AppCompatActivity {
    private TextView tvSalir;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_error_server);
        tvSalir = findViewById(R.id.tvSalir);
        tvSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity also finishes the activities below this one that share its
                // affinity, so no earlier screen is left to go back to.
                finishAffinity();
            }
        });
    }
}
