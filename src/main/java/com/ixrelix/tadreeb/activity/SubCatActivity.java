/*
 * Shows the category held in the ManageChildrenBean singleton as the title, and its children in a
 * RecyclerView. Nothing comes through the intent, so the singleton must be filled before this
 * activity starts. The adapter calls back onClickStandard with the tapped row. That row's children
 * and the row itself then go to PlayerActivity as intent extras.
 */
package com.ixrelix.tadreeb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelix.tadreeb.R;
import com.ixrelix.tadreeb.adapter.SubCateAdapter;
import com.ixrelix.tadreeb.baseactivity.BaseActivity;
import com.ixrelix.tadreeb.bean.MainSingleBean;
import com.ixrelix.tadreeb.network.Constants;
import com.ixrelix.tadreeb.network.ManageChildrenBean;
import com.ixrelix.tadreeb.util.SharedPref;

/**
 * Lists the sub-categories of the home tile that was tapped, handed on through
 * ManageChildrenBean. A row with children opens them in the player; one without opens
 * ComingSoonActivity.
 */
public class SubCatActivity extends BaseActivity implements SubCateAdapter.Listner {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(R.layout.activity_sub_cat);

        MainSingleBean objSub = ManageChildrenBean.getSingleton().getObjSub();
        TextView titleTextView = findViewById(R.id.titleTextView);
        // The same rule as the player's title: English shows the plain name, otherwise a non-blank
        // Arabic display name is preferred.
        if (SharedPref.getPrefsHelper().getPref(Constants.LanguageKey) != null
                && !SharedPref.getPrefsHelper().getPref(Constants.LanguageKey).toString().equalsIgnoreCase("")
                && (boolean) SharedPref.getPrefsHelper().getPref(Constants.LanguageKey)) {
            // Reached only when the stored isEnglish value is true. A stored false, a missing key
            // or empty text falls through to the Arabic check.
            titleTextView.setText(objSub.getName() + "");
        } else if (objSub.getArabicDisplayName() != null && !objSub.getArabicDisplayName().trim().equalsIgnoreCase("")) {
            titleTextView.setText(objSub.getArabicDisplayName() + "");
        } else {
            // Fallback when the Arabic name is null or only spaces: for example "  " trims to
            // empty, so the plain name shows.
            titleTextView.setText(objSub.getName() + "");
        }

        RecyclerView subCatRecyclerView = findViewById(R.id.subCatRecyclerView);
        subCatRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is both the adapter's context and its row listener, so taps come back to
        // onClickStandard below.
        subCatRecyclerView.setAdapter(new SubCateAdapter(this, ManageChildrenBean.getSingleton().getChildrenList(), imageLoader, this));

        findViewById(R.id.backImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClickStandard(MainSingleBean bean) {
        // A null or empty children list means there is nothing to play. For example, a row whose
        // children are [] opens ComingSoonActivity.
        if (bean.getChildren() != null && bean.getChildren().size() > 0) {
            // PlayerActivity receives the row's lesson list under selectedLesson and the tapped
            // row itself under titleBean.
            startActivity(new Intent(this, PlayerActivity.class).putExtra("selectedLesson", bean.getChildren()).putExtra("titleBean", bean));
        } else {
            startActivity(new Intent(this, ComingSoonActivity.class));
        }
    }
}
