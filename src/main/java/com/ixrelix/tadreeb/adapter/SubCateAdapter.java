/*
 * Shows a list of MainSingleBean entries as clickable rows in a RecyclerView, each row built from
 * the row_subcat layout. The list given to the constructor is used directly, so its size and order
 * are what the RecyclerView shows. When a row is bound, a tap on it passes that row's bean to the
 * Listner callback. The title comes from a stored language flag: a true flag shows the plain name;
 * otherwise the Arabic display name is shown, unless it is null or blank.
 */
package com.ixrelix.tadreeb.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelix.tadreeb.R;
import com.ixrelix.tadreeb.bean.MainSingleBean;
import com.ixrelix.tadreeb.network.Constants;
import com.ixrelix.tadreeb.util.SharedPref;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SubCateAdapter extends RecyclerView.Adapter<SubCateAdapter.ViewHolder> {

    /**
     * Held by reference and not copied, so any change to this list must be followed by a
     * RecyclerView notify call to keep getItemCount and the bound rows in step.
     */
    private ArrayList<MainSingleBean> standardList;
    private ImageLoader imageLoader;
    Context context;

    /**
     * Called without a null check in every row's click handler, so it must be set before rows are
     * tapped.
     */
    Listner listner;

    public SubCateAdapter(Context context, ArrayList<MainSingleBean> standardList, ImageLoader imageLoader, Listner listner) {
        this.context = context;
        this.standardList = standardList;
        this.imageLoader = imageLoader;
        this.listner = listner;
    }

    @Override
    public int getItemCount() {
        return standardList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_subcat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Final so the anonymous click listener below captures the bean for this exact position.
        final MainSingleBean bean = standardList.get(position);

        holder.mainLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listner.onClickStandard(bean);
            }
        });

        // The three checks run in order. The pref must exist and must not print as an empty string
        // before it is cast to boolean, and a stored value of any other type throws
        // ClassCastException at the cast. Only a true value takes this plain-name branch.
        if (SharedPref.getPrefsHelper().getPref(Constants.LanguageKey) != null &&
                !SharedPref.getPrefsHelper().getPref(Constants.LanguageKey).toString().equalsIgnoreCase("") &&
                (boolean) SharedPref.getPrefsHelper().getPref(Constants.LanguageKey)) {
            holder.titleTextView.setText(bean.getName());
            holder.titleTextView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto));
            holder.titleTextView.setTextSize(15);
            holder.titleTextView.setPadding(0, 15, 0, 0);
        } else {
            // With no usable Arabic text, the row falls back to the same plain-name style as the
            // true-flag branch; for example, an Arabic name of "   " trims to empty and is
            // skipped.
            if (bean.getArabicDisplayName() == null || bean.getArabicDisplayName().trim().equalsIgnoreCase("")) {
                holder.titleTextView.setText(bean.getName());
                holder.titleTextView.setTypeface(ResourcesCompat.getFont(context, R.font.roboto));
                holder.titleTextView.setTextSize(15);
                holder.titleTextView.setPadding(0, 15, 0, 0);
            } else {
                holder.titleTextView.setText(bean.getArabicDisplayName());
                holder.titleTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.titleTextView.setTextSize(22);
                // A recycled row may carry the plain name's font and padding.
                holder.titleTextView.setTypeface(Typeface.DEFAULT);
                holder.titleTextView.setPadding(0, 0, 0, 0);
            }
        }


    }

    /**
     * Callback through which the adapter's owner learns which bean was tapped.
     */
    public interface Listner {
        public void onClickStandard(MainSingleBean bean);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private LinearLayout mainLinearLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            // Both views are looked up once per holder, so row_subcat must contain both ids or the
            // first bind throws a NullPointerException.
            titleTextView = itemView.findViewById(R.id.titleTextView);
            mainLinearLayout = itemView.findViewById(R.id.mainLinearLayout);
        }
    }
}
