/*
 * Each public call resolves its Gson list type on the caller's thread, then starts a new thread
 * that runs the shared get helper. It posts either the parsed list or a failure message through a
 * Handler on the main looper, so the delegate methods run on the UI thread. Exactly one of the two
 * delegate methods is posted per request.
 */
package com.ixrelix.tadreeb.network;

import android.os.Handler;
import android.os.Looper;

import com.ixrelix.tadreeb.bean.DownloadsFilesBean;
import com.ixrelix.tadreeb.bean.ModifiedBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Fetches the server's lists on a background thread and hands the result to the delegate on the
 * main thread.
 */
public class RestApiManager {

    /**
     * Looper.getMainLooper is available from app start, so this class can be loaded from any
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void getJsonUpdate(String type, CommonInterfaces.ModifiedListDelegate delegate) {
        // The anonymous TypeToken subclass keeps the generic element type. A plain ArrayList.class
        // would lose it, and Gson would then build maps instead of ModifiedBean objects.
        Type listType = new TypeToken<ArrayList<ModifiedBean>>() {
        }.getType();
        new Thread(() -> {
            try {
                ArrayList<ModifiedBean> list = get(Constants.FILES_LIST_URL + type, listType);
                // An empty response body makes Gson return null, and that null is passed on as the
                // list.
                mainHandler.post(() -> delegate.successModifiedList(list));
            } catch (Exception e) {
                // HTTP errors, timeouts and malformed JSON all end here. For example, a 404 gives
                // "Unable to fetch the file list: server answered 404".
                mainHandler.post(() -> delegate.failureModifiedList("Unable to fetch the file list: " + e.getMessage()));
            }
        }).start();
    }

    public static void getPackages(CommonInterfaces.getPackagesDelegate delegate) {
        Type listType = new TypeToken<ArrayList<DownloadsFilesBean>>() {
        }.getType();
        new Thread(() -> {
            try {
                ArrayList<DownloadsFilesBean> list = get(Constants.PACKAGES_LIST_URL, listType);
                mainHandler.post(() -> delegate.successPackagesList(list));
            } catch (Exception e) {
                mainHandler.post(() -> delegate.failure("Unable to fetch the packages: " + e.getMessage()));
            }
        }).start();
    }

    /**
     * Blocks on the network, so it is called only from the worker threads above.
     */
    private static <T> T get(String url, Type type) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        // Any status other than 200, including other 2xx codes, counts as failure. The second
        // getResponseCode call returns the cached status without another request.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("server answered " + connection.getResponseCode());
        }
        // The body is decoded as UTF-8 whatever the server's headers say, and try-with-resources
        // closes the stream after parsing.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, type);
        }
    }
}
