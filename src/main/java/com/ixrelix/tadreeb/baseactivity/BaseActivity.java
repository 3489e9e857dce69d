/*
 * Shared base for the app's activities, providing the shared ImageLoader, toolbar setup, a
 * progress dialog, a location-services prompt and a locale switch. A subclass calls one of the
 * toolbar setup methods after setting its content view, because each looks up views by id in the
 * current layout; until then the toolbar fields are null. The activity registers itself as the
 * click listener for the toolbar views, so a subclass that overrides onClick receives those taps.
 * The show dialog methods store a single ProgressDialog, and dismissDialog later closes it.
 */
package com.ixrelix.tadreeb.baseactivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrelix.tadreeb.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only one progress dialog is tracked, so calling a show method again replaces the reference
     * and dismissDialog then closes only the newest one.
     */
    private ProgressDialog dialog;
    public ImageLoader imageLoader;

    protected DrawerLayout mDrawer;
    protected Toolbar toolBar;

    protected ImageView menuLeftDrawer, logoImageView;
    protected ImageView walletImageView;
    public ImageView notificationImageView;
    public ImageView backImageView;
    protected TextView toolbarTitleTextView, cartCountTextView;


    protected RelativeLayout cartRelativeLayout;

    protected RecyclerView drawerLeftRecyclerView, drawerRightRecyclerView;
    public RecyclerView drawerRecyclerView;


    private LinearLayout drawerMainLinearLayout;

    protected TextView drawerFirmTitleTextView;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // getInstance returns the library's single shared loader, so subclasses can use this field
        // once super.onCreate has run.
        imageLoader = ImageLoader.getInstance();
    }

    public void hideStatusBar() {
        if (Build.VERSION.SDK_INT < 16) {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            this.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    /**
     * Binds the full toolbar: the menu, back, notification, title and cart count views come from
     * inside the toolbar, while the wallet icon comes from the whole layout. The notification and
     * wallet icons are then made visible. The layout must contain every one of these ids, or the
     * setOnClickListener calls below throw.
     */
    protected void setToolBar(String screenName, boolean showLeftDrawerMenu, boolean showRightDrawerMenu) {
        toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);

        menuLeftDrawer = toolBar.findViewById(R.id.menuLeftDrawer);
        backImageView = toolBar.findViewById(R.id.backImageView);

        notificationImageView = toolBar.findViewById(R.id.notificationImageView);
        toolbarTitleTextView = toolBar.findViewById(R.id.toolbarTitleTextView);
        cartCountTextView = toolBar.findViewById(R.id.cartCountTextView);


        // Searched on the whole activity rather than the toolbar, so the wallet icon may sit
        // anywhere in the layout.
        walletImageView = findViewById(R.id.walletImageView);
        walletImageView.setOnClickListener(this);


        menuLeftDrawer.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        cartCountTextView.setOnClickListener(this);
        notificationImageView.setOnClickListener(this);

        notificationImageView.setVisibility(View.VISIBLE);
        walletImageView.setVisibility(View.VISIBLE);

        // Hides the action bar's own title and its home and up icons, so only the custom toolbar
        // views are shown.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }



    /**
     * Same setup as setToolBar, except that it binds the cart container and does not touch
     * notificationImageView or walletImageView. Those fields keep whatever values they already
     * had.
     */
    protected void setCustomToolBar(String screenName, boolean showLeftDrawerMenu, boolean showRightDrawerMenu) {
        toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);


        cartRelativeLayout = toolBar.findViewById(R.id.cartRelativeLayout);
        menuLeftDrawer = toolBar.findViewById(R.id.menuLeftDrawer);
        backImageView = toolBar.findViewById(R.id.backImageView);

        toolbarTitleTextView = toolBar.findViewById(R.id.toolbarTitleTextView);
        cartCountTextView = toolBar.findViewById(R.id.cartCountTextView);


        menuLeftDrawer.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        cartCountTextView.setOnClickListener(this);


        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Shows a prompt when either the GPS provider or the network location provider is off; when
     * both are on, nothing is shown. Returning from the settings screen does not show the prompt
     * again, so callers that need another check call this method again.
     */
    public void enableGPS() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || !manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this);
            builder.setTitle("Location Services Not Enable");
            builder.setMessage("Please Enable Location Services and GPS");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            Dialog alert = builder.create();
            // Neither back nor a tap outside the dialog closes it, which leaves OK as the only way
            // out.
            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Minimal toolbar setup for screens that need only the back icon; backImageView is the only
     * view bound.
     */
    protected void toolbarBackArrow() {
        toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);

        backImageView = toolBar.findViewById(R.id.backImageView);

        backImageView.setOnClickListener(this);


        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }


    /**
     * Unlike showDialogFetchData, this dialog stays cancelable, so pressing back closes it.
     */
    protected void showDialog(Context context) {
        dialog = new ProgressDialog(context, R.style.AlertDialogTheme);
        dialog.setTitle("Please wait...");
        dialog.show();
    }

    protected void showDialogFetchData(Context context) {
        dialog = new ProgressDialog(context, R.style.AlertDialogTheme);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("Please wait we are fetching the data it may take a while");
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * Does nothing when no dialog has been shown yet.
     */
    protected void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }



    /**
     * Sets the given language code on the app resources' configuration and then finishes this
     * activity. The new locale applies to screens created afterwards, and this method starts no
     * new screen itself.
     */
    public void setLocale(String language) {
        Locale myLocale = new Locale(language);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        finish();
    }



}
