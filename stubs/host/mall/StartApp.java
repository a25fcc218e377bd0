// Starts the app as its host does, with Robolectric standing in for the device: brings up the
// mall's server stand-in, starts REApplication and HomeActivity, and prints what the home screen
// then shows.
package mall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dormetec.romaest.app.HomeActivity;
import com.dormetec.romaest.app.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs HomeScreen via JUnit, exiting 0 only on success. It starts MallServer, builds HomeActivity
 * under Robolectric, idles main looper up to ten seconds for temperature text and slide adapter,
 * and prints date, temperature, slide count and how many of eight favorite buttons have tags.
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(HomeScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs the main looper, as the device would, until done says so or ten seconds have passed.
     */
    public static boolean idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.call();
    }

    @RunWith(RobolectricTestRunner.class)
    public static class HomeScreen {
        @Test
        public void show() throws Exception {
            MallServer.ensureRunning();
            final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            final TextView temperature = (TextView) home.findViewById(R.id.temperatureTextView);
            final ViewPager slides = (ViewPager) home.findViewById(R.id.eventsBox);
            idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return temperature.length() > 0 && slides.getAdapter() != null;
                }
            });
            int favorites = 0;
            for (int id : new int[] { R.id.favoriteButton1, R.id.favoriteButton2, R.id.favoriteButton3, R.id.favoriteButton4,
                    R.id.favoriteButton5, R.id.favoriteButton6, R.id.favoriteButton7, R.id.favoriteButton8 }) {
                favorites += home.findViewById(id).getTag() != null ? 1 : 0;
            }
            System.out.println("Data:        " + ((TextView) home.findViewById(R.id.dateTextView)).getText());
            System.out.println("Temperatura: " + temperature.getText());
            System.out.println("Slide:       " + (slides.getAdapter() == null ? 0 : slides.getAdapter().getCount()));
            System.out.println("Preferiti:   " + favorites + " di 8");
        }
    }
}
