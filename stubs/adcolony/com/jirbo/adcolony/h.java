// Stand-in for the AdColony 2 SDK (its obfuscated names kept), which is not served here: zones become available on the main looper and videos show nothing.
// h: told when a zone's availability changes.
package com.jirbo.adcolony;

public interface h {
    void a(boolean available, String zoneId);
}
