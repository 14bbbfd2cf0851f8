// Stand-in for com.amitshekhar.android:android-networking (Fast Android Networking), which no
// registry here serves: one GET request, run off the main thread through the JDK's HttpURLConnection;
// the body goes to onResponse, or an ANError to onError on a failure or a non-2xx status, both on the
// main thread. Spaces in the url are sent encoded, as the library's OkHttp does.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ANRequest {
    private static final ExecutorService HILOS = Executors.newCachedThreadPool();

    private final String url;

    private ANRequest(String url) {
        this.url = url;
    }

    public void getAsString(final StringRequestListener listener) {
        final Handler principal = new Handler(Looper.getMainLooper());
        HILOS.execute(new Runnable() {
            @Override
            public void run() {
                String cuerpo = null;
                ANError error = null;
                try {
                    HttpURLConnection conexion = (HttpURLConnection) new URL(url.replace(" ", "%20")).openConnection();
                    int estado = conexion.getResponseCode();
                    // A non-2xx status ends in an ANError holding only the text "HTTP n", while
                    // the library's ANError also gives the status through getErrorCode() and the
                    // reply through getErrorBody().
                    if (estado / 100 != 2) {
                        error = new ANError("HTTP " + estado);
                    } else {
                        try (InputStream in = conexion.getInputStream()) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            byte[] buffer = new byte[8192];
                            for (int n; (n = in.read(buffer)) > 0; ) {
                                bytes.write(buffer, 0, n);
                            }
                            cuerpo = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
                        }
                    }
                    conexion.disconnect();
                } catch (Exception e) {
                    error = new ANError(e.toString());
                }
                final String respuesta = cuerpo;
                final ANError fallo = error;
                principal.post(new Runnable() {
                    @Override
                    public void run() {
                        if (fallo != null) {
                            listener.onError(fallo);
                        } else {
                            listener.onResponse(respuesta);
                        }
                    }
                });
            }
        });
    }

    public static class GetRequestBuilder {
        private final String url;

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public ANRequest build() {
            return new ANRequest(url);
        }
    }
}
