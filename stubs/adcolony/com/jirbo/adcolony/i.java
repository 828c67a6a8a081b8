// Stand-in for the AdColony 2 SDK (its obfuscated names kept), which is not served here: zones become available on the main looper and videos show nothing.
// i: told when an ad is finished (a) and when it has started (b).
package com.jirbo.adcolony;

public interface i {
    void a(g ad);

    void b(g ad);
}
