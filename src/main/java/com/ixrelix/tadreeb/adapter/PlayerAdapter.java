/*
 * Shows a playlist of tracks, each with a localized title, a repeat counter and an optional video
 * button, and tracks which row is playing. The MainSingleBean list is shared with the caller and
 * edited in place: row taps move the playing flag, and the count dialog and the plus and minus
 * controls rewrite repeatCount, each followed by a full redraw. playingPosition records the last
 * playing index, set either by row taps or by setPlayingPosition, and it is the index the track
 * and video callbacks report. The Listner hears about track taps, video taps and dialog count
 * choices, while plus and minus changes are kept only in the beans.
 */
package com.ixrelix.tadreeb.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelix.tadreeb.R;
import com.ixrelix.tadreeb.activity.PlayVideoActivity;
import com.ixrelix.tadreeb.bean.MainSingleBean;
import com.ixrelix.tadreeb.network.Constants;
import com.ixrelix.tadreeb.util.CountOptionDialog;
import com.ixrelix.tadreeb.util.SharedPref;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.ViewHolder> {

    private ArrayList<MainSingleBean> playlists;
    Context context;
    private ImageLoader imageLoader;
    Listner listner;
    /**
     * Index of the row marked as playing. It starts at 0, so the first row tap clears row 0's flag
     * even if nothing was set before.
     */
    int playingPosition = 0;

    public PlayerAdapter(Context context, ArrayList<MainSingleBean> playlists, ImageLoader imageLoader, Listner listner) {
        this.context = context;
        this.playlists = playlists;
        this.imageLoader = imageLoader;
        this.listner = listner;
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_player, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final MainSingleBean bean = playlists.get(position);
        viewHolder.descTextView.setText(bean.getAudioFileName());
        // When the LanguageKey preference holds true, the plain name is shown in Roboto at 16sp,
        // centred vertically. When it is false or unset, a non-blank Arabic display name is
        // preferred, with the name in Roboto as the fallback. The preference is cast to boolean,
        // so any non-empty stored value must be a Boolean.
        if (SharedPref.getPrefsHelper().getPref(Constants.LanguageKey) != null && !SharedPref.getPrefsHelper().getPref(Constants.LanguageKey).toString().equalsIgnoreCase("")) {
            if ((boolean) SharedPref.getPrefsHelper().getPref(Constants.LanguageKey)) {
                viewHolder.titleTextView.setText(bean.getName());
                viewHolder.titleTextView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto));
                viewHolder.titleTextView.setTextSize(16.0f);
                viewHolder.titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            } else {
                // Blank means empty after trimming, so an Arabic name made only of spaces falls
                // back to getName.
                if (bean.getArabicDisplayName() != null && !bean.getArabicDisplayName().trim().equalsIgnoreCase("")) {
                    viewHolder.titleTextView.setText(bean.getArabicDisplayName());
                    viewHolder.titleTextView.setGravity(Gravity.TOP | Gravity.RIGHT);
                } else {
                    viewHolder.titleTextView.setText(bean.getName());
                    viewHolder.titleTextView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto));
                    viewHolder.titleTextView.setTextSize(16.0f);
                    viewHolder.titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                }

            }
        } else {
            if (bean.getArabicDisplayName() != null && !bean.getArabicDisplayName().trim().equalsIgnoreCase("")) {
                viewHolder.titleTextView.setText(bean.getArabicDisplayName());
                viewHolder.titleTextView.setGravity(Gravity.TOP | Gravity.RIGHT);
            } else {
                viewHolder.titleTextView.setText(bean.getName());
                viewHolder.titleTextView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto));
                viewHolder.titleTextView.setTextSize(16.0f);
                viewHolder.titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }
        }

        // The background follows the bean's playing flag, which the tap handler and
        // setPlayingPosition move between rows.
        if (bean.isPlaying()) {
            viewHolder.mainLinearLayout.setBackgroundResource(R.drawable.playbarhiglightes);
        } else {
            viewHolder.mainLinearLayout.setBackgroundResource(R.drawable.rowbg);
        }

        viewHolder.countTextView.setText("" + bean.getRepeatCount());
        viewHolder.countTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's choice string becomes the repeat count. "Infinite(100)" maps to
                // 100, and any other choice must be a numeric string for Integer.parseInt.
                CountOptionDialog countOptionDialog = new CountOptionDialog(context, "", "", new CountOptionDialog.Listner() {
                    @Override
                    public void onClickCount(String count) {
                        if (count.equalsIgnoreCase("Infinite(100)")) {
                            count = "100";
                        }
                        bean.setRepeatCount(Integer.parseInt(count));
                        Log.e("myCount=", "==" + count);
                        notifyDataSetChanged();
                        // position is the index captured at bind time, and the listener gets the
                        // count after it has been stored on the bean.
                        listner.onClickCountAdapter(position, bean, bean.getRepeatCount());
                    }
                });
                countOptionDialog.show();
            }
        });


        // The video button shows only for a non-null ID that is neither "0" nor blank after
        // trimming.
        if (bean.getYoutubeID() != null && !bean.getYoutubeID().equalsIgnoreCase("0") && !bean.getYoutubeID().trim().equalsIgnoreCase("")) {
            viewHolder.videoImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoImageView.setVisibility(View.GONE);
        }

        viewHolder.videoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same title rule as the row, so the video screen gets the same label the
                // row displays.
                String myTitle;
                if (SharedPref.getPrefsHelper().getPref(Constants.LanguageKey) != null && !SharedPref.getPrefsHelper().getPref(Constants.LanguageKey).toString().equalsIgnoreCase("")) {
                    if ((boolean) SharedPref.getPrefsHelper().getPref(Constants.LanguageKey)) {
                        myTitle = bean.getName();
                    } else {
                        if (bean.getArabicDisplayName() != null && !bean.getArabicDisplayName().trim().equalsIgnoreCase("")) {
                            myTitle = bean.getArabicDisplayName();
                        } else {
                            myTitle = bean.getName();
                        }

                    }
                } else {
                    if (bean.getArabicDisplayName() != null && !bean.getArabicDisplayName().trim().equalsIgnoreCase("")) {
                        myTitle = bean.getArabicDisplayName();
                    } else {
                        myTitle = bean.getName();
                    }
                }


                // The callback gets playingPosition, the last playing row, not this row's index;
                // e.g. with row 2 playing, tapping video on row 5 reports 2.
                listner.onClickVideo(bean, playingPosition);
                context.startActivity(new Intent(context, PlayVideoActivity.class).putExtra("videoId", bean.getYoutubeID()).putExtra("title", myTitle));

            }
        });

        // Shows the count against a cap of 10, e.g. "3/10"; a dialog choice of 100 shows as
        // "100/10".
        viewHolder.qtyTextView.setText(bean.getRepeatCount() + "/10");
        viewHolder.topCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the previously playing row before marking this one, then stores the new
                // index so the next tap knows which row to clear.
                playlists.get(playingPosition).setPlaying(false);
                bean.setPlaying(true);
                playingPosition = position;
                Log.e("position=", "==" + position);
                listner.onClickTrack(bean, playingPosition);
                // Redraws every row so that both the old and the new highlight update.
                notifyDataSetChanged();
            }
        });

        viewHolder.minusRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = bean.getRepeatCount();
                // Minus stops at 1, so a count never drops to zero from here; these changes are
                // not reported to the Listner.
                if (count > 1) {
                    count--;
                    bean.setRepeatCount(count);
                    notifyDataSetChanged();
                }
            }
        });

        viewHolder.plusTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = bean.getRepeatCount();
                // Plus stops at 10. A count already at 100 from the dialog stays there on plus,
                // while minus lowers it to 99.
                if (count < 10) {
                    count++;
                    bean.setRepeatCount(count);
                    notifyDataSetChanged();
                }
            }
        });


    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout topCardView, minusRelativeLayout;
        LinearLayout mainLinearLayout;
        private TextView plusTextView, descTextView, qtyTextView, ansTextView, minusTextView, statusTextView;
        ImageView imgImageView, bookImageView, rightImageView;

        private TextView titleTextView;
        TextView countTextView;
        ImageView videoImageView;

        public ViewHolder(View view) {
            super(view);
            descTextView = itemView.findViewById(R.id.descTextView);
            titleTextView = itemView.findViewById(R.id.titleTextView);
            plusTextView = view.findViewById(R.id.plusTextView);
            qtyTextView = view.findViewById(R.id.qtyTextView);
            minusTextView = view.findViewById(R.id.minusTextView);
            topCardView = itemView.findViewById(R.id.topCardView);
            mainLinearLayout = itemView.findViewById(R.id.mainLinearLayout);
            imgImageView = itemView.findViewById(R.id.imgImageView);
            bookImageView = itemView.findViewById(R.id.bookImageView);
            countTextView = itemView.findViewById(R.id.countTextView);
            videoImageView = itemView.findViewById(R.id.videoImageView);
            rightImageView = itemView.findViewById(R.id.rightImageView);
            minusRelativeLayout = itemView.findViewById(R.id.minusRelativeLayout);

        }
    }

    /**
     * Clears every playing flag, then marks the given index if it lies inside the list, so at most
     * one row stays flagged; e.g. with a list of size 4, position 4 leaves no row flagged. It does
     * not notify, so the highlight changes only on the next redraw.
     */
    public void setPlayingPosition(int position) {
        playingPosition = position;
        if (playlists != null) {
            for (int i = 0; i < playlists.size(); i++) {
                if (playlists.get(i).isPlaying()) {
                    playlists.get(i).setPlaying(false);
                }
            }
            if (playingPosition <= playlists.size() - 1) {
                playlists.get(playingPosition).setPlaying(true);
            }
        }
    }

    public interface Listner {
        void onClickTrack(MainSingleBean track, int position);

        void onClickVideo(MainSingleBean track, int position);

        void onClickCountAdapter(int position, MainSingleBean standard, int count);
    }
}
