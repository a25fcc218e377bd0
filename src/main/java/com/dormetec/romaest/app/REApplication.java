/*
 * Starts Urban Airship push through GCM once at application start, then enables push and gives
 * REMenu the application as its context.
 */
package com.dormetec.romaest.app;

import android.app.Application;
import android.util.Log;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

public class REApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AirshipConfigOptions options = new AirshipConfigOptions();
        options.gcmSender  = "YOUR_GCM_SENDER_ID";
        options.transport = "gcm";
        options.productionAppKey = "YOUR_PRODUCTION_APP_KEY";
        options.productionAppSecret = "YOUR_PRODUCTION_APP_SECRET";
        // With inProduction set, the production key and secret are the ones used, and
        // productionLogLevel turns logging up to verbose.
        options.inProduction = true;
        options.richPushEnabled = true;
        options.productionLogLevel = Log.VERBOSE;

        // Take off and enable push!
        UAirship.takeOff(this, options);
        PushManager.enablePush();

        PushManager.shared().getAPID();

        // the menu's loaders open screens through the application
        REMenu.context = this;


    }
}
