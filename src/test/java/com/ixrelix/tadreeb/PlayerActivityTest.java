/*
 * Tests PlayerActivity on Lesson One from the served catalog. It covers repeat counts and
 * auto-advance, next/previous dimming, looping a dragged range, downloading missing tracks one at
 * a time or as a whole lesson, the count dialogs, the video button, the bottom sheet and a track
 * the server lacks. openLessonOne builds the intent the way a sub-category row does and keeps the
 * ActivityController, so a test can drive pause, stop and destroy. field reads private
 * PlayerActivity state by reflection. row and rowText idle the main looper before reading a row,
 * so rebinds posted after a click are visible.
 */
package com.ixrelix.tadreeb;

import static com.ixrelix.tadreeb.AppTestSupport.nextStarted;
import static com.ixrelix.tadreeb.AppTestSupport.pumpUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ixrelix.tadreeb.activity.DownloadActivity;
import com.ixrelix.tadreeb.activity.PlayVideoActivity;
import com.ixrelix.tadreeb.activity.PlayerActivity;
import com.ixrelix.tadreeb.bean.MainSingleBean;
import com.ixrelix.tadreeb.network.Constants;
import com.ixrelix.tadreeb.network.JSonParser;
import com.ixrelix.tadreeb.util.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * Kept from openLessonOne so a test can later run the lifecycle down to destroy.
     */
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity player;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
    }

    /** Opens Lesson One as its sub-category row would, with its audio on disk or not. */
    private void openLessonOne(boolean audioOnDisk) throws Exception {
        // The catalog is always unzipped. lesson1's package, which holds the audio and images, is
        // unzipped only when audioOnDisk is true, so tests with false start with every track
        // missing.
        String folder = CommonUtils.createAllFileFolderPath();
        CommonUtils.unzip(new File(AppTestSupport.served, Constants.jsonFilename + ".zip").getPath(), folder, message -> {
        });
        if (audioOnDisk) {
            CommonUtils.unzip(new File(AppTestSupport.served, "packages/lesson1.zip").getPath(), folder, message -> {
            });
        }
        String json = new String(Files.readAllBytes(new File(folder, Constants.jsonFilename).toPath()), StandardCharsets.UTF_8);
        // The first catalog entry's first child is Lesson One. Its children are the tracks passed
        // as selectedLesson.
        MainSingleBean lesson = JSonParser.stringJSonToGeMainHomeData(json).get(0).getChildren().get(0);
        Intent intent = new Intent().putExtra("selectedLesson", lesson.getChildren()).putExtra("titleBean", lesson);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        player = controller.get();
        // Idling lets the rows be laid out before rows and the title are read.
        shadowOf(Looper.getMainLooper()).idle();
        rows = player.findViewById(R.id.playerRecyclerView);
        assertEquals("الدرس الأول", text(R.id.titleTextView));
    }

    /**
     * The name must match a field declared on PlayerActivity itself, or getDeclaredField throws
     * NoSuchFieldException.
     */
    private Object field(String name) throws Exception {
        Field field = PlayerActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(player);
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private View row(int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return rows.getChildAt(position).findViewById(id);
    }

    private String rowText(int position, int id) {
        return ((TextView) row(position, id)).getText().toString();
    }

    @Test
    public void aTrackPlaysItsRepeatCountThenTheNextStarts() throws Exception {
        openLessonOne(true);
        // On the first track, previous is dimmed to 0.6 alpha.
        assertEquals(0.6f, player.findViewById(R.id.previousImageView).getAlpha(), 0.01);
        row(0, R.id.plusTextView).performClick();
        row(0, R.id.plusTextView).performClick();
        // Each plus click raises row 0's count by one, from 1 to 3 out of 10.
        assertEquals("3/10", rowText(0, R.id.qtyTextView));

        row(0, R.id.topCardView).performClick();
        assertEquals("Track 1", text(R.id.trackNameSmallTextView));
        assertTrue(pumpUntil(() -> player.findViewById(R.id.pauseImageView).getVisibility() == View.VISIBLE));
        MediaPlayer first = (MediaPlayer) field("audioPlayer");
        // The served track lasts about a second, so progress and total both read 00:01.
        assertTrue(pumpUntil(() -> text(R.id.progressMinTextView).equals("00:01")));
        assertEquals("00:01", text(R.id.totalMinTextView));
        // Each completed play lowers the count by one: 3 to 2, then 2 to 1. Track 2 starts after
        // the count reaches 1, and row 0 keeps showing 1/10.
        assertTrue(pumpUntil(() -> rowText(0, R.id.qtyTextView).equals("2/10")));
        // The first MediaPlayer is captured before the replay. The replay must leave it in the END
        // state, which means a new player plays the repeat.
        assertEquals("the replay releases the finished player", ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(pumpUntil(() -> rowText(0, R.id.qtyTextView).equals("1/10")));
        assertTrue(pumpUntil(() -> text(R.id.trackNameSmallTextView).equals("Track 2")));
        assertEquals("1/10", rowText(0, R.id.qtyTextView));

        // Pause and play again.
        player.findViewById(R.id.pauseImageView).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.playImageView).getVisibility());
        player.findViewById(R.id.playImageView).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.pauseImageView).getVisibility());

        // The progress thread is read before destroy, because its liveness is checked after the
        // screen is gone.
        Thread progress = (Thread) field("updateAudioPlayerProgressThread");
        controller.pause().stop().destroy();
        assertTrue("leaving the screen ends the progress thread", pumpUntil(() -> !progress.isAlive()));
    }

    @Test
    public void nextAndPreviousAreDimmedAtTheEnds() throws Exception {
        openLessonOne(true);
        player.findViewById(R.id.playImageView).performClick();
        assertEquals("Track 1", text(R.id.trackNameSmallTextView));
        // Two next clicks reach Track 3, the last track. There next dims and previous is full, and
        // a further next stays on Track 3.
        player.findViewById(R.id.nextImageView).performClick();
        player.findViewById(R.id.nextImageView).performClick();
        assertEquals("Track 3", text(R.id.trackNameSmallTextView));
        assertEquals(0.6f, player.findViewById(R.id.nextImageView).getAlpha(), 0.01);
        assertEquals(1f, player.findViewById(R.id.previousImageView).getAlpha(), 0.01);
        player.findViewById(R.id.nextImageView).performClick();
        assertEquals("Track 3", text(R.id.trackNameSmallTextView));
        // The small previous control steps back to Track 2 and restores next's alpha.
        player.findViewById(R.id.previousSmallImageView).performClick();
        assertEquals("Track 2", text(R.id.trackNameSmallTextView));
        assertEquals(1f, player.findViewById(R.id.nextImageView).getAlpha(), 0.01);
    }

    /**
     * Sends down, move and up events with one timestamp across the view's vertical middle. x is a
     * fraction of the width, so 0 is the left edge and 1 the right edge.
     */
    private void drag(View view, float fromFraction, float toFraction) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, view.getWidth() * fromFraction, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, view.getWidth() * toFraction, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() * toFraction, y, 0));
    }

    @Test
    public void playFrameLoopsTheChosenRangeByTheRepeatCount() throws Exception {
        openLessonOne(true);
        row(0, R.id.topCardView).performClick();
        assertTrue(pumpUntil(() -> player.findViewById(R.id.pauseImageView).getVisibility() == View.VISIBLE));

        // The check layout opens the frame section and shows Play Frame.
        player.findViewById(R.id.checkLinearLayout).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.frameSectionLinearLayout).getVisibility());
        assertEquals(View.VISIBLE, player.findViewById(R.id.playFrameTextView).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        CrystalRangeSeekbar range = player.findViewById(R.id.rangeSeekCrystalRangeSeekbar);
        // The range bar must be laid out with a width, or the fraction-based drags would all land
        // at x 0.
        assertTrue(range.getWidth() > 0);
        // The first drag moves the left thumb to 20 percent of the width, and the second moves the
        // right thumb to 60 percent.
        drag(range, 0f, 0.2f);
        drag(range, 1f, 0.6f);
        SeekBar seekBar = player.findViewById(R.id.playAppCompatSeekBar);
        // Sets the frame loop count to 2.
        player.findViewById(R.id.plusBigTextView).performClick();
        assertEquals("2", text(R.id.qtyBigTextView));

        player.findViewById(R.id.playFrameTextView).performClick();
        // After Play Frame, the seek bar's min and max carry the chosen range. With thumbs at 20
        // and 60 percent, both bounds must lie strictly inside 0 to 1500 with start below end.
        int start = seekBar.getMin(), end = seekBar.getMax();
        assertTrue(start > 0 && start < end && end < 1500);
        assertTrue(pumpUntil(() -> text(R.id.qtyBigTextView).equals("1")));
        // The last loop stops at the range's end: the track neither completes nor moves on.
        long until = SystemClock.uptimeMillis() + 4000;
        // pumpUntil is used here only to keep the looper running for about four seconds; its
        // result is ignored. During that time the track must neither change nor lower the count
        // below 1.
        pumpUntil(() -> SystemClock.uptimeMillis() > until);
        assertEquals("Track 1", text(R.id.trackNameSmallTextView));
        assertEquals("1", text(R.id.qtyBigTextView));

        // Play then starts the track again.
        player.findViewById(R.id.pauseImageView).performClick();
        player.findViewById(R.id.playImageView).performClick();
        assertTrue(pumpUntil(() -> player.findViewById(R.id.pauseImageView).getVisibility() == View.VISIBLE));
    }

    @Test
    public void aMissingTrackDownloadsAndPlays() throws Exception {
        // With no audio on disk, Play Frame must not show the playing progress. The second check
        // click closes the frame section before the row is tapped.
        openLessonOne(false);
        // Play Frame with the track not on disk plays nothing.
        player.findViewById(R.id.checkLinearLayout).performClick();
        player.findViewById(R.id.playFrameTextView).performClick();
        assertEquals(View.INVISIBLE, player.findViewById(R.id.playAudioProgress).getVisibility());
        player.findViewById(R.id.checkLinearLayout).performClick();

        // Tapping a row whose track is missing opens the download dialog instead of playing.
        row(0, R.id.topCardView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.downloadOneFileLinearLayout).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progressLinearLayout).getVisibility());

        assertTrue(pumpUntil(() -> player.findViewById(R.id.playAudioProgress).getVisibility() == View.VISIBLE));
        assertTrue(new File(CommonUtils.getFolderPath(), "l1_t1.mp3").exists());
        // The single-file choice fetches track 1's audio and image, then closes the dialog. Track
        // 2's audio stays absent.
        assertTrue(pumpUntil(() -> new File(CommonUtils.getFolderPath(), "l1_t1.png").exists() && !dialog.isShowing()));
        assertFalse(new File(CommonUtils.getFolderPath(), "l1_t2.mp3").exists());
    }

    @Test
    public void wholeLessonDownloadsEveryMissingItem() throws Exception {
        openLessonOne(false);
        // Starting from row 1, the whole-lesson choice must fetch every track's audio and image,
        // including those of other rows.
        row(1, R.id.topCardView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.downloadWholeStandardLinearLayout).performClick();

        File folder = new File(CommonUtils.getFolderPath());
        assertTrue(pumpUntil(() -> {
            for (String name : new String[]{"l1_t1.mp3", "l1_t2.mp3", "l1_t3.mp3", "l1_t1.png", "l1_t2.png", "l1_t3.png"}) {
                if (!new File(folder, name).exists()) return false;
            }
            return true;
        }));
        assertTrue(pumpUntil(() -> !dialog.isShowing()));
    }

    @Test
    public void countDialogAndPlusMinusSetTheRepeatCount() throws Exception {
        openLessonOne(true);
        // The row's count dialog lists values, and position 4 reads 5. Picking it closes the
        // dialog and sets the row to 5/10.
        row(0, R.id.countTextView).performClick();
        Dialog counts = ShadowDialog.getLatestDialog();
        RecyclerView list = counts.findViewById(R.id.countRecyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", ((TextView) list.getChildAt(4).findViewById(R.id.titleTextView)).getText().toString());
        list.getChildAt(4).findViewById(R.id.mainLinearLayout).performClick();
        assertFalse(counts.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5/10", rowText(0, R.id.qtyTextView));

        row(0, R.id.topCardView).performClick();
        player.findViewById(R.id.repeatTextView).performClick();
        counts = ShadowDialog.getLatestDialog();
        list = counts.findViewById(R.id.countRecyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 10 may not be laid out in the dialog's list. findViewHolderForAdapterPosition
        // returns null for a row that is not laid out, so the list is scrolled and idled first.
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        View infinite = list.findViewHolderForAdapterPosition(10).itemView;
        assertEquals("Infinite(100)", ((TextView) infinite.findViewById(R.id.titleTextView)).getText().toString());
        // The Infinite entry sets the repeat to 100, and minus then lowers the big count to 99.
        infinite.findViewById(R.id.mainLinearLayout).performClick();
        assertEquals("100", text(R.id.repeatTextView));

        player.findViewById(R.id.minusBigTextView).performClick();
        assertEquals("99", text(R.id.qtyBigTextView));
    }

    @Test
    public void videoButtonOpensTheLessonVideoWithItsTitle() throws Exception {
        openLessonOne(true);
        // Row 1's lesson has no video icon. Row 0's opens PlayVideoActivity.
        assertEquals(View.GONE, row(1, R.id.videoImageView).getVisibility());
        row(0, R.id.videoImageView).performClick();
        Intent intent = nextStarted(player);
        assertEquals(PlayVideoActivity.class.getName(), intent.getComponent().getClassName());

        PlayVideoActivity video = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        assertEquals("المقطع ١", ((TextView) video.findViewById(R.id.titleTextView)).getText().toString());
        WebView webView = video.findViewById(R.id.videoWebView);
        // The web view must load an embed address ending in the videoId extra the player passed.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/embed/" + intent.getStringExtra("videoId")));
        video.findViewById(R.id.backImageView).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void sheetShowsTheTrackImageAndSpeedAndHideWork() throws Exception {
        openLessonOne(true);
        // Expanding with no track chosen loads Track 1 and opens the sheet with the track's image
        // as a bitmap.
        player.findViewById(R.id.expandSmallImageView).performClick();
        assertEquals("Track 1", text(R.id.trackNameSmallTextView));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, player.behavior.getState());
        ImageView image = player.findViewById(R.id.playerImageImageView);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);

        Spinner speed = player.findViewById(R.id.speedSpinner);
        // Choosing a speed on the sheet's spinner must set the same position on the small spinner.
        speed.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((Spinner) player.findViewById(R.id.speedSmallSpinner)).getSelectedItemPosition());

        // The hide icon toggles the player and control sections between GONE and VISIBLE.
        player.findViewById(R.id.hidePlayerImageView).performClick();
        assertEquals(View.GONE, player.findViewById(R.id.playerMainLinearLayout).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.controlsLinearLayout).getVisibility());
        player.findViewById(R.id.hidePlayerImageView).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.controlsLinearLayout).getVisibility());

        // Back with the sheet expanded collapses it and leaves the activity running.
        player.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, player.behavior.getState());
        assertFalse(player.isFinishing());

        player.findViewById(R.id.downloadImageView).performClick();
        assertEquals(DownloadActivity.class.getName(), nextStarted(player).getComponent().getClassName());
    }

    @Test
    public void aTrackTheServerLacksReportsTheError() throws Exception {
        openLessonOne(false);
        // The served track 2 audio is renamed away, so the server cannot supply it during the
        // download.
        File audio = new File(AppTestSupport.served, "audio/l1_t2.mp3");
        File away = new File(audio.getPath() + ".away");
        assertTrue(audio.renameTo(away));
        try {
            row(1, R.id.topCardView).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.downloadOneFileLinearLayout).performClick();
            // The download's failure shows a restart message and an error toast, and leaves no
            // partial track 2 file in the app folder.
            assertTrue(pumpUntil(() -> text(R.id.downloadTextView).equals("Restart the App and try again")));
            assertEquals("Error occurred while downloading", ShadowToast.getTextOfLatestToast());
            assertFalse(new File(CommonUtils.getFolderPath(), "l1_t2.mp3").exists());
        } finally {
            // The rename is undone in finally, so the served file is back even when an assertion
            // above fails.
            assertTrue(away.renameTo(audio));
        }
    }
}
