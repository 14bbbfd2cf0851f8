// Stand-in for com.devbrackets.android:exomedia, which no registry here serves: a small working video
// view that hands playback to the platform's android.widget.VideoView and calls onPrepared when that
// one is prepared, with its VideoControls laid over it.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends FrameLayout {
    private final android.widget.VideoView video;
    private final VideoControls controles;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new android.widget.VideoView(context);
        controles = new VideoControls(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(controles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared();
            }
        });
    }

    public VideoControls getVideoControls() {
        return controles;
    }

    public void setVideoURI(Uri uri) {
        video.setVideoURI(uri);
    }

    public void start() {
        video.start();
    }
}
