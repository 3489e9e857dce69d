/*
 * Tests the login and tutorial paths, reaching LoginActivity through SplashActivityTest's
 * startSplash and waitForNextScreen helpers. Logging in stores isLogin and returns to a splash
 * that downloads the catalog and opens home. The tutorial's dots track the pager, and skip on the
 * last page opens home.
 */
package com.ixrelix.tadreeb;

import static com.ixrelix.tadreeb.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.ixrelix.tadreeb.activity.HomeActivity;
import com.ixrelix.tadreeb.activity.LoginActivity;
import com.ixrelix.tadreeb.activity.TutorialActivity;
import com.ixrelix.tadreeb.network.Constants;
import com.ixrelix.tadreeb.util.CommonUtils;
import com.ixrelix.tadreeb.util.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LoginTutorialTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /**
     * Fails unless the splash's next screen is LoginActivity, then builds the login from that
     * exact intent.
     */
    private LoginActivity openLogin() throws InterruptedException {
        Intent login = SplashActivityTest.waitForNextScreen(SplashActivityTest.startSplash(true));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    }

    @Test
    public void loginLeadsBackToTheSplashWhichDownloadsAndOpensHome() throws Exception {
        LoginActivity login = openLogin();
        // Login must store isLogin as Boolean.TRUE, finish itself and start SplashActivity.
        login.findViewById(R.id.loginTextView).performClick();

        assertEquals(Boolean.TRUE, SharedPref.getPrefsHelper().getPref("isLogin"));
        assertTrue(login.isFinishing());
        Intent splash = nextStarted(login);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The started intent is not run, so a new splash is started to check the logged-in path:
        // it goes to home and leaves the catalog file in the app folder.
        Intent home = SplashActivityTest.waitForNextScreen(SplashActivityTest.startSplash(true));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(new File(CommonUtils.getFolderPath(), Constants.jsonFilename).exists());
    }

    @Test
    public void tutorialDotsFollowThePageAndSkipOnTheLastOpensHome() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tutorialTextView).performClick();
        Intent intent = nextStarted(login);
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());

        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.mPager);
        LinearLayout dots = tutorial.findViewById(R.id.sliderDots);
        // Four dots, one per page, with the first one active on open.
        assertEquals(4, dots.getChildCount());
        assertEquals(R.drawable.active_dot, dotResource(dots, 0));

        // The looper is idled after the page change so the pager's listener has updated the dots
        // before they are read.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.non_active_dot, dotResource(dots, 0));
        assertEquals(R.drawable.active_dot, dotResource(dots, 3));

        // The pager holds several page views as children. skip comes from the one whose footer is
        // visible. If none is visible, skip stays null and the click throws a
        // NullPointerException.
        View skip = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.footerLinearLayout).getVisibility() == View.VISIBLE) {
                skip = page.findViewById(R.id.skipTextView);
            }
        }
        skip.performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(tutorial).getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    /**
     * Returns the resource id the dot's drawable was created from.
     */
    private static int dotResource(LinearLayout dots, int index) {
        return shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }
}
