package com.dormetec.romaest.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

public class MapActivity extends Activity {

    WebView mWebView;
    ProgressBar Pbar;
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        NavigationBarManager.attachToActivity(this, NavigationBarManager.NAVIGATION_BAR_NORMAL);

        this.mWebView = (WebView) findViewById(R.id.webViewMap);
        Pbar=(ProgressBar)findViewById(R.id.progressBar);

        this.mWebView.getSettings().setLoadsImagesAutomatically(true);
        this.mWebView.getSettings().setJavaScriptEnabled(true);
        this.url = "http://www.mall.example/app/maps.php";

        if (getIntent().getExtras() != null) {
            String requestedUrl = getIntent().getStringExtra("url");
            if (isWebUrl(requestedUrl)) {
                url = requestedUrl;
            }
        }
        Log.i("Map", "url = "+ url);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                boolean result = url.startsWith("romaest://");

                if (result) {
                    String newUrl = url.replace("romaest://", "http://");
                    // Launch another Activity that handles romaest:// protocol
                    Intent intent = new Intent(MapActivity.this, WebViewActivity.class);
                    intent.putExtra("url", newUrl);
                    intent.putExtra("favorites", true);
                    MapActivity.this.startActivity(intent);
                }

                // Returning true stops this view from loading the custom-scheme link; false lets
                // the WebView load any other URL itself.
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar appears on each page start and is hidden again in onPageFinished.
                Pbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Pbar.setVisibility(View.GONE);

            }
        });

        // finally load the url
        mWebView.loadUrl(url);
        mWebView.setBackgroundColor(0x1000000);
    }

    private static boolean isWebUrl(String value) {
        if (value == null) {
            return false;
        }
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
