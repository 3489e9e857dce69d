/*
 * Drives the splash screen under Robolectric and checks where it sends the user once its storage
 * request is answered: Home when logged in, Login when not, a retry text when the list fetch fails
 * or the device is offline without data, and an enable button when permission is refused.
 * startSplash builds the splash and feeds it the permission result, waitForNextScreen pumps the
 * main looper until the splash starts another activity, and firstStartLoggedIn chains the two for
 * tests that need a first download already done. Shared preferences and the catalog folder carry
 * state from one splash run to the next within a test.
 */
package com.ixrelix.tadreeb;

import static com.ixrelix.tadreeb.AppTestSupport.nextStarted;
import static com.ixrelix.tadreeb.AppTestSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;

import com.ixrelix.tadreeb.activity.HomeActivity;
import com.ixrelix.tadreeb.activity.LoginActivity;
import com.ixrelix.tadreeb.activity.SubCatActivity;
import com.ixrelix.tadreeb.network.Constants;
import com.ixrelix.tadreeb.util.CommonUtils;
import com.ixrelix.tadreeb.util.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The two storage permissions answered for; startSplash passes one result for each entry, so
     * its results array must stay the same length as this one.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /** Starts the splash and answers its storage request as the system would. */
    static SplashActivity startSplash(boolean allow) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On allow the application is also granted the permissions, so any check the splash makes
        // afterwards agrees with the result passed to it; on deny nothing is granted.
        int result = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        // Called directly because Robolectric shows no system dialog; the two results line up with
        // the two STORAGE entries.
        splash.onRequestPermissionsResult(34, STORAGE, new int[]{result, result});
        return splash;
    }

    static Intent waitForNextScreen(SplashActivity splash) throws InterruptedException {
        // A one-slot array lets the lambda keep the intent it found, since a lambda cannot assign
        // a local; pumpUntil keeps pumping until nextStarted gives non-null.
        Intent[] next = new Intent[1];
        pumpUntil(() -> (next[0] = nextStarted(splash)) != null);
        return next[0];
    }

    static void firstStartLoggedIn() throws InterruptedException {
        // The saved isLogin flag is what sends the splash to Home instead of Login (compare
        // userNotLoggedInGoesToLogin).
        SharedPref.getPrefsHelper().savePref("isLogin", true);
        SplashActivity splash = startSplash(true);
        Intent next = waitForNextScreen(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstStartDownloadsTheCatalogAndOpensHome() throws Exception {
        firstStartLoggedIn();

        // The first start leaves the catalog under Constants.jsonFilename in the app folder and
        // saves the fetched file list, which names tadreeb.json.zip, under GETJsonUpdateKey.
        assertTrue(new File(CommonUtils.getFolderPath(), Constants.jsonFilename).exists());
        assertTrue(SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString().contains("tadreeb.json.zip"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tapping the first tile of a freshly built Home must start SubCatActivity.
        home.findViewById(R.id.firstRelativeLayout).performClick();
        assertEquals(SubCatActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void userNotLoggedInGoesToLogin() throws Exception {
        Intent next = waitForNextScreen(startSplash(true));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void laterStartDownloadsAgainOnlyForALaterServerDate() throws Exception {
        firstStartLoggedIn();
        File zip = new File(CommonUtils.getFolderPath(), Constants.jsonFilename + ".zip");
        // Deleting the zip means only its reappearance can show that a later start downloaded
        // again.
        assertTrue(zip.delete());

        // Equal dates: straight to Home, nothing downloaded.
        Intent next = waitForNextScreen(startSplash(true));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(zip.exists());

        // The saved date older than the server's: the catalog comes again.
        String saved = SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString();
        // The regex replaces the value of every modified field, whatever it holds, with the fixed
        // date below, so the splash's comparison with the server's dates asks for a new download.
        SharedPref.getPrefsHelper().savePref(Constants.GETJsonUpdateKey,
                saved.replaceAll("\"modified\":\"[^\"]*\"", "\"modified\":\"01-01-2020 00:00:00\""));
        next = waitForNextScreen(startSplash(true));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(zip.exists());
        // The fixed date being gone shows the saved list was replaced by the newly fetched one.
        assertFalse(SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString().contains("01-01-2020"));
    }

    @Test
    public void failedListFetchWithoutDataShowsRetry() throws Exception {
        SharedPref.getPrefsHelper().savePref("isLogin", true);
        // A saved list of "[]" stands for no known catalog data; moving the served file away then
        // makes the list fetch fail.
        SharedPref.getPrefsHelper().savePref(Constants.GETJsonUpdateKey, "[]");
        File moved = new File(AppTestSupport.served.getPath() + "-away");
        assertTrue(AppTestSupport.served.renameTo(moved));
        try {
            SplashActivity splash = startSplash(true);
            View retry = splash.findViewById(R.id.fetchDataTextView);
            // The fetch ends off the main thread, so the looper is pumped until the retry text
            // shows; asserting pumpUntil's result makes a timeout fail the test.
            assertTrue(pumpUntil(() -> retry.getVisibility() == View.VISIBLE));
            // The failure removes the saved list instead of keeping "[]", and the splash starts no
            // other screen.
            assertNull(SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey));
            assertNull(nextStarted(splash));
        } finally {
            // Moved back in finally so later tests find the served file even when an assertion
            // above fails.
            assertTrue(moved.renameTo(AppTestSupport.served));
        }
    }

    @Test
    public void refusedPermissionShowsTheEnableButton() {
        SplashActivity splash = startSplash(false);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.enablePermissionTextView).getVisibility());
        assertEquals("Permission is mandatory , Please enable permission by clicking on button", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineStartOpensHomeOnlyWithData() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline before the splash is built.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.fetchDataTextView).getVisibility());
        assertNull(nextStarted(splash));

        // An empty file under the catalog name is enough for the offline splash to open Home and
        // save a list naming that file.
        new File(CommonUtils.createAllFileFolderPath(), Constants.jsonFilename).createNewFile();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString().contains(Constants.jsonFilename));
    }
}
