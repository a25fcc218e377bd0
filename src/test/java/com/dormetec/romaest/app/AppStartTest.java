/*
 * Checks under Robolectric, with the local mall server running, that app start has registered for
 * push and that the home screen shows today's date and the temperature the server reports.
 */
package com.dormetec.romaest.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.urbanairship.push.PushManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import mall.MallServer;
import mall.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsTodayAndTheMallTemperatureAfterPushTookOff() throws Exception {
        MallServer.ensureRunning();
        // REApplication has run: push was taken off and enabled
        assertNotNull(PushManager.shared().getAPID());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView temperature = (TextView) home.findViewById(R.id.temperatureTextView);
        // The temperature arrives asynchronously, so the test waits until the field has text
        // before asserting.
        StartApp.idleUntil(() -> temperature.length() > 0);

        // The expected date is formatted with the same pattern in the test's default locale, so it
        // holds on any day the test runs.
        assertEquals(new SimpleDateFormat("d LLLL y").format(new Date()),
                ((TextView) home.findViewById(R.id.dateTextView)).getText().toString());
        assertEquals("18\u00B0", temperature.getText().toString());
    }
}
