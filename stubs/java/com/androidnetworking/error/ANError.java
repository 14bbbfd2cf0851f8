// Stand-in for com.amitshekhar.android:android-networking (Fast Android Networking), which no
// registry here serves: the error a failed request or a non-2xx reply ends in.
package com.androidnetworking.error;

public class ANError extends Exception {
    /**
     * Message only here, with no getErrorCode(), unlike the library.
     */
    public ANError(String message) {
        super(message);
    }
}
