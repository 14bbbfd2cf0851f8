// Stand-in for com.amitshekhar.android:android-networking (Fast Android Networking), which no
// registry here serves: a small working GET client over the JDK's HttpURLConnection.
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {
    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
