package com.seldarex.mundodepeliculasyserieshd.caratulas;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.seldarex.mundodepeliculasyserieshd.R;

/**
 * Shows the "EnlaceCapturado" link in a web view, for the servers whose video no scraper finds.
 */
public class amazon_iframe extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modal_webview);

        WebView webView = findViewById(R.id.webView_amazon);
        webView.getSettings().setJavaScriptEnabled(true);
        // Without its own WebViewClient, a web view hands link clicks to an outside browser. With
        // one, pages keep loading inside this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getExtras().getString("EnlaceCapturado"));
    }
}
