/*
 * Builds the home screen: on creation it fills a date label, then queues two Volley requests on
 * one shared queue, one for current weather and one for the events list that feeds an
 * auto-scrolling image pager with a page indicator. Each time the screen resumes it reloads up to
 * eight favorite slots from the favorites provider and restarts auto-scroll, which onPause stops.
 * The public methods taking a View open the side menu, external social pages, an email chooser, or
 * a favorite's stored URL. The events list and page indicator are shared by the events response
 * callback, the page listener and the pager adapter.
 */
package com.dormetec.romaest.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.applidium.shutterbug.utils.ShutterbugManager;
import com.dormetec.romaest.app.provider.favorites.FavoritesCursor;
import com.dormetec.romaest.app.provider.favorites.FavoritesSelection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.jasonfry.android.tools.ui.PageControl;

public class HomeActivity extends Activity  {

    private AutoScrollViewPager viewPager;
    private PageControl pageControl;

    /**
     * Filled by the events response with one map per event holding "image" and "url" strings, then
     * handed to the pager adapter.
     */
    ArrayList<HashMap> events;
    /**
     * Created once in onCreate before setupUI runs, since both network setup methods add their
     * requests to it.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        viewPager = (AutoScrollViewPager) findViewById(R.id.eventsBox);
        pageControl = (PageControl) findViewById(R.id.page_control);

        // adiciono arrayQueue per richieste web
        queue = Volley.newRequestQueue(this);

        setupUI();
   }


    /**
     * Only the date is set synchronously; the weather and events requests are queued here and
     * their callbacks may arrive in either order.
     */
    private void setupUI(){
        setOpenLabels();
        setWeather();
        setEventsSlideshow();
    }

    /**
     * Setta la data odierna
     */
    private void setOpenLabels(){
        // The pattern gives the day number, the standalone full month name and the year, in the
        // default locale.
        SimpleDateFormat df = new SimpleDateFormat("d LLLL y");
        Date today = Calendar.getInstance().getTime();
        TextView tv = (TextView) findViewById(R.id.dateTextView);
        tv.setText(df.format(today));
        Log.i("DATA", df.format(today));
    }

    /**
     * Recupera i dati sull'icona e la temperatura dall'API
     */
    private void setWeather(){

        // A null request body makes Volley send a GET; the JSON reply must carry "temperature" and
        // "icon" values readable as strings.
        JsonObjectRequest weatherRequest = new JsonObjectRequest(getString(R.string.weatherURL), null,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject weatherResponse) {

                    try {
                        // Appends a degree sign, e.g. a temperature of 21 is shown as "21°".
                        String temperature = weatherResponse.getString("temperature")+ "\u00B0";
                        String icon = weatherResponse.getString("icon");

                        TextView temperatureTV = (TextView) findViewById(R.id.temperatureTextView);
                        ImageView iconWeather = (ImageView) findViewById(R.id.iconWeather);
                        // The icon value is looked up as a drawable name in this package, so the
                        // names the server sends must match drawable resources; getIdentifier
                        // returns 0 when none exists.
                        int resourceId = getResources().getIdentifier(icon, "drawable", getPackageName());

                        iconWeather.setImageResource(resourceId);
                        temperatureTV.setText(temperature);
                        Log.i("WEATHER", temperature +" / "+icon);

                    } catch (JSONException exception) {
                        // Both values are read before any view is touched, so a missing key here
                        // leaves the icon and the temperature unchanged.
                        Log.i("WEATHER", "exception = "+exception.getLocalizedMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network or HTTP failures are only logged, and the weather views keep their
                    // layout defaults.
                    Log.i("WEATHER", "volleyError = "+ volleyError.getLocalizedMessage());
                }
            });

        queue.add(weatherRequest);
    }


    /**
     * Colleziono in un ArrayList le HashMap "image" / "url" degli eventi per lo Slideshow
     */
    private void setEventsSlideshow() {
        // Reset before the request is queued, so the response appends into a fresh list.
        events = new ArrayList<HashMap>();

        JsonArrayRequest eventsRequest = new JsonArrayRequest(getString(R.string.eventsURL),
            new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray eventsResponse) {
                    try {
                        /**
                         * Ciclo i nodi e costruisco url immagine HashMap per Slider eventi
                         */
                        for (int i = 0; i < eventsResponse.length(); i++) {
                            JSONObject event  = eventsResponse.getJSONObject(i);

                            String eventImageURL = "http://mall.example/images/slide/"+ event.getString("slide");
                            String eventURL = "http://mall.example/app/eventDetail.php?id="+ event.getString("id");
                            Log.i("EVENTI", eventImageURL);

                            HashMap<String, String> eventMap = new HashMap<String, String>();

                            eventMap.put("image", eventImageURL);
                            eventMap.put("url", eventURL);
                            events.add(eventMap);
                        }

                        // attacco l'ascoltatore per l'autoscroll
                        viewPager.setOnPageChangeListener(new EventsChangeListener());
                        // Listener and adapter are attached only after the whole loop, so a
                        // JSONException on any element skips pager setup, and the maps already
                        // built are never shown.
                        viewPager.setAdapter(new REImagePagerAdapter(events, getApplicationContext()));
                        viewPager.setInterval(2000); // dopo quanti ms effettuare lo slide
                        viewPager.startAutoScroll();

                        // attacco pagecontrol
                        if (events.size() > 0) {
                            // Guarded so that an empty array leaves the indicator untouched; page
                            // 0 matches the pager's first item.
                            pageControl.setPageCount(events.size());
                            pageControl.setCurrentPage(0);
                        }

                    } catch (JSONException exception) {
                        Log.i("EVENTI", "exception = "+ exception.getLocalizedMessage());
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.i("EVENTI", "volleyError = "+ volleyError.getLocalizedMessage());
                }
            });

        queue.add(eventsRequest);
    }


    /**
     * Maps cursor row i to button i, and rows past the eighth are ignored, e.g. 3 rows fill
     * buttons 1 to 3 while buttons 4 to 8 are reset to the placeholder.
     */
    private void setFavorites() {
        FavoritesSelection favorites = new FavoritesSelection();
        FavoritesCursor c = favorites.query(getContentResolver());
        Log.i("FAVORITI", "Count: "+ c.getCount());

        // riempio slot con preferiti
        ImageButton[] favoriteButtons = new ImageButton[]{
                (ImageButton) findViewById(R.id.favoriteButton1),
                (ImageButton) findViewById(R.id.favoriteButton2),
                (ImageButton) findViewById(R.id.favoriteButton3),
                (ImageButton) findViewById(R.id.favoriteButton4),
                (ImageButton) findViewById(R.id.favoriteButton5),
                (ImageButton) findViewById(R.id.favoriteButton6),
                (ImageButton) findViewById(R.id.favoriteButton7),
                (ImageButton) findViewById(R.id.favoriteButton8)
        };

        for (int i = 0; i < favoriteButtons.length; i++) {
            if (i < c.getCount()) {
                c.moveToPosition(i);
                final ImageButton imageButton = favoriteButtons[i];
                // The tag holds the favorite's URL, which showFavorite reads when the button is
                // tapped.
                imageButton.setTag(c.getUrl());

                // The logo downloads asynchronously; the final local imageButton lets each
                // callback set its bitmap on its own slot even after the loop has moved on.
                ShutterbugManager.getSharedImageManager(this).download(c.getLogo(), new ShutterbugManager.ShutterbugManagerListener() {
                    @Override
                    public void onImageSuccess(ShutterbugManager shutterbugManager, Bitmap bitmap, String url) {
                         imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
                         imageButton.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onImageFailure(ShutterbugManager shutterbugManager, String url) {
                        Log.i("TAG", "son cazzi");
                    }
                });
            } else {
                // A null tag marks an empty slot so that showFavorite shows the help popup; the
                // reset matters because a slot filled on an earlier resume may now be empty.
                favoriteButtons[i].setTag(null);
                favoriteButtons[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
                favoriteButtons[i].setImageResource(R.drawable.no_favorite);
            }
        }
        // Closing here is possible because each logo URL was read before its download began and
        // the callbacks capture only the button.
        c.close();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timed sliding while the screen is hidden; onResume restarts it.
        viewPager.stopAutoScroll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreate, so favorites changed on another
        // screen show up on return.
        setFavorites();
        viewPager.startAutoScroll();
    }

    /**
     * Comportamento quando viene cambiato l'immagine sullo Slideshow
     */
    public class EventsChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int i, float v, int page) { }
        @Override
        public void onPageScrollStateChanged(int state) { }

        @Override
        public void onPageSelected(int i) {
            // Keeps the page indicator on the page the pager has just selected, whether by a swipe
            // or by auto-scroll.
            pageControl.setCurrentPage(i);
        }
    }


    // Vado ad aprire il menu laterale
    public void openMenu(View view) {
        Log.i("Home", "openMenu");
        REMenu.menuController(this).openMenu(MenuClickListner.HOME_INDEX);
    }

    public void openFacebook(View v){
        String url = "https://www.facebook.com/pages/Example-Mall/1000000000";
        // ACTION_VIEW with an https URI lets the system choose a browser or a matching app.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void openTwitter(View v){
        String url = "https://twitter.com/ExampleMall";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void openYoutube(View v){
        String url = "https://www.youtube.com/examplemall";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void openEmailWriter(View v){
        // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mailto; the
        // chooser title is left empty.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_SENDTO,
            Uri.fromParts("mailto", "info@mall.example", null)), ""));
    }

    public void showFavorite(View v){
        // The tag comes from setFavorites: a URL for a filled slot, null for an empty one.
        if (v.getTag()!=null) {
            String url =  v.getTag().toString();
            REMenu.loadWebviewActivity(url);
        } else {
            Intent intent = new Intent(this, PopupActivity.class);
            intent.putExtra("title", "Preferiti");
            intent.putExtra("message", "Per aggiungere un negozio ai preferiti entra nella scheda del negozio e clicca sulla stella in alto a destra.");
            startActivity(intent);
        }
    }
}
