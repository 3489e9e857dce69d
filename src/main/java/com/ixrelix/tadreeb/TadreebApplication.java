package com.ixrelix.tadreeb;

import android.app.Application;

import com.ixrelix.tadreeb.util.SharedPref;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the preferences helper and Universal Image Loader before any screen uses them.
 */
public class TadreebApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SharedPref.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
