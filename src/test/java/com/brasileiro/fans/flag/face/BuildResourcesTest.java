/*
 * Checks under Robolectric that the app's built resources reach the running application: its
 * package name and its app_name string.
 */
package com.brasileiro.fans.flag.face;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The resources that aapt builds reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BuildResourcesTest {
    @Test
    public void appResourcesAreBuiltIntoR() {
        // The application Robolectric built from the app's manifest for this test.
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.brasileiro.fans.flag.face", context.getPackageName());
        assertEquals("Flag Face", context.getString(R.string.app_name));
    }
}
