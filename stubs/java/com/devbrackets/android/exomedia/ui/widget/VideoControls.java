// Stand-in for com.devbrackets.android:exomedia, which no registry here serves: the controls over
// the video, of which the app only sets the title; it shows that title over the picture.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.TextView;

public class VideoControls extends FrameLayout {
    private final TextView titulo;

    public VideoControls(Context context) {
        super(context);
        titulo = new TextView(context);
        titulo.setTextColor(Color.WHITE);
        titulo.setPadding(32, 32, 32, 32);
        addView(titulo);
    }

    public void setTitle(CharSequence title) {
        titulo.setText(title);
    }
}
