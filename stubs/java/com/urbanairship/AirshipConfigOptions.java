// Stand-in for the push service's configuration (Urban Airship), which no registry serves:
// only the fields REApplication sets.
package com.urbanairship;

public class AirshipConfigOptions {
    public String gcmSender;
    public String transport;
    public String productionAppKey;
    public String productionAppSecret;
    public boolean inProduction;
    public boolean richPushEnabled;
    public int productionLogLevel;
}
