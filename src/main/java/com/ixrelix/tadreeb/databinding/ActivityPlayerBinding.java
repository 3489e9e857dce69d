/*
 * Collects the player screen's views into final fields, looked up by id in the constructor. These
 * are the header with back, title and download, the lesson RecyclerView, and the compact player
 * bar with its controls.
 */
package com.ixrelix.tadreeb.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrelix.tadreeb.util.FloatSeekBar;

import com.ixrelix.tadreeb.R;

/**
 * The views of layout activity_player that its activity reads, as the data-binding tool would generate
 * them.
 */
public class ActivityPlayerBinding {
    public final ImageView backImageView;
    public final TextView titleTextView;
    public final ImageView downloadImageView;
    public final RecyclerView playerRecyclerView;
    /**
     * Views of the compact player bar: track name, speed spinner, repeat text and icon, elapsed
     * and total time, seek bar, a loading progress bar, and separate previous, play, pause, next
     * and expand buttons.
     */
    public final LinearLayout smallPlayerLinearLayout;
    public final TextView trackNameSmallTextView;
    public final Spinner speedSmallSpinner;
    public final TextView repeatSmallTextView;
    public final ImageView repeatSmallImageView;
    public final TextView progressSmallMinTextView;
    public final FloatSeekBar playSmallAppCompatSeekBar;
    public final TextView totalSmallMinTextView;
    public final ProgressBar playAudioSmallProgress;
    public final ImageView previousSmallImageView;
    public final ImageView playSmallImageView;
    public final ImageView pauseSmallImageView;
    public final ImageView nextSmallImageView;
    public final ImageView expandSmallImageView;
    public final LinearLayout playerBottomSheet;

    /**
     * Every lookup searches the whole root, so root must be the inflated activity_player view. A
     * missing id leaves its field null. Any line throws ClassCastException if the view under that
     * id is not of its field's type.
     */
    public ActivityPlayerBinding(View root) {
        backImageView = root.findViewById(R.id.backImageView);
        titleTextView = root.findViewById(R.id.titleTextView);
        downloadImageView = root.findViewById(R.id.downloadImageView);
        playerRecyclerView = root.findViewById(R.id.playerRecyclerView);
        smallPlayerLinearLayout = root.findViewById(R.id.smallPlayerLinearLayout);
        trackNameSmallTextView = root.findViewById(R.id.trackNameSmallTextView);
        speedSmallSpinner = root.findViewById(R.id.speedSmallSpinner);
        repeatSmallTextView = root.findViewById(R.id.repeatSmallTextView);
        repeatSmallImageView = root.findViewById(R.id.repeatSmallImageView);
        progressSmallMinTextView = root.findViewById(R.id.progressSmallMinTextView);
        // The generic findViewById result is cast to FloatSeekBar, so the layout must declare that
        // class or a subclass under this id.
        playSmallAppCompatSeekBar = root.findViewById(R.id.playSmallAppCompatSeekBar);
        totalSmallMinTextView = root.findViewById(R.id.totalSmallMinTextView);
        playAudioSmallProgress = root.findViewById(R.id.playAudioSmallProgress);
        previousSmallImageView = root.findViewById(R.id.previousSmallImageView);
        playSmallImageView = root.findViewById(R.id.playSmallImageView);
        pauseSmallImageView = root.findViewById(R.id.pauseSmallImageView);
        nextSmallImageView = root.findViewById(R.id.nextSmallImageView);
        expandSmallImageView = root.findViewById(R.id.expandSmallImageView);
        playerBottomSheet = root.findViewById(R.id.playerBottomSheet);
    }
}
