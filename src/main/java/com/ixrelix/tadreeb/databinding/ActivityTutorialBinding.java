package com.ixrelix.tadreeb.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;

import com.ixrelix.tadreeb.R;

/**
 * The views of layout activity_tutorial that its activity reads, as the data-binding tool would generate
 * them.
 */
public class ActivityTutorialBinding {
    public final ViewPager mPager;
    public final LinearLayout sliderDots;

    public ActivityTutorialBinding(View root) {
        mPager = root.findViewById(R.id.mPager);
        sliderDots = root.findViewById(R.id.sliderDots);
    }
}
