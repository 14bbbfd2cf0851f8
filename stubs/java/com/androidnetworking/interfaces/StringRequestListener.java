// Stand-in for com.amitshekhar.android:android-networking (Fast Android Networking), which no
// registry here serves: the listener that gets the reply body as text, on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError anError);
}
