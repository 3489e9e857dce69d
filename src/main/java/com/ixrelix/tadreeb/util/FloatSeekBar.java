package com.ixrelix.tadreeb.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * The player's seek bar, in milliseconds of the track.
 */
public class FloatSeekBar extends AppCompatSeekBar {

    public FloatSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
