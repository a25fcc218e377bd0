/*
 * Exercises the home screen and the web screens it opens under Robolectric, with the mall server
 * running: weather icon, event slideshow, favorite slots, side menu, social buttons, and the app
 * links that web pages and the map hand back. Screens opened through REMenu's loaders start from
 * the application context, so started intents are read from the application's shadow rather than
 * from an activity's. Favorites are seeded and checked through the provider's builders, and tests
 * that need the home screen to read them again pause and resume it.
 */
package com.dormetec.romaest.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.dormetec.romaest.app.provider.favorites.FavoritesContentValues;
import com.dormetec.romaest.app.provider.favorites.FavoritesCursor;
import com.dormetec.romaest.app.provider.favorites.FavoritesSelection;

import java.time.Duration;

import mall.MallServer;
import mall.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.jasonfry.android.tools.ui.PageControl;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The store page url that favorites, app links and the star are all checked against.
     */
    static final String STORE = "http://www.mall.example/app/storeDetail.php?id=7";

    @Before
    public void startMall() throws Exception {
        MallServer.ensureRunning();
    }

    private static Intent nextStarted() {
        // Yields null when nothing more was started, which one test relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Checks both the target screen and its "url" extra; screens opened without a url pass null
     * here, and null equals null.
     */
    private static void assertOpens(Class<?> screen, String url) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void weatherShowsTheIconNamedByTheServer() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageView icon = (ImageView) home.findViewById(R.id.iconWeather);
        // The weather comes from the server, so the test waits for the icon to be set.
        StartApp.idleUntil(() -> icon.getDrawable() != null);

        // getCreatedFromResId tells which drawable resource the icon was made from.
        assertEquals(R.drawable.sole, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void slideshowShowsTheEventsScrollsEveryTwoSecondsAndOpensTheEvent() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AutoScrollViewPager pager = (AutoScrollViewPager) home.findViewById(R.id.eventsBox);
        PageControl pageControl = (PageControl) home.findViewById(R.id.page_control);
        // The adapter is set only once the events have arrived.
        StartApp.idleUntil(() -> pager.getAdapter() != null);

        // Three events give three pages and one page dot for each, the first selected.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, pageControl.getChildCount());
        assertTrue(pageControl.getChildAt(0).isSelected());

        // Each 2-second idle moves one page on and wraps from 2 to 0; the next dot is checked
        // unselected, so page 2 checks dot 0.
        for (int page : new int[] { 1, 2, 0 }) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(page, pager.getCurrentItem());
            assertTrue(pageControl.getChildAt(page).isSelected());
            assertFalse(pageControl.getChildAt((page + 1) % 3).isSelected());
        }

        // instantiateItem is called directly for page 1, giving a fresh slide whose tap opens that
        // event's url.
        ImageView slide = (ImageView) pager.getAdapter().instantiateItem(pager, 1);
        StartApp.idleUntil(() -> slide.getDrawable() != null);
        assertNotNull(slide.getDrawable());
        slide.performClick();
        assertOpens(WebViewActivity.class, "http://mall.example/app/eventDetail.php?id=102");
    }

    @Test
    public void favoriteSlotsOpenTheStoreOrExplainHowToAddOne() throws Exception {
        // One favorite is stored before the home screen is built, so the first slot picks it up.
        new FavoritesContentValues().putUrl(STORE).putLogo("http://www.shopping-app.example/images/loghi/sport.png")
                .insert(RuntimeEnvironment.getApplication().getContentResolver());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageButton filled = (ImageButton) home.findViewById(R.id.favoriteButton1);
        // The slot switches to FIT_CENTER once its logo is set, which serves as the sign the
        // favorite loaded.
        StartApp.idleUntil(() -> filled.getScaleType() == ImageView.ScaleType.FIT_CENTER);

        assertEquals(ImageView.ScaleType.FIT_CENTER, filled.getScaleType());
        filled.performClick();
        assertOpens(WebViewActivity.class, STORE);

        // The empty second slot opens a popup titled "Preferiti", whose message is shown in the
        // popup's text view.
        home.findViewById(R.id.favoriteButton2).performClick();
        Intent popupIntent = nextStarted();
        assertEquals("Preferiti", popupIntent.getStringExtra("title"));
        PopupActivity popup = Robolectric.buildActivity(PopupActivity.class, popupIntent).setup().get();
        assertEquals(popupIntent.getStringExtra("message"),
                ((TextView) popup.findViewById(R.id.popupMessage)).getText().toString());
    }

    @Test
    public void sideMenuOpensOnHomeAndEachEntryOpensItsScreen() {
        // One row per menu index from 1 on: the screen it should open and its url extra, or null
        // where none is sent.
        Object[][] entries = {
                { WebViewActivity.class, "http://www.mall.example/app/stores.php" },
                { WebViewActivity.class, "http://www.mall.example/app/hours.php" },
                { WebViewActivity.class, "http://www.mall.example/app/offers.php" },
                { WebViewActivity.class, "http://www.mall.example/app/events.php" },
                { ParkActivity.class, null },
                { ReceiptsListActivity.class, null },
                { CardsListActivity.class, null },
                { MapActivity.class, null },
                { WebViewActivity.class, "http://www.mall.example/app/location.php" },
                { WebViewActivity.class, "http://www.mall.example/app/contacts.php" } };
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Index 0 is Home, so the entries start at 1; the menu is opened anew each round because a
        // choice dismisses it.
        for (int index = 1; index <= entries.length; index++) {
            home.findViewById(R.id.menuButton).performClick();
            AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            ListView items = menu.getListView();
            // Eleven items: Home plus the ten entries, with Home checked.
            assertEquals(11, items.getCount());
            assertEquals("Home", items.getItemAtPosition(0));
            assertEquals(0, items.getCheckedItemPosition());

            shadowOf(menu).clickOnItem(index);
            assertFalse(menu.isShowing());
            assertOpens((Class<?>) entries[index - 1][0], (String) entries[index - 1][1]);
        }
    }

    @Test
    public void socialButtonsOpenTheirPagesAndTheMailWriter() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The buttons and expected hosts are parallel arrays, matched by position.
        int[] buttons = { R.id.facebookButton, R.id.twitterButton, R.id.youtubeButton };
        String[] hosts = { "www.facebook.com", "twitter.com", "www.youtube.com" };
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            Intent intent = nextStarted();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(hosts[i], intent.getData().getHost());
        }

        home.findViewById(R.id.emailButton).performClick();
        // The mail button starts a chooser, and the SENDTO intent travels inside it as
        // EXTRA_INTENT; the mailto address is its scheme-specific part.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("info@mall.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void storePageLinksOpenTheNextPageWithTheStarOrTheMap() {
        Intent stores = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", "http://www.mall.example/app/stores.php");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, stores).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertEquals("http://www.mall.example/app/stores.php", shadowOf(webView).getLastLoadedUrl());

        // A romaest link to a store page is intercepted and reopened as http with "favorites" set,
        // so the star shows.
        assertTrue(client.shouldOverrideUrlLoading(webView, "romaest://www.mall.example/app/storeDetail.php?id=7"));
        Intent store = nextStarted();
        assertEquals(STORE, store.getStringExtra("url"));
        assertTrue(store.getBooleanExtra("favorites", false));

        // A romaest link to the maps page goes to MapActivity instead, with the http url.
        assertTrue(client.shouldOverrideUrlLoading(webView, "romaest://www.mall.example/app/maps.php?id=7"));
        assertOpens(MapActivity.class, "http://www.mall.example/app/maps.php?id=7");

        // Plain http links return false, so the WebView loads them itself and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://www.mall.example/app/hours.php"));
        assertNull(nextStarted());
    }

    @Test
    public void starAddsTheStoreThroughTheBridgeAndRemovesItAndHomeShowsIt() {
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        View slot = homeController.get().findViewById(R.id.favoriteButton1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", STORE).putExtra("favorites", true);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        Button star = (Button) page.findViewById(R.id.rightButton);
        WebView webView = (WebView) page.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, star.getVisibility());
        // The empty star shows the store is not a favorite yet.
        assertEquals(" \u2606  ", star.getText().toString());
        // a script's call that the star did not ask for saves nothing
        page.bridge.getStoreLogo(".././images/loghi/moda.png");
        assertEquals(0, new FavoritesSelection().url(STORE).query(page.getContentResolver()).getCount());

        star.performClick();
        // Pressing the star loads the page's jsString into the WebView to ask the page for its
        // logo.
        assertEquals(page.jsString, shadowOf(webView).getLastLoadedUrl());
        // the page answers the script with its logo
        page.bridge.getStoreLogo(".././images/loghi/sport.png");
        // The relative logo path is saved as an absolute url on another host, and the star turns
        // filled.
        assertEquals(" \u2605  ", star.getText().toString());
        FavoritesCursor saved = new FavoritesSelection().url(STORE).query(page.getContentResolver());
        assertTrue(saved.moveToFirst());
        assertEquals("http://www.shopping-app.example/images/loghi/sport.png", saved.getLogo());
        // After pause and resume the home screen's first slot is tagged with the stored store url.
        homeController.pause().resume();
        assertEquals(STORE, slot.getTag());

        WebViewActivity again = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        Button filledStar = (Button) again.findViewById(R.id.rightButton);
        assertEquals(" \u2605  ", filledStar.getText().toString());
        // Pressing the filled star removes the favorite, and after the next resume the slot's tag
        // is cleared.
        filledStar.performClick();
        assertEquals(0, new FavoritesSelection().url(STORE).query(page.getContentResolver()).getCount());
        homeController.pause().resume();
        assertNull(slot.getTag());
    }

    @Test
    public void mapShowsItsPageOrAWebUrlAndOpensStoresWithTheStar() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        // Each case is the url extra sent and the url expected to load: null and a file url fall
        // back to the default maps page, an https url is kept.
        String[][] cases = { { null, "http://www.mall.example/app/maps.php" },
                { "https://www.mall.example/app/maps.php?floor=1", "https://www.mall.example/app/maps.php?floor=1" },
                { "file:///sdcard/map.html", "http://www.mall.example/app/maps.php" } };
        WebView webView = null;
        for (String[] c : cases) {
            MapActivity map = Robolectric.buildActivity(MapActivity.class, new Intent(intent).putExtra("url", c[0])).setup().get();
            webView = (WebView) map.findViewById(R.id.webViewMap);
            assertEquals(c[1], shadowOf(webView).getLastLoadedUrl());
        }

        // The map's client turns a romaest store link into the store page with the star, as the
        // store page's client does.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "romaest://www.mall.example/app/storeDetail.php?id=7"));
        Intent store = nextStarted();
        assertEquals(STORE, store.getStringExtra("url"));
        assertTrue(store.getBooleanExtra("favorites", false));
    }
}
