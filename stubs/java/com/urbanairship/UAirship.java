// Stand-in for the push service (Urban Airship), which no registry serves: takeOff keeps the
// application and options; nothing reaches a network.
package com.urbanairship;

import android.app.Application;

public class UAirship {
    private static UAirship shared;

    final Application application;
    final AirshipConfigOptions options;

    private UAirship(Application application, AirshipConfigOptions options) {
        this.application = application;
        this.options = options;
    }

    public static void takeOff(Application application, AirshipConfigOptions options) {
        shared = new UAirship(application, options);
    }

    /**
     * The airship taken off last; push calls before takeOff fail.
     */
    public static UAirship shared() {
        if (shared == null) {
            throw new IllegalStateException("UAirship.takeOff must be called first");
        }
        return shared;
    }
}
