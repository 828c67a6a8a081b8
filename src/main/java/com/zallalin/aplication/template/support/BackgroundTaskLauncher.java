package com.zallalin.aplication.template.support;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a callback's steps as soon as it is made: onStart on the UI thread (at once when made there), onWork
 * in the background, then onFinish on the UI thread.
 */
public class BackgroundTaskLauncher {

    public BackgroundTaskLauncher(final BackgroundTaskCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable start = new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onWork();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinish();
                            }
                        });
                    }
                }, "background-task").start();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            main.post(start);
        }
    }
}
