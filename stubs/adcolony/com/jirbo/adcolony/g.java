// Stand-in for the AdColony 2 SDK (its obfuscated names kept), which is not served here: zones become available on the main looper and videos show nothing.
// g: one ad being shown.
package com.jirbo.adcolony;

public class g {
    final String zoneId;

    g(String zoneId) {
        this.zoneId = zoneId;
    }
}
