/*
 * Robolectric tests of the downloads screen against the test server started before each test. Each
 * test seeds or leaves empty the saved package list kept in SharedPref under
 * Constants.GETJsonUpdateKey, then opens the screen. It checks the row status icons, the
 * select-all download flow, unselecting during a download, the empty-selection prompt and a
 * package whose unzip fails. openDownloads builds a fresh activity and waits for its two rows.
 * statusIcon idles the main looper before it reads a row's icon. savedEntry builds entries in the
 * shape the saved list stores.
 */
package com.ixrelix.tadreeb;

import static com.ixrelix.tadreeb.AppTestSupport.nextStarted;
import static com.ixrelix.tadreeb.AppTestSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrelix.tadreeb.activity.DownloadActivity;
import com.ixrelix.tadreeb.activity.HomeActivity;
import com.ixrelix.tadreeb.network.Constants;
import com.ixrelix.tadreeb.util.CommonUtils;
import com.ixrelix.tadreeb.util.SharedPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test reads the served package listing and downloads from it, so the server is
        // started before each one.
        AppTestSupport.startServer();
    }

    /**
     * Builds and sets up a new DownloadActivity on every call, so a test can reopen the screen and
     * see how it re-reads the saved list. Row 0 is the lesson1 package in every test that checks
     * it.
     */
    private static RecyclerView openDownloads() throws InterruptedException {
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = downloads.findViewById(R.id.downloadsRecyclerView);
        // The child count is polled through pumpUntil rather than read once, and the test fails
        // unless the list reaches exactly two rows.
        assertTrue(pumpUntil(() -> list.getChildCount() == 2));
        return list;
    }

    /**
     * Returns the resource id the row's status drawable was created from, so it can be compared
     * directly with R.drawable constants.
     */
    private static int statusIcon(RecyclerView list, int row) {
        // Pending main-looper work is run first, so an adapter update posted by the screen is
        // bound before the icon is read.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = list.getChildAt(row).findViewById(R.id.statusImageView);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /**
     * Only file and modified matter to these tests; url is left empty and filesize is fixed at 1.
     * For example, savedEntry("lesson1.zip", stamp) yields
     * {"file":"lesson1.zip","url":"","modified":stamp,"filesize":1}.
     */
    private static String savedEntry(String file, String modified) {
        return "{\"file\":\"" + file + "\",\"url\":\"\",\"modified\":\"" + modified + "\",\"filesize\":1}";
    }

    @Test
    public void packagesAreMarkedAgainstTheSavedList() throws Exception {
        // Formats the served file's last-modified time in the same dd-MM-yyyy HH:mm:ss shape the
        // saved entries use. An entry carrying this value matches the server, while the fixed
        // older stamp does not.
        String serverDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
                .format(new Date(new File(AppTestSupport.served, "packages/lesson1.zip").lastModified()));
        // lesson1 is saved with an outdated stamp and lesson2 is not saved at all, so the rows
        // should show refresh and download_button respectively.
        SharedPref.getPrefsHelper().savePref(Constants.GETJsonUpdateKey, "[" + savedEntry("lesson1.zip", "01-01-2020 00:00:00") + "]");
        RecyclerView list = openDownloads();
        assertEquals("lesson1", ((TextView) list.getChildAt(0).findViewById(R.id.titleTextView)).getText().toString());
        assertEquals(R.drawable.refresh, statusIcon(list, 0));
        assertEquals(R.drawable.download_button, statusIcon(list, 1));

        // With the stamp equal to the server's, lesson1 counts as current: it shows the check icon
        // and its selection checkbox is hidden.
        SharedPref.getPrefsHelper().savePref(Constants.GETJsonUpdateKey, "[" + savedEntry("lesson1.zip", serverDate) + "]");
        list = openDownloads();
        assertEquals(R.drawable.ic_check_circle, statusIcon(list, 0));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.checkCheckBox).getVisibility());
        assertEquals(R.drawable.download_button, statusIcon(list, 1));
    }

    @Test
    public void selectAllDownloadsAndUnzipsBothPackagesAndSavesThem() throws Exception {
        // Both the catalog file and lesson1 are saved with outdated stamps, so select-all picks
        // both packages for download.
        SharedPref.getPrefsHelper().savePref(Constants.GETJsonUpdateKey, "[" + savedEntry(Constants.jsonFilename, "01-01-2020 00:00:00")
                + "," + savedEntry("lesson1.zip", "01-01-2020 00:00:00") + "]");
        RecyclerView list = openDownloads();
        DownloadActivity downloads = (DownloadActivity) list.getContext();
        downloads.findViewById(R.id.selectAllTextView).performClick();
        // A second Start while the first file downloads starts nothing more.
        downloads.findViewById(R.id.startDownloadTextView).performClick();
        // The second Start click lands while the first file is still downloading, and the section
        // must still be visible afterwards.
        downloads.findViewById(R.id.startDownloadTextView).performClick();
        assertEquals(View.VISIBLE, downloads.findViewById(R.id.downloadSectionRelativeLayout).getVisibility());

        // Completion is signalled only by the latest toast, so the test polls for it. Afterwards
        // files extracted from both packages must exist in the app folder.
        assertTrue(pumpUntil(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast())));
        for (String name : new String[]{"l1_t1.mp3", "l1_t3.png", "l2_t2.mp3", "l2_t1.png"}) {
            assertTrue(name, new File(CommonUtils.getFolderPath(), name).exists());
        }
        String saved = SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString();
        assertTrue(saved.contains("lesson2.zip") && saved.contains(Constants.jsonFilename));
        // Splitting on the lesson1 key gives one more piece than the key has occurrences. Two
        // pieces means exactly one entry; a kept old entry alongside the new one would give three.
        assertEquals("the updated package replaces its old entry", 2, saved.split("\"file\":\"lesson1.zip\"").length);
        assertEquals(View.GONE, downloads.findViewById(R.id.downloadSectionRelativeLayout).getVisibility());

        // A freshly built screen re-reads the saved list, and both rows now show the check icon.
        list = openDownloads();
        assertEquals(R.drawable.ic_check_circle, statusIcon(list, 0));
        assertEquals(R.drawable.ic_check_circle, statusIcon(list, 1));
    }

    @Test
    public void unselectAllDuringADownloadSavesTheFinishedFileOnly() throws Exception {
        // No saved list is seeded here, so both rows start as plain downloads.
        RecyclerView list = openDownloads();
        DownloadActivity downloads = (DownloadActivity) list.getContext();
        downloads.findViewById(R.id.selectAllTextView).performClick();
        downloads.findViewById(R.id.startDownloadTextView).performClick();
        // The second select-all click comes after Start, while the first package is downloading.
        // It unselects the rest, so only lesson1 is finished and saved.
        downloads.findViewById(R.id.selectAllTextView).performClick();

        assertTrue(pumpUntil(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast())));
        String saved = SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString();
        assertTrue(saved.contains("lesson1.zip") && !saved.contains("lesson2.zip"));
    }

    /**
     * Start with no row selected only shows a prompt toast. The home icon starts HomeActivity and
     * finishes the downloads screen.
     */
    @Test
    public void startWithNothingSelectedOnlyAsks() throws Exception {
        RecyclerView list = openDownloads();
        DownloadActivity downloads = (DownloadActivity) list.getContext();
        downloads.findViewById(R.id.startDownloadTextView).performClick();
        assertEquals("Please Select at least one file for download", ShadowToast.getTextOfLatestToast());

        downloads.findViewById(R.id.homeImageView).performClick();
        Intent home = nextStarted(downloads);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(downloads.isFinishing());
    }

    @Test
    public void aPackageThatCannotBeUnzippedIsReportedAndNotSaved() throws Exception {
        // A directory named like one of lesson1's entries is created in the extraction folder, so
        // unzipping that entry into the folder cannot succeed. mkdirs must return true, which
        // means the directory was newly created.
        assertTrue(new File(CommonUtils.createAllFileFolderPath(), "l1_t1.mp3").mkdirs());
        RecyclerView list = openDownloads();
        DownloadActivity downloads = (DownloadActivity) list.getContext();
        // Tapping row 0's main layout selects lesson1 alone before Start.
        list.getChildAt(0).findViewById(R.id.mainLinearLayout).performClick();
        downloads.findViewById(R.id.startDownloadTextView).performClick();

        // The failure is reported by toast, lesson1 is left out of the saved list, and its row
        // keeps the download_button icon.
        assertTrue(pumpUntil(() -> "We are facing some issue while get the files".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString().contains("lesson1.zip"));
        assertEquals(R.drawable.download_button, statusIcon(list, 0));
    }
}
