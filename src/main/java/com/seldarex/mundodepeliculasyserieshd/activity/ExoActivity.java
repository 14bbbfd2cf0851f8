/*
 * Plays the video at the "url" extra full screen in an ExoMedia VideoView, titled with the
 * "titulo" extra. onCreate reads the extras and may call setupVideoView. That method registers
 * this activity as the prepared listener and sets the URI. The player then calls onPrepared, which
 * starts playback, so playback only begins once the source is prepared.
 */
package com.seldarex.mundodepeliculasyserieshd.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.seldarex.mundodepeliculasyserieshd.R;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoControls;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.yanzhenjie.loading.dialog.LoadingDialog;

public class ExoActivity extends AppCompatActivity implements OnPreparedListener {
    private VideoView videoView;
    private VideoControls videoControls;
    private LoadingDialog loading;
    private  String url;
    private Long id;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        videoView = findViewById(R.id.video_view);
        url = getIntent().getExtras().getString("url");
        id = getIntent().getExtras().getLong("id");
        // getLong returns 0 when the "id" extra is absent, so the player is set up only when no
        // nonzero id was passed. With a nonzero id the video view gets no source.
        if(id == null || id==0){
            setupVideoView();
        }
        loading = new LoadingDialog(this);
    }

    private void setupVideoView() {
        videoView.setOnPreparedListener(this);
        videoView.getVideoControls().setTitle(getIntent().getExtras().getString("titulo"));
        // If parsing or setting the URI throws, a short error toast is shown and the activity
        // closes instead of staying on an empty player.
        try{
            videoView.setVideoURI(Uri.parse(url));
        }catch (Exception e){
            Toast.makeText(this, "Error al cargar el video.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    public void onPrepared() {
        // Runs only after setupVideoView has registered this listener, so start() always follows
        // preparation of the URI that was set.
        videoView.start();
    }
}
