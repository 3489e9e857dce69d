package com.ixrelix.tadreeb.network;

import com.ixrelix.tadreeb.bean.MainSingleBean;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class JSonParser {

    /**
     * The catalog JSON (an array of categories with nested children) as a list. Empty text gives
     * null and unreadable text an empty list.
     */
    public static ArrayList<MainSingleBean> stringJSonToGeMainHomeData(String json) {
        try {
            return new Gson().fromJson(json, new TypeToken<ArrayList<MainSingleBean>>() {
            }.getType());
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return new ArrayList<>();
        }
    }
}
