package com.zallalin.aplication.template;

/** The base of the camera screen. */
public class CameraBaseActivity extends BaseActivity {

    /** A swipe over the camera preview; nothing happens on it. */
    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }
}
