/*
 * Plays a list of lesson audio tracks received through the launching intent, shows each track's
 * image, and offers to download any track not yet stored locally. A row tap, the play, next or
 * previous buttons, or the end of a track sets currentPosition and currentAudioFile;
 * playFileViaUrl then builds a fresh MediaPlayer through initAudioPlayer and starts a background
 * thread that posts a message to audioProgressHandler each second. That handler runs on the main
 * thread and updates the large player in the bottom sheet and the small player bar together. It
 * also applies repeat counts and the frame range loop, and moves on to the next track. Repeat
 * counts live on each MainSingleBean and are changed in place, so the adapter, which holds the
 * same list, shows them after notifyDataSetChanged. Downloads use PRDownloader for one file or the
 * whole list, and a DownloadManager broadcast receiver, registered in onCreate and removed in
 * onDestroy, resumes playback or reports that all downloads are done.
 */
package com.ixrelix.tadreeb.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.ixrelix.tadreeb.R;
import com.ixrelix.tadreeb.adapter.PlayerAdapter;
import com.ixrelix.tadreeb.baseactivity.BaseActivity;
import com.ixrelix.tadreeb.bean.MainSingleBean;
import com.ixrelix.tadreeb.databinding.ActivityPlayerBinding;
import com.ixrelix.tadreeb.network.Constants;
import com.ixrelix.tadreeb.util.CommonUtils;
import com.ixrelix.tadreeb.util.CountOptionDialog;
import com.ixrelix.tadreeb.util.FloatSeekBar;
import com.ixrelix.tadreeb.util.NetworkUtils;
import com.ixrelix.tadreeb.util.SharedPref;
import com.ixrelix.tadreeb.util.zoomage.ZoomageView;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class PlayerActivity extends BaseActivity implements PlayerAdapter.Listner {
    /**
     * Data binding for the layout, assigned in onCreate before init runs, because init reads the
     * title view, the recycler view and the small-player views through it.
     */
    ActivityPlayerBinding binding;
    ImageView hideSheetImageView, expandBigImageView, nextImageView, previousImageView, pauseImageView, playImageView, hidePlayerImageView;
    TextView repeatTextView;
    TextView progressMinTextView;
    TextView totalMinTextView;
    TextView minusBigTextView, playFrameTextView;
    TextView qtyBigTextView;
    TextView plusBigTextView;
    TextView frameMinTextView;
    TextView frameMaxTextView;
    TextView downloadTextView;
    ProgressBar progressProgressBar;
    ZoomageView playerImageImageView;
    /**
     * Controls the bottom sheet that holds the large player. Its state decides whether back
     * collapses the sheet or leaves the screen.
     */
    public BottomSheetBehavior behavior;
    FloatSeekBar playAppCompatSeekBar;
    Spinner speedSpinner;
    RelativeLayout sheetTopRelativeLayout;
    CheckBox frameCheckBox;
    /**
     * Speed choices shared by both speed spinners; each entry is parsed with Float.parseFloat when
     * selected, so every entry must be a plain decimal number.
     */
    ArrayList<String> speedList;
    /**
     * Assigned the very same list object as selectedLesson in init, so changes to a bean's repeat
     * count are seen by the adapter and by the playback code alike.
     */
    ArrayList<MainSingleBean> audioBeanArrayList;
    LinearLayout checkLinearLayout, frameSectionLinearLayout, playerMainLinearLayout, controlsLinearLayout;
    CrystalRangeSeekbar rangeSeekCrystalRangeSeekbar;
    /**
     * Track list read from the "selectedLesson" intent extra; init casts it without a null check,
     * so the launching intent has to supply it.
     */
    ArrayList<MainSingleBean> selectedLesson;
    /**
     * Bean whose name or Arabic display name becomes the screen title; it is also read from the
     * intent without a null check.
     */
    MainSingleBean titleBean;
    String baseUrlVideo;
    /**
     * Track being played or last selected, or null before the first play. Its repeat count is
     * decremented in place as repeats are used up.
     */
    MainSingleBean currentAudioFile;
    /**
     * Index of currentAudioFile in audioBeanArrayList; next, previous, onClickTrack and track
     * completion keep the two in step. Inside the progress handler a local variable with the same
     * name shadows this field, so the handler reaches it as PlayerActivity.this.currentPosition.
     */
    int currentPosition = 0;
    private static final int REQUEST_CODE_SELECT_AUDIO_FILE = 1;
    private static final int REQUEST_CODE_READ_EXTERNAL_PERMISSION = 2;
    /**
     * Message code sent by both progress threads and matched in audioProgressHandler; the handler
     * ignores any other code.
     */
    private static final int UPDATE_AUDIO_PROGRESS_BAR = 3;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 54654;
    public static final String TAG_PLAY_AUDIO = "PLAY_AUDIO";
    /**
     * Current player, or null when nothing has been prepared, after a stop, or after a failed
     * prepare. Every playFileViaUrl call replaces it with a new instance.
     */
    private MediaPlayer audioPlayer = null;
    PlayerAdapter playerAdapter;
    String filePathName = "storage/emulated/0/" + "storage/emulated/0/Prescription/ad_misc_001_taqeeb.mp3";
    /**
     * Receives the once-a-second progress messages. It is created in init, which runs from
     * onCreate on the main thread, so its view updates run on the UI thread.
     */
    private Handler audioProgressHandler = null;
    /**
     * Used only to decide whether a new progress thread must be started. Clearing this reference
     * does not stop a running thread; its loop ends only once audioIsPlaying becomes false.
     */
    private Thread updateAudioPlayerProgressThread = null;
    /**
     * Thin progress bar on a 0 to 1000 scale; the handler converts playback position into that
     * scale.
     */
    private ProgressBar playAudioProgress;
    /**
     * Loop condition for both progress threads and guard for pause and stopPlayer; true from a
     * successful start until pause, stopPlayer or onDestroy.
     */
    private boolean audioIsPlaying = false;
    /**
     * Start of the frame range in milliseconds, taken from the range seek bar's minimum thumb.
     */
    int startMinRange = 0;
    /**
     * End of the frame range in milliseconds, taken from the range seek bar's maximum thumb.
     */
    int endMaxRange = 0;
    /**
     * Id returned by the latest PRDownloader request; the image request made after an audio
     * request overwrites it, and any download error resets it to 0.
     */
    int downloadId;
    ImageView repeatSmallImageView;
    /**
     * Set by the download dialog before downloads start. True makes completion callbacks play the
     * current track or reopen the dialog; false makes the receiver wait for its reference list to
     * empty.
     */
    boolean isOneFileDownload = true;
    DownloadManager downloadManager;
    /**
     * DownloadManager reference ids still pending for a whole-list download; the receiver removes
     * each id as its broadcast arrives and reports completion once the list is empty.
     */
    ArrayList<Long> longRefIdArrayList;
    /**
     * Download option dialog opened most recently; download completions and the receiver dismiss
     * it, and a null check guards the case where it was never opened.
     */
    Dialog dialog;
    ImageView expandSmallImageView;
    /**
     * True while the player panel and controls are visible over the image; hidePlayerImageView
     * flips it and swaps the icon.
     */
    boolean isFullImageShow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the content view is set.
        this.hideStatusBar();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_player);
        // init has to run before listner, because listner attaches click handlers to the views
        // that init finds.
        init();
        listner();
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Receives every DownloadManager completion broadcast while the activity exists; onDestroy
        // unregisters this same receiver.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M on, storage permissions are requested at runtime, and the answer
            // arrives in onRequestPermissionsResult under this request code.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            // Below Android M the permissions are granted at install time, so only the folder path
            // is logged.
            Log.e("path", "=" + CommonUtils.getFolderPath());
        }
    }

    /**
     * Shows a dialog offering to download either the current track or every track in the list.
     * Both choices check connectivity first and skip files that CommonUtils already finds on disk.
     */
    private void openDownloadOptionDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Back can close the dialog, but a tap outside it cannot, so an accidental touch does not
        // dismiss it while downloads are being chosen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_downloadoptions);
        LinearLayout downloadOneFileLinearLayout = dialog.findViewById(R.id.downloadOneFileLinearLayout);
        LinearLayout downloadWholeLinearLayout = dialog.findViewById(R.id.downloadWholeStandardLinearLayout);
        LinearLayout progressLinearLayout = dialog.findViewById(R.id.progressLinearLayout);
        downloadOneFileLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(PlayerActivity.this)) {
                    if (currentAudioFile != null) {
                        CommonUtils.getFolderPath();
                        // Single-file mode, so completion plays currentAudioFile once its file
                        // exists.
                        isOneFileDownload = true;
                        if (!CommonUtils.checkIsAudioFileExists(currentAudioFile)) {
                            // The progress row appears only when a download is actually started;
                            // if the file already exists, nothing changes and the dialog stays
                            // open.
                            progressLinearLayout.setVisibility(View.VISIBLE);
                            downloadFilesAndSave(currentAudioFile);
                        }
                    }
                } else {
                    Toast.makeText(PlayerActivity.this, "Please Check Internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        downloadWholeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(PlayerActivity.this)) {
                    CommonUtils.getFolderPath();
                    // Whole-list mode, so completion callbacks do not start playback.
                    isOneFileDownload = false;
                    // Starts one download for each missing item. The requests run at the same
                    // time, and the first one to complete dismisses the dialog.
                    for (int i = 0; i < selectedLesson.size(); i++) {
                        if (!CommonUtils.checkIsAudioFileExists(selectedLesson.get(i))) {
                            progressLinearLayout.setVisibility(View.VISIBLE);
                            downloadFilesAndSave(selectedLesson.get(i));
                        }
                    }
                } else {
                    Toast.makeText(PlayerActivity.this, "Please Check Internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show();
        // Done after show(), so the dialog window takes the full screen width and the height of
        // its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Downloads the bean's audio as "<audio name>.mp3" into the folder given by
     * createAllFileFolderPath. It then always calls downloadImageAndSave for the same bean, even
     * when there is no audio name.
     */
    private void downloadFilesAndSave(MainSingleBean singleBean) {
        if (singleBean.getAudioFileName() != null && !singleBean.getAudioFileName().equalsIgnoreCase("")) {
            String dirPath = CommonUtils.createAllFileFolderPath();
            // URL and saved file name both add ".mp3" to the bean's audio name; for example, a
            // name "x" is fetched as AUIDO_FILEURL + "x.mp3" and saved as "x.mp3".
            downloadId = PRDownloader.download(Constants.AUIDO_FILEURL + singleBean.getAudioFileName() + ".mp3", dirPath, singleBean.getAudioFileName() + ".mp3")
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {

                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Any completed audio download closes the option dialog.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Only single-file mode continues playback. If the current track's
                            // file is still not found, the dialog opens again so the user can
                            // retry.
                            if (isOneFileDownload) {
                                if (CommonUtils.checkIsAudioFileExists(currentAudioFile)) {
                                    playFileViaUrl();
                                } else {
                                    openDownloadOptionDialog();
                                }
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // Errors show a toast and tell the user to restart; downloadId is
                            // reset to 0.
                            Toast.makeText(getApplicationContext(), "Error occurred while downloading", Toast.LENGTH_LONG).show();
                            downloadTextView.setText("Restart the App and try again");
                            downloadId = 0;
                        }
                    });
        }
        downloadImageAndSave(singleBean);
    }

    /**
     * Downloads the bean's image under its own file name, with no extension added, into the same
     * folder as the audio. A blank image name starts no request.
     */
    private void downloadImageAndSave(MainSingleBean singleBean) {
        if (singleBean.getImageFileName() != null && !singleBean.getImageFileName().equalsIgnoreCase("")) {
            String dirPath = CommonUtils.createAllFileFolderPath();
            downloadId = PRDownloader.download(Constants.IMAGE_FILEURL + singleBean.getImageFileName(), dirPath, singleBean.getImageFileName())
                    .build()
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume() {
                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause() {

                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel() {

                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress progress) {
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Completion only closes the dialog; the new image is shown the next
                            // time setImage finds the local copy.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            Toast.makeText(getApplicationContext(), "Error occurred while downloading", Toast.LENGTH_LONG).show();
                            downloadTextView.setText("Restart the App and try again");
                            downloadId = 0;
                        }
                    });
        }
    }

    private void init() {
        // Both extras are cast straight from the intent, so both must be present and Serializable
        // of the expected types.
        selectedLesson = (ArrayList<MainSingleBean>) getIntent().getSerializableExtra("selectedLesson");
        titleBean = (MainSingleBean) getIntent().getSerializableExtra("titleBean");
        // The stored language flag is a Boolean. When it is true, the title is getName() in Roboto
        // at size 16 with top padding. Otherwise the Arabic display name is used at size 24,
        // falling back to the Roboto getName() style when that name is blank.
        if (SharedPref.getPrefsHelper().getPref(Constants.LanguageKey) != null
                && !SharedPref.getPrefsHelper().getPref(Constants.LanguageKey).toString().equalsIgnoreCase("")
                && (boolean) SharedPref.getPrefsHelper().getPref(Constants.LanguageKey)) {
            binding.titleTextView.setText(titleBean.getName() + "");
            binding.titleTextView.setTypeface(ResourcesCompat.getFont(PlayerActivity.this, R.font.roboto));
            binding.titleTextView.setTextSize(16);
            binding.titleTextView.setPadding(0, 15, 0, 0);
        } else {
            if (titleBean.getArabicDisplayName() != null
                    && !titleBean.getArabicDisplayName().trim().equalsIgnoreCase("")) {
                binding.titleTextView.setText(titleBean.getArabicDisplayName() + "");
                binding.titleTextView.setTextSize(24);
            } else {
                binding.titleTextView.setText(titleBean.getName() + "");
                binding.titleTextView.setTypeface(ResourcesCompat.getFont(PlayerActivity.this, R.font.roboto));
                binding.titleTextView.setTextSize(16);
                binding.titleTextView.setPadding(0, 15, 0, 0);
            }
        }
        // Aliases the list rather than copying it, so adapter rows and playback share the same
        // bean objects.
        audioBeanArrayList = selectedLesson;
        longRefIdArrayList = new ArrayList<>();
        hideSheetImageView = findViewById(R.id.hideSheetImageView);
        expandBigImageView = findViewById(R.id.expandBigImageView);
        nextImageView = findViewById(R.id.nextImageView);
        previousImageView = findViewById(R.id.previousImageView);
        pauseImageView = findViewById(R.id.pauseImageView);
        playImageView = findViewById(R.id.playImageView);
        repeatTextView = findViewById(R.id.repeatTextView);
        progressProgressBar = findViewById(R.id.progressProgressBar);
        progressMinTextView = findViewById(R.id.progressMinTextView);
        totalMinTextView = findViewById(R.id.totalMinTextView);
        playerImageImageView = findViewById(R.id.playerImageImageView);
        hidePlayerImageView = findViewById(R.id.hidePlayerImageView);
        playAppCompatSeekBar = findViewById(R.id.playAppCompatSeekBar);
        playAudioProgress = findViewById(R.id.playAudioProgress);
        speedSpinner = findViewById(R.id.speedSpinner);
        sheetTopRelativeLayout = findViewById(R.id.sheetTopRelativeLayout);
        minusBigTextView = findViewById(R.id.minusBigTextView);
        qtyBigTextView = findViewById(R.id.qtyBigTextView);
        plusBigTextView = findViewById(R.id.plusBigTextView);
        frameCheckBox = findViewById(R.id.frameCheckBox);
        checkLinearLayout = findViewById(R.id.checkLinearLayout);
        rangeSeekCrystalRangeSeekbar = findViewById(R.id.rangeSeekCrystalRangeSeekbar);
        frameMinTextView = findViewById(R.id.frameMinTextView);
        frameMaxTextView = findViewById(R.id.frameMaxTextView);
        frameSectionLinearLayout = findViewById(R.id.frameSectionLinearLayout);
        downloadTextView = findViewById(R.id.downloadTextView);
        playFrameTextView = findViewById(R.id.playFrameTextView);
        playerMainLinearLayout = findViewById(R.id.playerMainLinearLayout);
        controlsLinearLayout = findViewById(R.id.controlsLinearLayout);
        // A one-column grid lays out the tracks as a vertical list.
        binding.playerRecyclerView.setLayoutManager(new GridLayoutManager(PlayerActivity.this, 1));
        // The activity passes itself as the adapter listener, so row events arrive in
        // onClickTrack, onClickCountAdapter and onClickVideo.
        playerAdapter = new PlayerAdapter(this, audioBeanArrayList, imageLoader, this);
        binding.playerRecyclerView.setAdapter(playerAdapter);
        // Bound to the player sheet in the layout; bottomSheetBehavior and onBackPressed switch
        // its state.
        behavior = BottomSheetBehavior.from(binding.playerBottomSheet);
        // Back arrow closes the screen directly; onDestroy then releases the player.
        binding.backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Sets the starting look of the previous and next arrows for position 0.
        if (audioBeanArrayList.size() > 0) {
            setGrayColor();
        }
        // A drag is turned straight back into the expanded state, so the user cannot drag the
        // sheet away; only the toggle methods collapse it.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        if (audioProgressHandler == null) {
            // One tick per message from a progress thread. The local currentPosition below is the
            // playback position in milliseconds, not the track index.
            audioProgressHandler = new Handler() {
                public void handleMessage(Message msg) {
                    if (msg.what == UPDATE_AUDIO_PROGRESS_BAR) {
                        if (audioPlayer != null) {
                            int currentPosition = audioPlayer.getCurrentPosition();
                            int maxDuration = audioPlayer.getDuration();
                            // Each tick shows the pause buttons and hides the loading spinner, so
                            // the controls look like playback even if they were set otherwise
                            // before.
                            pauseImageView.setVisibility(View.VISIBLE);
                            playImageView.setVisibility(View.GONE);
                            binding.pauseSmallImageView.setVisibility(View.VISIBLE);
                            binding.playSmallImageView.setVisibility(View.GONE);
                            progressProgressBar.setVisibility(View.GONE);
                            // Minutes and leftover seconds, both zero-padded; for example, 125000
                            // ms gives 2 minutes and 125 - 120 = 5 seconds, shown as "02:05".
                            String currentTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(currentPosition),
                                    TimeUnit.MILLISECONDS.toSeconds(currentPosition) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentPosition)));
                            String maxTime = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(maxDuration),
                                    TimeUnit.MILLISECONDS.toSeconds(maxDuration) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(maxDuration)));
                            progressMinTextView.setText(currentTime);
                            binding.progressSmallMinTextView.setText(currentTime);
                            totalMinTextView.setText(maxTime);
                            binding.totalSmallMinTextView.setText(maxTime);
                            // The range seek bar's maximum follows the track duration on every
                            // tick, so the frame range can cover the whole track.
                            rangeSeekCrystalRangeSeekbar.setMaxValue(maxDuration);
                            playAppCompatSeekBar.setProgress(currentPosition);
                            playAppCompatSeekBar.setMax(maxDuration);
                            binding.playSmallAppCompatSeekBar.setProgress(currentPosition);
                            binding.playSmallAppCompatSeekBar.setMax(maxDuration);
                            // progress is scaled to 0..1000
                            int progress = 0;
                            if (audioPlayer.getDuration() > 0) {
                                progress = (currentPosition * 1000) / maxDuration;
                            }
                            playAudioProgress.setProgress(progress);
                            binding.playAudioSmallProgress.setProgress(progress);
                            // Frame mode acts once the position is at or past both startMinRange
                            // and endMaxRange. For example, with the range 10000 to 20000 and a
                            // position of 20500, a repeat count of 3 becomes 2, the track restarts
                            // and seeks back to 10000.
                            if (frameCheckBox.isChecked()) {
                                if (currentPosition >= startMinRange &&
                                        endMaxRange <= currentPosition) {
                                    Log.e("currPlayPosition", "=" + currentPosition);
                                    // The count is lowered before replaying, so a count of 3 gives
                                    // the range three plays in all, and the labels and adapter
                                    // show the new value.
                                    if (currentAudioFile != null && currentAudioFile.getRepeatCount() > 1) {
                                        currentAudioFile.setRepeatCount(currentAudioFile.getRepeatCount() - 1);
                                        qtyBigTextView.setText("" + currentAudioFile.getRepeatCount());
                                        playerAdapter.notifyDataSetChanged();
                                        playFileViaUrl();
                                        playAppCompatSeekBar.setMin(startMinRange);
                                        playAppCompatSeekBar.setMax(endMaxRange);
                                        binding.playSmallAppCompatSeekBar.setMin(startMinRange);
                                        binding.playSmallAppCompatSeekBar.setMax(endMaxRange);
                                        if (audioPlayer != null) {
                                            audioPlayer.seekTo(startMinRange);
                                        }
                                    } else {
                                        // With one repeat or fewer left, the player is stopped and
                                        // released; later ticks find audioPlayer null and update
                                        // nothing.
                                        stopCurrentPlayAudio();
                                    }
                                }
                            }
                            if (!frameCheckBox.isChecked()) {
                                // Outside frame mode the completion listener is set again on each
                                // tick, so it is always attached to whichever player is current.
                                audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mediaPlayer) {
                                        // The repeat flag wins over the count: the track restarts
                                        // each time it ends and the count is left unchanged.
                                        if (currentAudioFile != null && currentAudioFile.isRepeat()) {
                                            playFileViaUrl();
                                        } else if (currentAudioFile != null && currentAudioFile.getRepeatCount() > 1) {
                                            currentAudioFile.setRepeatCount(currentAudioFile.getRepeatCount() - 1);
                                            setCountInRepeat();
                                            qtyBigTextView.setText("" + currentAudioFile.getRepeatCount());
                                            playerAdapter.notifyDataSetChanged();
                                            playFileViaUrl();
                                        } else {
                                            // Once repeats are used up, frame mode is turned off
                                            // and playback moves to the next item. On the last
                                            // item nothing new starts and playback simply ends.
                                            frameCheckBox.setChecked(false);
                                            if (audioBeanArrayList != null) {
                                                int lessonListSize = audioBeanArrayList.size();
                                                if (PlayerActivity.this.currentPosition < lessonListSize) {
                                                    try {
                                                        // Advances only when at least one item follows; for
                                                        // example, with 5 items, positions 0 to 3 advance
                                                        // and position 4 stays put.
                                                        if (PlayerActivity.this.currentPosition <= (audioBeanArrayList.size() - 2)) {
                                                            PlayerActivity.this.currentPosition = PlayerActivity.this.currentPosition + 1;
                                                            currentAudioFile = audioBeanArrayList.get(PlayerActivity.this.currentPosition);
                                                            binding.playerRecyclerView.scrollToPosition(PlayerActivity.this.currentPosition);
                                                            binding.playerRecyclerView.smoothScrollToPosition(PlayerActivity.this.currentPosition);
                                                            if (currentAudioFile != null) {
                                                                Log.e("checkIsAudioFileExists", "==" + CommonUtils.checkIsAudioFileExists(currentAudioFile));
                                                                Log.e("checkIsAudioFName", "==" + currentAudioFile.getAudioFileName());
                                                                // A next track that is not stored locally opens the
                                                                // download dialog instead of streaming.
                                                                if (CommonUtils.checkIsAudioFileExists(currentAudioFile)) {
                                                                    playFileViaUrl();
                                                                    setImage();
                                                                } else {
                                                                    openDownloadOptionDialog();
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        FirebaseCrashlytics.getInstance().recordException(e);
                                                        e.printStackTrace();
                                                    }
                                                }
                                                setCountInRepeat();
                                                playerAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // Runs after every completion branch so the previous and
                                        // next arrows match the new position.
                                        setGrayColor();
                                    }
                                });
                            }
                        }
                    }
                }
            };
        }
        // Only user drags seek the player. The handler's own setProgress calls arrive with
        // fromUser false, so they never feed back into seekTo.
        playAppCompatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (audioPlayer != null && fromUser) {
                    audioPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The small bar follows the same rule as the large one, so dragging either moves the same
        // player.
        binding.playSmallAppCompatSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (audioPlayer != null && fromUser) {
                    audioPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Order matters: setSpeedSpinner selects index 1, which is "1.0" and matches the default
        // mySpeed.
        speedList = new ArrayList<>();
        speedList.add("0.7");
        speedList.add("1.0");
        speedList.add("1.25");
        speedList.add("1.5");
        setSpeedSpinner();
        // Turning frame mode on or off first stops any playing audio. The whole row toggles the
        // checkbox by hand and shows or hides the range controls and the frame play button with
        // it.
        checkLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopCurrentPlayAudio();
                if (frameCheckBox.isChecked()) {
                    frameCheckBox.setChecked(false);
                    frameSectionLinearLayout.setVisibility(View.GONE);
                    playFrameTextView.setVisibility(View.GONE);
                } else {
                    frameCheckBox.setChecked(true);
                    frameSectionLinearLayout.setVisibility(View.VISIBLE);
                    playFrameTextView.setVisibility(View.VISIBLE);
                }
            }
        });
        // Stores the thumbs as whole milliseconds by way of their string form, then shows them as
        // unpadded minutes and seconds.
        rangeSeekCrystalRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                startMinRange = Integer.parseInt(String.valueOf(minValue));
                endMaxRange = Integer.parseInt(String.valueOf(maxValue));
                // For example, 65000 ms gives 1 minute and 65 - 60 = 5 seconds, shown as "1:5"
                // because this format has no zero padding.
                String startMedia = String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes(startMinRange),
                        TimeUnit.MILLISECONDS.toSeconds(startMinRange) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startMinRange))
                );
                String endMedia = String.format("%d:%d",
                        TimeUnit.MILLISECONDS.toMinutes(endMaxRange),
                        TimeUnit.MILLISECONDS.toSeconds(endMaxRange) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(endMaxRange))
                );
                frameMinTextView.setText(startMedia);
                frameMaxTextView.setText(endMedia);
            }
        });
    }

    /**
     * Copies the current bean's repeat count into both repeat labels; with no track selected the
     * labels are left as they are.
     */
    private void setCountInRepeat() {
        if (currentAudioFile != null) {
            binding.repeatSmallTextView.setText("" + currentAudioFile.getRepeatCount());
            repeatTextView.setText("" + currentAudioFile.getRepeatCount());
        }
    }

    /**
     * The activity serves as the click listener for every view here, so each click lands in the
     * switch in onClick, which calls super.onClick first.
     */
    private void listner() {
        hideSheetImageView.setOnClickListener(this);
        expandBigImageView.setOnClickListener(this);
        binding.smallPlayerLinearLayout.setOnClickListener(this);
        binding.expandSmallImageView.setOnClickListener(this);
        nextImageView.setOnClickListener(this);
        previousImageView.setOnClickListener(this);
        playImageView.setOnClickListener(this);
        pauseImageView.setOnClickListener(this);
        repeatTextView.setOnClickListener(this);
        binding.repeatSmallImageView.setOnClickListener(this);
        binding.previousSmallImageView.setOnClickListener(this);
        binding.nextSmallImageView.setOnClickListener(this);
        binding.playSmallImageView.setOnClickListener(this);
        binding.pauseSmallImageView.setOnClickListener(this);
        minusBigTextView.setOnClickListener(this);
        plusBigTextView.setOnClickListener(this);
        downloadTextView.setOnClickListener(this);
        playFrameTextView.setOnClickListener(this);
        binding.downloadImageView.setOnClickListener(this);
        sheetTopRelativeLayout.setOnClickListener(this);
        hidePlayerImageView.setOnClickListener(this);
    }

    /**
     * Expands a collapsed sheet and reloads the track image, or collapses the sheet from any other
     * state.
     */
    public void bottomSheetBehavior() {
        if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            setImage();
        } else {
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    /**
     * Picks the image source for the current track: a decoded local file when CommonUtils reports
     * one, otherwise imageLoader loading IMAGE_FILEURL plus the name, and a placeholder when the
     * name is blank.
     */
    private void setImage() {
        if (currentAudioFile != null) {
            Log.e("getImageFileName=", "=" + currentAudioFile.getImageFileName());
            Log.e("checkIsImageFileExists=", "=" + CommonUtils.checkIsImageFileExists(currentAudioFile));
            if (currentAudioFile.getImageFileName() != null && !currentAudioFile.getImageFileName().trim().equalsIgnoreCase("")) {
                boolean checkIsImageFileExists = CommonUtils.checkIsImageFileExists(currentAudioFile);
                if (checkIsImageFileExists) {
                    File actualLocalImagePath = CommonUtils.getActualLocalImagePath(currentAudioFile);
                    Log.e("ImgActualPath=", "=" + actualLocalImagePath.getAbsolutePath());
                    // If the check passes but the file itself is missing, the view keeps its
                    // previous image.
                    if (actualLocalImagePath.exists()) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(actualLocalImagePath.getAbsolutePath());
                        playerImageImageView.setImageBitmap(myBitmap);
                    }
                } else {
                    imageLoader.displayImage(Constants.IMAGE_FILEURL + currentAudioFile.getImageFileName(), playerImageImageView);
                }
            } else {
                playerImageImageView.setImageResource(R.drawable.comingsoon);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which belongs to WRITE_EXTERNAL_STORAGE because it
        // comes first in the request made in onCreate.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CommonUtils.getFolderPath();
        }
    }

    /**
     * Called by the adapter when a row is tapped. The old player is stopped first, then the tapped
     * bean becomes current and plays if its file exists, or the download dialog opens.
     */
    @Override
    public void onClickTrack(MainSingleBean singleBean, int position) {
        currentPosition = position;
        binding.playerRecyclerView.scrollToPosition(currentPosition);
        binding.playerRecyclerView.smoothScrollToPosition(currentPosition);
        stopPlayer();
        currentAudioFile = singleBean;
        binding.trackNameSmallTextView.setText("" + currentAudioFile.getName());
        Log.e("checkIsAudioFileExists", "==" + CommonUtils.checkIsAudioFileExists(currentAudioFile));
        // The list-size check only matters for an empty list; a tapped row implies the list has
        // items.
        if (CommonUtils.checkIsAudioFileExists(currentAudioFile)) {
            if (audioBeanArrayList.size() > 0) {
                playFileViaUrl();
            }
        } else {
            openDownloadOptionDialog();
        }
        // Repeat labels switch to the new bean's count whether or not playback started.
        setCountInRepeat();
    }

    /**
     * Only copies the count from the adapter into both labels; the bean is not changed here.
     */
    @Override
    public void onClickCountAdapter(int position, MainSingleBean singleBean, int count) {
        binding.repeatSmallTextView.setText("" + count);
        repeatTextView.setText("" + count);
    }

    /**
     * Pauses audio the same way the pause buttons do, keeping the player so a later play resumes
     * from the same spot.
     */
    @Override
    public void onClickVideo(MainSingleBean singleBean, int page) {
        if (audioIsPlaying) {
            if (audioPlayer != null)
                audioPlayer.pause();
            playImageView.setVisibility(View.VISIBLE);
            binding.playSmallImageView.setVisibility(View.VISIBLE);
            pauseImageView.setVisibility(View.GONE);
            binding.pauseSmallImageView.setVisibility(View.GONE);
            audioIsPlaying = false;
            updateAudioPlayerProgressThread = null;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Both buttons toggle the sheet, then the arrows are refreshed.
            case R.id.hideSheetImageView:
            case R.id.expandBigImageView:
                bottomSheetBehavior();
                setGrayColor();
                break;
            case R.id.nextImageView:
            case R.id.nextSmallImageView:
                // Moving to another track always leaves frame mode.
                frameCheckBox.setChecked(false);
                if (audioBeanArrayList != null) {
                    int lessonListSize = audioBeanArrayList.size();
                    // Skips a single-item list; the check inside still stops at the last index, so
                    // a list of 3 at position 2 does not move.
                    if (lessonListSize != 1 && currentPosition < lessonListSize) {
                        try {
                            if (currentPosition <= (audioBeanArrayList.size() - 2)) {
                                currentPosition = currentPosition + 1;
                                currentAudioFile = audioBeanArrayList.get(currentPosition);
                                binding.playerRecyclerView.scrollToPosition(currentPosition);
                                binding.playerRecyclerView.smoothScrollToPosition(currentPosition);
                                // Labels are cleared here and then filled with the new bean's
                                // count by setCountInRepeat after the move.
                                binding.repeatSmallTextView.setText("");
                                repeatTextView.setText("");
                                if (currentAudioFile != null) {
                                    Log.e("checkIsAudioFileExists", "==" + CommonUtils.checkIsAudioFileExists(currentAudioFile));
                                    Log.e("checkIsAudioFName", "==" + currentAudioFile.getAudioFileName());
                                    if (CommonUtils.checkIsAudioFileExists(currentAudioFile)) {
                                        playFileViaUrl();
                                        setImage();
                                    } else {
                                        openDownloadOptionDialog();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }
                    setGrayColor();
                    setCountInRepeat();
                    playerAdapter.notifyDataSetChanged();
                }
                Log.e("currentPositionClick=", "==" + currentPosition);
                break;
            // Moves back only from position 1 or later; at position 0 only the arrows, labels and
            // adapter refresh.
            case R.id.previousImageView:
            case R.id.previousSmallImageView:
                frameCheckBox.setChecked(false);
                if (audioBeanArrayList != null) {
                    try {
                        if (currentPosition > 0) {
                            Log.e("currentPosition", "=" + currentPosition);
                            currentPosition = currentPosition - 1;
                            currentAudioFile = audioBeanArrayList.get(currentPosition);
                            binding.playerRecyclerView.scrollToPosition(currentPosition);
                            binding.playerRecyclerView.smoothScrollToPosition(currentPosition);
                            binding.repeatSmallTextView.setText("");
                            repeatTextView.setText("");
                            if (currentAudioFile != null) {
                                Log.e("checkIsAudioFileExists", "==" + CommonUtils.checkIsAudioFileExists(currentAudioFile));
                                if (CommonUtils.checkIsAudioFileExists(currentAudioFile)) {
                                    playFileViaUrl();
                                    setImage();
                                } else {
                                    openDownloadOptionDialog();
                                }
                            }
                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }
                    playerAdapter.notifyDataSetChanged();
                }
                setGrayColor();
                setCountInRepeat();
                break;
            case R.id.playImageView:
            case R.id.playSmallImageView:
                // With no track chosen yet, play starts the first item, or opens the download
                // dialog when that item is missing.
                if (currentAudioFile == null) {
                    currentAudioFile = audioBeanArrayList.get(0);
                    if (currentAudioFile != null) {
                        Log.e("checkIsAudioFileExists", "==" + CommonUtils.checkIsAudioFileExists(currentAudioFile));
                        if (CommonUtils.checkIsAudioFileExists(currentAudioFile)) {
                            if (audioBeanArrayList.size() > 0) {
                                playFileViaUrl();
                                setImage();
                            }
                        } else {
                            openDownloadOptionDialog();
                        }
                    }
                } else {
                    // Resumes the existing paused player instead of rebuilding it, and starts a
                    // new progress thread for it. A player already released plays the track again.
                    if (audioPlayer == null) {
                        playFileViaUrl();
                        setImage();
                    } else
                        if (!audioPlayer.isPlaying()) {
                            playImageView.setVisibility(View.GONE);
                            binding.playSmallImageView.setVisibility(View.GONE);
                            pauseImageView.setVisibility(View.VISIBLE);
                            binding.pauseSmallImageView.setVisibility(View.VISIBLE);
                            audioPlayer.start();
                            audioIsPlaying = true;
                            // Speed is applied after start, because setSpeedOnPlayer only acts on
                            // a player that is playing.
                            setSpeedOnPlayer();
                            playAudioProgress.setVisibility(View.VISIBLE);
                            setImage();
                            // Same one-second loop as in playFileViaUrl; it stops once
                            // audioIsPlaying becomes false.
                            updateAudioPlayerProgressThread = new Thread() {
                                public void run() {
                                    try {
                                        while (audioIsPlaying) {
                                            if (audioProgressHandler != null) {
                                                Message msg = new Message();
                                                msg.what = UPDATE_AUDIO_PROGRESS_BAR;
                                                audioProgressHandler.sendMessage(msg);
                                                Thread.sleep(1000);
                                            }
                                        }
                                    } catch (InterruptedException e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                        Log.e(TAG_PLAY_AUDIO, e.getMessage(), e);
                                    }
                                }
                            };
                            updateAudioPlayerProgressThread.start();
                        }
                }
                setGrayColor();
                setCountInRepeat();
                break;
            case R.id.pauseImageView:
            case R.id.pauseSmallImageView:
                // Clearing audioIsPlaying ends the progress loop after its current sleep, and
                // clearing the thread reference lets the next play start a new one.
                if (audioIsPlaying) {
                    if (audioPlayer != null)
                        audioPlayer.pause();
                    playImageView.setVisibility(View.VISIBLE);
                    binding.playSmallImageView.setVisibility(View.VISIBLE);
                    pauseImageView.setVisibility(View.GONE);
                    binding.pauseSmallImageView.setVisibility(View.GONE);
                    audioIsPlaying = false;
                    updateAudioPlayerProgressThread = null;
                }
                break;
            case R.id.repeatSmallImageView:
            case R.id.repeatTextView:
                CountOptionDialog dialog = new CountOptionDialog(this, "", "", new CountOptionDialog.Listner() {
                    @Override
                    public void onClickCount(String myCount) {
                        // The infinite option is stored as a count of 100; every other option text
                        // must parse as an int for Integer.parseInt.
                        if (myCount.equalsIgnoreCase("Infinite(100)")) {
                            myCount = "100";
                        }
                        if (currentAudioFile != null) {
                            currentAudioFile.setRepeatCount(Integer.parseInt(myCount));
                            binding.repeatSmallTextView.setText(myCount);
                            repeatTextView.setText(myCount);
                        }
                        Log.e("myCount=", "==" + myCount);
                        playerAdapter.notifyDataSetChanged();
                    }
                });
                dialog.show();
                break;
            case R.id.hidePlayerImageView:
                // Hides or shows the player panel and controls so the image can be seen alone.
                if (isFullImageShow) {
                    isFullImageShow = false;
                    playerMainLinearLayout.setVisibility(View.GONE);
                    controlsLinearLayout.setVisibility(View.GONE);
                    hidePlayerImageView.setImageResource(R.drawable.visibility);
                } else {
                    isFullImageShow = true;
                    playerMainLinearLayout.setVisibility(View.VISIBLE);
                    hidePlayerImageView.setImageResource(R.drawable.visiblehide);
                    controlsLinearLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.minusBigTextView:
                if (currentAudioFile != null) {
                    // Never lowers the count below 1; for example, 2 becomes 1 and then stays 1.
                    if (currentAudioFile.getRepeatCount() > 1) {
                        currentAudioFile.setRepeatCount(currentAudioFile.getRepeatCount() - 1);
                        playerAdapter.notifyDataSetChanged();
                    }
                    qtyBigTextView.setText("" + currentAudioFile.getRepeatCount());
                }
                break;
            case R.id.plusBigTextView:
                if (currentAudioFile != null) {
                    // Raises the count by one with no upper limit.
                    currentAudioFile.setRepeatCount(currentAudioFile.getRepeatCount() + 1);
                    playerAdapter.notifyDataSetChanged();
                    qtyBigTextView.setText("" + currentAudioFile.getRepeatCount());
                }
                break;
            case R.id.playFrameTextView:
                // Replays the chosen range: the track restarts, both seek bars are limited to the
                // range, and the player seeks to its start.
                if (frameCheckBox.isChecked()) {
                    if (audioBeanArrayList.size() > 0) {
                        playFileViaUrl();
                        playAppCompatSeekBar.setMin(startMinRange);
                        playAppCompatSeekBar.setMax(endMaxRange);
                        binding.playSmallAppCompatSeekBar.setMin(startMinRange);
                        binding.playSmallAppCompatSeekBar.setMax(endMaxRange);
                        if (audioPlayer != null) {
                            audioPlayer.seekTo(startMinRange);
                        }
                    }
                }
                break;
            case R.id.downloadImageView:
                // Opens DownloadActivity only with a network connection; otherwise a toast is
                // shown.
                CommonUtils.getFolderPath();
                if (NetworkUtils.isConnected(PlayerActivity.this)) {
                    startActivity(new Intent(PlayerActivity.this, DownloadActivity.class));
                } else {
                    Toast.makeText(PlayerActivity.this, "Please Check Internet connection", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.sheetTopRelativeLayout:
                bottomSheetBehavior();
                break;
            case R.id.expandSmallImageView:
                // Opening the sheet with no track chosen starts the first item, just as play does.
                if (currentAudioFile == null) {
                    currentAudioFile = audioBeanArrayList.get(0);
                    if (currentAudioFile != null) {
                        Log.e("checkIsAudioFileExists", "==" + CommonUtils.checkIsAudioFileExists(currentAudioFile));
                        if (CommonUtils.checkIsAudioFileExists(currentAudioFile)) {
                            if (audioBeanArrayList.size() > 0) {
                                playFileViaUrl();
                                setImage();
                            }
                        } else {
                            openDownloadOptionDialog();
                        }
                    }
                }
                bottomSheetBehavior();
                break;
        }
    }

    /**
     * Previous and next arrows are fully opaque when a move is possible and dimmed to 0.6
     * otherwise; for example, with 3 items at position 2, previous shows 1.0 and next shows 0.6.
     */
    private void setGrayColor() {
        int lessonListSize = audioBeanArrayList.size();
        previousImageView.setAlpha(currentPosition > 0 ? 1.0f : 0.6f);
        binding.previousSmallImageView.setAlpha(currentPosition > 0 ? 1.0f : 0.6f);
        nextImageView.setAlpha((currentPosition + 1) < lessonListSize ? 1.0f : 0.6f);
        binding.nextSmallImageView.setAlpha((currentPosition + 1) >= lessonListSize ? 0.6f : 1.0f);
    }

    public void stopPlayer() {
        // Acts only while audioIsPlaying is true; a paused player stays in place and is released
        // later by initAudioPlayer when another track starts.
        if (audioIsPlaying) {
            playAppCompatSeekBar.setProgress(0);
            binding.playSmallAppCompatSeekBar.setProgress(0);
            if (audioPlayer != null) {
                audioPlayer.stop();
                audioPlayer.release();
                audioPlayer = null;
            }
            // Clearing the reference, together with audioIsPlaying set false below, lets the old
            // thread end and a fresh one start on the next play.
            updateAudioPlayerProgressThread = null;
            playAudioProgress.setProgress(0);
            playAudioProgress.setVisibility(View.INVISIBLE);
            binding.playAudioSmallProgress.setProgress(0);
            binding.playAudioSmallProgress.setVisibility(View.INVISIBLE);
            audioIsPlaying = false;
        }
    }

    /**
     * Shows the loading spinner and starts playback 100 ms later on the main thread's looper.
     */
    void playAudioFileHandler() {
        progressProgressBar.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                playFileViaUrl();
            }
        }, 100);
    }

    /**
     * Always restarts the current track from the beginning with a new player, or plays nothing if
     * it cannot be read. A new progress thread starts only when none is referenced; otherwise the
     * existing one keeps posting.
     */
    private void playFileViaUrl() {
        // stopCurrentPlayAudio handles only a player that is playing; initAudioPlayer releases any
        // paused one that is left.
        stopCurrentPlayAudio();
        initAudioPlayer();
        // A failed prepare leaves audioPlayer null, and the method returns with audioIsPlaying and
        // the controls unchanged.
        if (audioPlayer == null) {
            return;
        }
        audioPlayer.start();
        audioIsPlaying = true;
        // Speed goes on after start because setSpeedOnPlayer needs a playing player.
        setSpeedOnPlayer();
        playAudioProgress.setVisibility(View.VISIBLE);
        // When a thread is already referenced it keeps posting, because audioIsPlaying is true
        // again.
        if (updateAudioPlayerProgressThread == null) {
            updateAudioPlayerProgressThread = new Thread() {
                public void run() {
                    try {
                        while (audioIsPlaying) {
                            if (audioProgressHandler != null) {
                                Message msg = new Message();
                                msg.what = UPDATE_AUDIO_PROGRESS_BAR;
                                audioProgressHandler.sendMessage(msg);
                                Thread.sleep(1000);
                            }
                        }
                    } catch (InterruptedException e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e(TAG_PLAY_AUDIO, e.getMessage(), e);
                    }
                }
            };
            updateAudioPlayerProgressThread.start();
        }
    }

    /**
     * Falls back to the first item, resetting the index to 0, when none is selected. http/https
     * names are streamed. Any other non-empty name is read from the local file. The previous player
     * is released. On an IOException the new one is released too and left null, so nothing plays.
     */
    private void initAudioPlayer() {
        // The previous player is released before a new one is built, so at most one MediaPlayer is
        // held at a time.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        audioPlayer = null;
        if (audioPlayer == null) {
            try {
                audioPlayer = new MediaPlayer();
                if (currentAudioFile == null) {
                    currentAudioFile = audioBeanArrayList.get(0);
                    currentPosition = 0;
                    Log.e("initAudio1", "==" + currentAudioFile.getAudioFileName());
                }
                Log.e("initAudio2", "==" + currentAudioFile.getAudioFileName());
                // Highlights the playing row in the adapter and refreshes the list.
                playerAdapter.setPlayingPosition(currentPosition);
                playerAdapter.notifyDataSetChanged();
                String audioFileName = currentAudioFile.getAudioFileName();
                binding.trackNameSmallTextView.setText("" + currentAudioFile.getName());
                Log.e(TAG_PLAY_AUDIO, audioFileName);
                if (audioFileName.toLowerCase().startsWith("https://") || audioFileName.toLowerCase().startsWith("http://")) {
                    audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    audioPlayer.setDataSource(audioFileName);
                } else if (!audioFileName.equalsIgnoreCase("")) {
                    // Local names are turned into a file path by CommonUtils and opened with a
                    // FileInputStream.
                    File actualFilePath = CommonUtils.getActualFilePath(currentAudioFile);
                    // MediaPlayer has its own reference to the descriptor once setDataSource
                    // returns, so the stream can be closed right after, or when it throws.
                    try (FileInputStream fis = new FileInputStream(actualFilePath)) {
                        audioPlayer.setDataSource(fis.getFD());
                    }
                }
                // prepare() is synchronous and returns only when the source is ready, so the
                // caller can start right after.
                audioPlayer.prepare();
            } catch (IOException e) {
                Log.e(TAG_PLAY_AUDIO, e.getMessage(), e);
                audioPlayer.release();
                audioPlayer = null;
            }
        }
    }

    /**
     * Stops and releases only a player that is playing. A paused player is left alone, and
     * audioIsPlaying is not touched here.
     */
    private void stopCurrentPlayAudio() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    private void setSpeedSpinner() {
        // Playback speed needs setPlaybackParams from Android M on, so both spinners are hidden on
        // older versions but still get their adapters.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            speedSpinner.setVisibility(View.INVISIBLE);
            binding.speedSmallSpinner.setVisibility(View.INVISIBLE);
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(PlayerActivity.this, R.layout.simple_spinner_item, speedList);
        speedSpinner.setAdapter(arrayAdapter);
        // Index 1 is "1.0", matching the default mySpeed.
        speedSpinner.setSelection(1);
        speedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // For example, choosing "1.25" sets mySpeed to 1.25f and applies it when a player
                // is playing.
                mySpeed = Float.parseFloat(speedList.get(i));
                Log.e("mySpeed=", "==" + mySpeed);
                // Mirrors the choice to the small spinner. Its listener then gets the same index,
                // so both spinners end on the same speed.
                binding.speedSmallSpinner.setSelection(i);
                setSpeedOnPlayer();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Both spinners share one adapter, so they list the same speeds in the same order.
        binding.speedSmallSpinner.setAdapter(arrayAdapter);
        binding.speedSmallSpinner.setSelection(1);
        binding.speedSmallSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                mySpeed = Float.parseFloat(speedList.get(i));
                Log.e("mySpeedSmall=", "==" + mySpeed);
                speedSpinner.setSelection(i);
                setSpeedOnPlayer();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Playback speed factor chosen in the spinners; it is reapplied every time playback starts or
     * resumes.
     */
    float mySpeed = 1.0f;

    private void setSpeedOnPlayer() {
        // Applies only to a non-null, playing player on Android M or later with a positive speed.
        // A paused player picks the speed up when play calls this again.
        if (audioPlayer != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            if (audioPlayer.isPlaying())
                if (mySpeed > 0) {
                    audioPlayer.setPlaybackParams(audioPlayer.getPlaybackParams().setSpeed(mySpeed));
                }
    }

    /**
     * Handles every DownloadManager completion broadcast. Single-file mode plays the current track
     * or reopens the dialog; whole-list mode removes the finished id and reports once none remain.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("downloadId", "==" + isOneFileDownload);
            if (isOneFileDownload) {
                // If the current track's file is still not found, the dialog reopens so the
                // download can be tried again.
                if (CommonUtils.checkIsAudioFileExists(currentAudioFile)) {
                    playFileViaUrl();
                } else {
                    openDownloadOptionDialog();
                }
            } else {
                // Falls back to -1 when the broadcast carries no id.
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // referenceId is a primitive long, so it is boxed and remove(Object) removes by
                // value rather than by index.
                longRefIdArrayList.remove(referenceId);
                if (longRefIdArrayList.isEmpty()) {
                    Log.e("INSIDE", "" + referenceId);
                    Toast.makeText(context, "File Downloaded ,You can start listening", Toast.LENGTH_LONG).show();
                    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(PlayerActivity.this, "my_channel_01")
                            .setSmallIcon(R.drawable.circleimg)
                            .setContentTitle("Tadreeb")
                            .setContentText("All Download completed");
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // From Android O on, a notification needs a channel whose id matches the
                    // builder's "my_channel_01", so the channel is created before notify.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "my_channel", importance);
                        notificationChannel.setDescription("This is Tadreeb");
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                    // The fixed notification id makes each new completion notice replace the
                    // previous one.
                    notificationManager.notify(455, mBuilder.build());
                }
            }
            // The dialog is dismissed after any completion broadcast, in either mode.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded sheet, and only leaves the screen from the collapsed
        // state.
        if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player whether it is playing or paused, and ends the progress thread,
        // before the receiver registered in onCreate is removed.
        audioIsPlaying = false;
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.stop();
            }
            audioPlayer.release();
            audioPlayer = null;
        }
        // Removes the receiver registered in onCreate, so each create and destroy pair registers
        // it once and removes it once.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Only calls super; playback is not paused here, so audio keeps playing while the activity is
     * stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }
}
