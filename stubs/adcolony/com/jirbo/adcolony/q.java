// Stand-in for the AdColony 2 SDK (its obfuscated names kept), which is not served here: zones become available on the main looper and videos show nothing.
// q: told of a reward.
package com.jirbo.adcolony;

public interface q {
    void a(r reward);
}
