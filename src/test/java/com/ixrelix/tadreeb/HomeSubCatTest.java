/*
 * Tests the home tiles, the sub-category list, the language switch and the download icon against
 * the catalog unzipped from the served catalog zip. setUp unzips that catalog into the app folder
 * and only then builds HomeActivity. Clicks are checked through the intents that nextStarted
 * returns, not by running the started screens. open turns such an intent into a set-up activity of
 * the expected class, and rowTitle reads a list row's title.
 */
package com.ixrelix.tadreeb;

import static com.ixrelix.tadreeb.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrelix.tadreeb.activity.ComingSoonActivity;
import com.ixrelix.tadreeb.activity.DownloadActivity;
import com.ixrelix.tadreeb.activity.HomeActivity;
import com.ixrelix.tadreeb.activity.PlayerActivity;
import com.ixrelix.tadreeb.activity.SubCatActivity;
import com.ixrelix.tadreeb.bean.MainSingleBean;
import com.ixrelix.tadreeb.network.Constants;
import com.ixrelix.tadreeb.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeSubCatTest {

    /**
     * A new HomeActivity is built for each test after the catalog is on disk.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        String zip = new File(AppTestSupport.served, Constants.jsonFilename + ".zip").getPath();
        // The message callback is a no-op; the unzip must report success or setup fails.
        assertTrue(CommonUtils.unzip(zip, CommonUtils.createAllFileFolderPath(), message -> {
        }));
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Asserts that the intent targets the expected class, builds the activity from that same
     * intent, then idles the main looper so work posted during setup, such as filling lists, has
     * run.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String rowTitle(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.titleTextView)).getText().toString();
    }

    /**
     * The first tile's entry has three children. Row 0 opens the player with that lesson as
     * titleBean and its three items as selectedLesson.
     */
    @Test
    public void tileWithChildrenListsThemAndARowOpensItsLessonInThePlayer() {
        home.findViewById(R.id.firstRelativeLayout).performClick();
        SubCatActivity subCat = open(SubCatActivity.class, nextStarted(home));
        assertEquals("الاستماع", ((TextView) subCat.findViewById(R.id.titleTextView)).getText().toString());
        RecyclerView list = subCat.findViewById(R.id.subCatRecyclerView);
        assertEquals(3, list.getChildCount());
        assertEquals("الدرس الأول", rowTitle(list, 0));

        list.getChildAt(0).findViewById(R.id.mainLinearLayout).performClick();
        Intent player = nextStarted(subCat);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Lesson One", ((MainSingleBean) player.getSerializableExtra("titleBean")).getName());
        assertEquals(3, ((ArrayList<?>) player.getSerializableExtra("selectedLesson")).size());

        // A sub-category without children is not ready yet.
        list.getChildAt(2).findViewById(R.id.mainLinearLayout).performClick();
        assertEquals(ComingSoonActivity.class.getName(), nextStarted(subCat).getComponent().getClassName());
        subCat.findViewById(R.id.backImageView).performClick();
        assertTrue(subCat.isFinishing());
    }

    /**
     * The second tile opens its own sub-category. The fourth tile's entry has no children and
     * opens ComingSoonActivity, whose back icon finishes it.
     */
    @Test
    public void tilesFollowTheirEntriesAndOneWithoutChildrenOpensComingSoon() {
        home.findViewById(R.id.secondRelativeLayout).performClick();
        SubCatActivity subCat = open(SubCatActivity.class, nextStarted(home));
        assertEquals("المحادثة", ((TextView) subCat.findViewById(R.id.titleTextView)).getText().toString());

        home.findViewById(R.id.fourthRelativeLayout).performClick();
        ComingSoonActivity comingSoon = open(ComingSoonActivity.class, nextStarted(home));
        comingSoon.findViewById(R.id.backImageView).performClick();
        assertTrue(comingSoon.isFinishing());
    }

    /**
     * The flag starts as the Arabic button. Choosing English in the dialog swaps the flag and
     * makes later screens show English names. Choosing Arabic swaps the flag back.
     */
    @Test
    public void englishChangesTheFlagAndTheTitles() {
        ImageView flag = home.findViewById(R.id.languageImageView);
        assertEquals(R.drawable.switcharabicbutton, shadowOf(flag.getDrawable()).getCreatedFromResId());
        flag.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.englishTextView).performClick();
        assertEquals(R.drawable.switchenglishbutton, shadowOf(flag.getDrawable()).getCreatedFromResId());

        home.findViewById(R.id.firstRelativeLayout).performClick();
        SubCatActivity subCat = open(SubCatActivity.class, nextStarted(home));
        assertEquals("Listening", ((TextView) subCat.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("Lesson One", rowTitle(subCat.findViewById(R.id.subCatRecyclerView), 0));

        flag.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.arabicTextView).performClick();
        assertEquals(R.drawable.switcharabicbutton, shadowOf(flag.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tilesDoNothingWhenTheCatalogCannotBeReadOrLacksTheirEntry() throws Exception {
        // Overwrites the unzipped catalog with text that is not JSON. A HomeActivity built
        // afterwards starts nothing when the first tile is tapped.
        File catalog = new File(CommonUtils.getFolderPath(), Constants.jsonFilename);
        Files.write(catalog.toPath(), "not a catalog".getBytes());
        HomeActivity broken = Robolectric.buildActivity(HomeActivity.class).setup().get();
        broken.findViewById(R.id.firstRelativeLayout).performClick();
        assertNull(nextStarted(broken));

        // A one-entry catalog without children: the sixth tile has no entry and does nothing,
        // while the first tile has one and opens ComingSoonActivity.
        Files.write(catalog.toPath(), "[{\"ID\":\"1\",\"Name\":\"Listening\"}]".getBytes());
        HomeActivity shortCatalog = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shortCatalog.findViewById(R.id.sixthRelativeLayout).performClick();
        assertNull(nextStarted(shortCatalog));
        shortCatalog.findViewById(R.id.firstRelativeLayout).performClick();
        assertEquals(ComingSoonActivity.class.getName(), nextStarted(shortCatalog).getComponent().getClassName());
    }

    @Test
    public void downloadIconOpensDownloadsOnlyWhileOnline() {
        home.findViewById(R.id.downloadImageView).performClick();
        assertEquals(DownloadActivity.class.getName(), nextStarted(home).getComponent().getClassName());

        // Clearing the shadow's active network makes the device look offline. The download icon
        // then starts nothing and shows the connection toast.
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.downloadImageView).performClick();
        assertNull(nextStarted(home));
        assertEquals("Please Check Internet connection", ShadowToast.getTextOfLatestToast());
    }
}
