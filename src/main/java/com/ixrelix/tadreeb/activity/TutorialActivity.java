/*
 * Shows a four-page swipeable intro with a row of indicator dots under the pager, and leaves for
 * the home screen when skip is pressed. onCreate hides the status bar, binds the layout and calls
 * config, which builds the page list and hands it to sliderImages. sliderImages attaches a
 * SlidingImageAdapter to the pager, creates one dot per page and keeps the dots in step with the
 * selected page through a page-change listener. The activity is also the adapter's listener, so
 * skip taps on a page come back to onClickSkip.
 */
package com.ixrelix.tadreeb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.ixrelix.tadreeb.R;
import com.ixrelix.tadreeb.adapter.SlidingImageAdapter;
import com.ixrelix.tadreeb.baseactivity.BaseActivity;
import com.ixrelix.tadreeb.bean.TutorialBean;
import com.ixrelix.tadreeb.databinding.ActivityTutorialBinding;

import java.util.ArrayList;

public class TutorialActivity extends BaseActivity implements SlidingImageAdapter.Listner {
    ActivityTutorialBinding binding;
    private ImageView[] dots;
    /**
     * Set from the page list size in sliderImages; both the dot array and the selection loop rely
     * on it.
     */
    private int NUM_PAGES = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        // The binding must exist before config runs, because sliderImages reads mPager and
        // sliderDots from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tutorial);
        config();
    }

    private void config() {
        ArrayList<TutorialBean> tutorialBeanArrayList = new ArrayList<>();
        tutorialBeanArrayList.add(new TutorialBean("Category", R.drawable.img1, " ", false));
        tutorialBeanArrayList.add(new TutorialBean("Subcategory", R.drawable.img1, " ", false));
        tutorialBeanArrayList.add(new TutorialBean("PlayList", R.drawable.img1, " ", false));
        tutorialBeanArrayList.add(new TutorialBean("Play Full Screen", R.drawable.img1, " ", true));
        sliderImages(tutorialBeanArrayList);

    }

    private void sliderImages(ArrayList<TutorialBean> bannersList) {
        SlidingImageAdapter mAdapter = new SlidingImageAdapter(this, bannersList, imageLoader, this);
        binding.mPager.setAdapter(mAdapter);
        NUM_PAGES = bannersList.size();
        Log.e("NUM_PAGES", "=" + NUM_PAGES);
        dots = new ImageView[NUM_PAGES];
        for (int i = 0; i < NUM_PAGES; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, so two neighbouring dots end up 16 px apart (8 on each side).
            params.setMargins(8, 0, 8, 0);
            binding.sliderDots.addView(dots[i], params);
        }
        // The pager opens on page 0, so its dot starts active; this needs at least one entry,
        // which config supplies with four.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
        binding.mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset before the selected one is lit, e.g. moving from page 0 to
                // page 2 turns dot 0 off and dot 2 on.
                for (int i = 0; i < NUM_PAGES; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The adapter's listener requires login and signup callbacks; both do nothing here.
     */
    @Override
    public void onClickLogin() {

    }

    @Override
    public void onClickSignup() {

    }

    @Override
    public void onClickSkip() {
        // finish removes the tutorial from the back stack, so Back from the home screen does not
        // return here.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
