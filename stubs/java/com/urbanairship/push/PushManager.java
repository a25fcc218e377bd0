// Stand-in for the push service's manager (Urban Airship), which no registry serves: enabling
// push registers this install under a new APID, without any network.
package com.urbanairship.push;

import com.urbanairship.UAirship;

import java.util.UUID;

public class PushManager {
    private static PushManager shared;

    private String apid;

    public static PushManager shared() {
        UAirship.shared();
        if (shared == null) {
            shared = new PushManager();
        }
        return shared;
    }

    public static void enablePush() {
        PushManager manager = shared();
        if (manager.apid == null) {
            manager.apid = UUID.randomUUID().toString();
        }
    }

    /**
     * null until push is enabled.
     */
    public String getAPID() {
        return apid;
    }
}
