/*
 * Caches the home screen's views in final fields: the language and download icons and six tile
 * layouts. Each is found by id once in the constructor, so the activity reads fields instead of
 * searching the tree again.
 */
package com.ixrelix.tadreeb.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixrelix.tadreeb.R;

/**
 * The views of layout activity_home that its activity reads, as the data-binding tool would generate
 * them.
 */
public class ActivityHomeBinding {
    public final ImageView languageImageView;
    public final ImageView downloadImageView;
    public final RelativeLayout firstRelativeLayout;
    public final RelativeLayout secondRelativeLayout;
    public final RelativeLayout thirdRelativeLayout;
    public final RelativeLayout fourthRelativeLayout;
    public final RelativeLayout fifthRelativeLayout;
    public final RelativeLayout sixthRelativeLayout;

    /**
     * root must be the inflated activity_home layout. Any id not found in it leaves the matching
     * field null without an error.
     */
    public ActivityHomeBinding(View root) {
        languageImageView = root.findViewById(R.id.languageImageView);
        downloadImageView = root.findViewById(R.id.downloadImageView);
        firstRelativeLayout = root.findViewById(R.id.firstRelativeLayout);
        secondRelativeLayout = root.findViewById(R.id.secondRelativeLayout);
        thirdRelativeLayout = root.findViewById(R.id.thirdRelativeLayout);
        fourthRelativeLayout = root.findViewById(R.id.fourthRelativeLayout);
        fifthRelativeLayout = root.findViewById(R.id.fifthRelativeLayout);
        sixthRelativeLayout = root.findViewById(R.id.sixthRelativeLayout);
    }
}
