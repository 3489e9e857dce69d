/*
 * Shows downloadable packages with a status icon and a checkbox, and lets the user toggle which
 * missing or outdated files are selected. onBindViewHolder reads each DownloadsFilesBean's status
 * string to choose the icon and whether the checkbox shows, and a row click flips the bean's
 * selection flag in place. After each toggle the whole list is redrawn and the Listner receives
 * the changed bean, so the caller can read the selection from the shared list.
 */
package com.ixrelix.tadreeb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrelix.tadreeb.R;
import com.ixrelix.tadreeb.bean.DownloadsFilesBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DownloadsFilesAdapter extends RecyclerView.Adapter<DownloadsFilesAdapter.ViewHolder> {
   private ArrayList<DownloadsFilesBean> downloadsFilesList;
   Context context;
    private ImageLoader imageLoader;
    Listner listner;

    public DownloadsFilesAdapter(Context context, ArrayList<DownloadsFilesBean> downloadsFilesList, ImageLoader imageLoader, Listner listner) {
        this.context = context;
        this.downloadsFilesList = downloadsFilesList;
        this.imageLoader = imageLoader;
        this.listner = listner;
    }

    @Override
    public int getItemCount() {
        return downloadsFilesList.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_downloads, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final DownloadsFilesBean bean = downloadsFilesList.get(i);
        viewHolder.titleTextView.setText(bean.getPackageName());

        // The checkbox only mirrors the bean's flag; this adapter does not listen to clicks on the
        // checkbox itself.
        if (bean.isFileSelectForDownload()) {
            viewHolder.checkCheckBox.setChecked(true);
        } else {
            viewHolder.checkCheckBox.setChecked(false);
        }
        // Status comparisons ignore case, and a null status keeps the checkbox visible because the
        // constant string is the receiver.
        if ("downloaded".equalsIgnoreCase(bean.getStatusType())) {
            viewHolder.checkCheckBox.setVisibility(View.GONE);
        }else{
            viewHolder.checkCheckBox.setVisibility(View.VISIBLE);
        }

        // The text status view is hidden in both branches; only the icon is ever shown.
        if (bean.getStatusType() != null) {
            viewHolder.statusTextView.setVisibility(View.GONE);
            viewHolder.statusImageView.setVisibility(View.VISIBLE);

            if (bean.getStatusType().equalsIgnoreCase("fileNotFound")) {
                viewHolder.statusImageView.setImageResource(R.drawable.download_button);
            } else if (bean.getStatusType().equalsIgnoreCase("fileNeedsUpdate")) {
                viewHolder.statusImageView.setImageResource(R.drawable.refresh);
            } else if (bean.getStatusType().equalsIgnoreCase("downloaded")) {
                viewHolder.statusImageView.setImageResource(R.drawable.ic_check_circle);
            }
        }
        else{
            viewHolder.statusTextView.setVisibility(View.GONE);
            viewHolder.statusImageView.setVisibility(View.GONE);
        }

        viewHolder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only rows whose status is "fileNotFound" or "fileNeedsUpdate" react to a tap;
                // rows with a null or "downloaded" status ignore it, matching the hidden checkbox
                // on downloaded rows.
                if (bean.getStatusType()!=null){
                    if (bean.getStatusType().equalsIgnoreCase("fileNotFound")||bean.getStatusType().equalsIgnoreCase("fileNeedsUpdate") ) {
                        if (bean.isFileSelectForDownload()) {
                            bean.setFileSelectForDownload(false);
                        } else {
                            bean.setFileSelectForDownload(true);
                        }
                        // The flag is flipped before the redraw and the callback, so the listener
                        // sees the new value, e.g. an unselected missing file arrives with the
                        // flag set to true.
                        notifyDataSetChanged();
                        listner.onClickDownload(bean);
                    }
                }

            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView, statusTextView;
        CheckBox checkCheckBox;
        private LinearLayout mainLinearLayout;
        ImageView statusImageView;

        public ViewHolder(View view) {
            super(view);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            statusTextView = itemView.findViewById(R.id.statusTextView);
            checkCheckBox = itemView.findViewById(R.id.checkCheckBox);
            mainLinearLayout = itemView.findViewById(R.id.mainLinearLayout);
            statusImageView = itemView.findViewById(R.id.statusImageView);
        }
    }

    public interface Listner {
        void onClickDownload(DownloadsFilesBean downloadsFile);
    }
}
