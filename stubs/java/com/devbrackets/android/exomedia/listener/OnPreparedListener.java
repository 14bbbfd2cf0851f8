// Stand-in for com.devbrackets.android:exomedia, which no registry here serves: told when the
// video view's source is ready to play.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
