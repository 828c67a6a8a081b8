package com.zallalin.aplication.template.support;

/** The three steps of a BackgroundTaskLauncher: onStart and onFinish on the UI thread, onWork in the background. */
public interface BackgroundTaskCallback {
    void onStart();

    void onWork();

    void onFinish();
}
