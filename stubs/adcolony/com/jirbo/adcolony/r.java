// Stand-in for the AdColony 2 SDK (its obfuscated names kept), which is not served here: zones become available on the main looper and videos show nothing.
// r: a reward; a() tells whether it was earned.
package com.jirbo.adcolony;

public class r {
    private final boolean success;

    r(boolean success) {
        this.success = success;
    }

    public boolean a() {
        return success;
    }
}
