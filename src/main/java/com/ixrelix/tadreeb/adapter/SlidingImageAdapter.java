/*
 * Supplies the tutorial pages to a ViewPager by inflating one slidingimages_layout view per
 * TutorialBean. instantiateItem fills the title and description, shows the footer only on the page
 * at index 3, and routes skip taps to the Listner. Each page view serves as its own key object,
 * and isViewFromObject and destroyItem rely on this.
 */
package com.ixrelix.tadreeb.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ixrelix.tadreeb.R;
import com.ixrelix.tadreeb.bean.TutorialBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SlidingImageAdapter extends PagerAdapter {


    private ArrayList<TutorialBean> bannersArrayList;
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader imageLoader;
    Listner listner;


    public SlidingImageAdapter(Context context, ArrayList<TutorialBean> bannersArrayList, ImageLoader imageLoader, Listner listner) {

        this.context = context;
        this.bannersArrayList = bannersArrayList;
        this.imageLoader = imageLoader;
        this.listner = listner;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return bannersArrayList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        View myImageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        TextView titleTextView = myImageLayout.findViewById(R.id.titleTextView);
        TextView descTextView = myImageLayout.findViewById(R.id.descTextView);
        LinearLayout footerLinearLayout = myImageLayout.findViewById(R.id.footerLinearLayout);
        TextView skipTextView = myImageLayout.findViewById(R.id.skipTextView);

        // The footer is tied to index 3, the fourth page, which is the last entry TutorialActivity
        // supplies; in a shorter list no page shows it.
        if (position == 3) {
            footerLinearLayout.setVisibility(View.VISIBLE);
        } else {
            footerLinearLayout.setVisibility(View.GONE);
        }

        titleTextView.setText(bannersArrayList.get(position).getTitle());
        descTextView.setText(bannersArrayList.get(position).getDesc());

        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listner.onClickSkip();
            }
        });

        // The page has to be added to the container before it is returned, and the returned view
        // is the key the pager later passes to isViewFromObject and destroyItem.
        view.addView(myImageLayout, 0);
        return myImageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * No pager state is kept: saveState returns null and restoreState ignores its input.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }


    /**
     * Only onClickSkip is called from this adapter; onClickLogin and onClickSignup are not invoked
     * here.
     */
    public interface Listner {
        void onClickSkip();

        void onClickLogin();

        void onClickSignup();
    }
}
