/*
 * Looks up each view once, by its id in the given root, and keeps it in a final field. The
 * activity can then reuse these references instead of searching the view tree again.
 */
package com.ixrelix.tadreeb.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelix.tadreeb.R;

/**
 * The views of layout activity_download that its activity reads, as the data-binding tool would generate
 * them.
 */
public class ActivityDownloadBinding {
    public final ImageView backImageView;
    public final ImageView homeImageView;
    public final TextView selectAllTextView;
    public final TextView startDownloadTextView;
    public final RelativeLayout downloadSectionRelativeLayout;
    public final ProgressBar progressBarFourteen;
    public final TextView downloadTextView;
    public final RecyclerView downloadsRecyclerView;

    /**
     * root must be the inflated activity_download layout, or must contain these ids. An id missing
     * from it leaves its field null, since findViewById returns null, and nothing here checks for
     * that.
     */
    public ActivityDownloadBinding(View root) {
        backImageView = root.findViewById(R.id.backImageView);
        homeImageView = root.findViewById(R.id.homeImageView);
        selectAllTextView = root.findViewById(R.id.selectAllTextView);
        startDownloadTextView = root.findViewById(R.id.startDownloadTextView);
        downloadSectionRelativeLayout = root.findViewById(R.id.downloadSectionRelativeLayout);
        progressBarFourteen = root.findViewById(R.id.progressBarFourteen);
        downloadTextView = root.findViewById(R.id.downloadTextView);
        downloadsRecyclerView = root.findViewById(R.id.downloadsRecyclerView);
    }
}
