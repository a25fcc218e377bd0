package com.dormetec.romaest.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dormetec.romaest.app.provider.favorites.FavoritesContentValues;
import com.dormetec.romaest.app.provider.favorites.FavoritesCursor;
import com.dormetec.romaest.app.provider.favorites.FavoritesSelection;

public class WebViewActivity extends Activity {

    WebView mWebView;
    ProgressBar Pbar;
    /**
     * True when the loaded URL contains "stores.php"; links opened from such a page carry the
     * "favorites" extra.
     */
    boolean isStorePage;
    String url;
    WebAppInterface bridge;
    /** Set when the star asks the page for its logo: the bridge saves a favorite only in answer. */
    volatile boolean logoRequested;
    /**
     * Run through loadUrl, it reads the src of the element with id logo and passes it to the
     * bridge; it relies on the page defining $.
     */
    String jsString = "javascript:JavaBridge.getStoreLogo($('#logo').attr('src'));";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isStorePage = false;
        setContentView(R.layout.activity_web_view);
        Pbar = (ProgressBar) findViewById(R.id.progressBar);


        // Without extras nothing is loaded and no navigation bar is attached.
        if (getIntent().getExtras() != null) {

            mWebView = (WebView) findViewById(R.id.webview);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setLoadsImagesAutomatically(true);

            url = getIntent().getStringExtra("url");

            // The favorites bar shows its on or off state by whether a favorite row already has
            // this exact URL.
            if (getIntent().getBooleanExtra("favorites",false)) {

                FavoritesSelection favoritesSelection = new FavoritesSelection();
                favoritesSelection.url(url);
                FavoritesCursor favoriteCursor = favoritesSelection.query(getContentResolver());

                if (favoriteCursor.getCount() > 0) {
                    NavigationBarManager.attachToActivity(this, NavigationBarManager.NAVIGATION_BAR_FAVORITES_ON);
                } else {
                    NavigationBarManager.attachToActivity(this, NavigationBarManager.NAVIGATION_BAR_FAVORITES_OFF);
                }
                favoriteCursor.close();

            } else {
                NavigationBarManager.attachToActivity(this, NavigationBarManager.NAVIGATION_BAR_NORMAL);
            }


            if (url.contains("stores.php")) {
                isStorePage = true;
            }

            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {

                    // Returning true keeps the WebView from loading the link itself; any other
                    // link returns false and loads in place.
                    if (url.startsWith("romaest://")) {
                        if (! url.contains("maps.php")) {
                            Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                            intent.putExtra("url", url.replace("romaest://", "http://"));
                            if (isStorePage)
                                intent.putExtra("favorites",true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(WebViewActivity.this, MapActivity.class);
                            intent.putExtra("url", url.replace("romaest://", "http://"));
                            startActivity(intent);
                        }



                        return true;
                    } else {
                        return false;
                    }

                }


                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Pbar.setVisibility(View.VISIBLE);

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    Pbar.setVisibility(View.GONE);
                    view.setBackgroundColor(0x01000000);

                    // setLayerType exists only from API 11, hence the version check.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }


                }

            });

            bridge = new WebAppInterface(this);
            // Page script reaches this object as JavaBridge, the name jsString calls.
            mWebView.addJavascriptInterface(bridge, "JavaBridge");



            mWebView.loadUrl(url);
        }

    }

    /**
     * An existing favorite row for this URL is removed at once; otherwise the favorite is added
     * later, once the page answers through the bridge.
     */
    public void addOrRemoveToFavorite() {
        //prima di salvare controlliamo se dobbiamo aggiungere o rimuovere dai preferiti questo store
        FavoritesSelection selection = new FavoritesSelection();
        selection.url(url);
        FavoritesCursor cursor = selection.query(getContentResolver());
        if (cursor.getCount() > 0) {
            selection.delete(getContentResolver());
        } else {
            // Set before the script runs so the bridge accepts the answer it triggers.
            logoRequested = true;
            mWebView.loadUrl(jsString);
        }
        cursor.close();

    }

    public void addFavorite() {
        //aggiungiamo lo store ai preferiti
        FavoritesContentValues favorite = new FavoritesContentValues();
        favorite.putUrl(url);
        // Every ".././" is removed from the logo source before it is appended to the fixed site
        // base, e.g. ".././img/logo.png" becomes "img/logo.png".
        favorite.putLogo("http://www.shopping-app.example/"+bridge.result.replace(".././",""));
        favorite.insert(getContentResolver());
    }




    public class WebAppInterface {
        WebViewActivity activity;
        public String result;

        /** Instantiate the interface and keep the activity */
        WebAppInterface(WebViewActivity c) {
            activity = c;
        }

        /** Receive the store logo that the star asked the web page for, and save the favorite */
        @JavascriptInterface
        public void getStoreLogo(String storeLogo) {
            // Calls the star did not ask for, from this page's or any other script, are ignored.
            if (!activity.logoRequested) {
                return;
            }
            // Cleared first so a second call without a new star tap is ignored. Bridge methods run
            // on a WebView background thread rather than the UI thread, which is why the flag is
            // volatile.
            activity.logoRequested = false;
            result = storeLogo;
            Log.i("Favorite", "logo = "+bridge.result);
            // addFavorite reads result through the activity's bridge field, which is this same
            // object.
            activity.addFavorite();
        }
    }
}
