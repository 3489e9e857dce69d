/*
 * Checks that the package's launcher intent resolves to SplashActivity, and that the splash starts
 * with the download section visible and the fetch-data and enable-permission texts gone.
 */
package com.ixrelix.tadreeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void launcherIntentStartsSplashWithItsLayout() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.ixrelix.tadreeb");
        // Resolution with flags 0 goes through the application's own manifest, so this proves
        // SplashActivity is the declared launcher entry.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertNotNull(splash.findViewById(R.id.progressBarFourteen));
        assertNotNull(splash.findViewById(R.id.downloadTextView));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.downloadSectionRelativeLayout).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.fetchDataTextView).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.enablePermissionTextView).getVisibility());
    }
}
