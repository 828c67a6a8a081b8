package com.zallalin.aplication.template.support;

import android.view.View;
import android.widget.RelativeLayout;

/** The loading overlay: shown while the app starts, hidden by dismiss. */
public class SplashScreen {

    private final RelativeLayout container;

    public SplashScreen(RelativeLayout container) {
        this.container = container;
        container.setVisibility(View.VISIBLE);
        // The overlay takes the touches meant for what lies below it.
        container.setClickable(true);
    }

    public void dismiss() {
        container.setVisibility(View.GONE);
    }
}
