// Stand-in for the YouTube Android Player API (never published as a package): only what inflating
// modal_youtube needs. A renderer of YouTube can't be had here; the view stays an empty frame.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
