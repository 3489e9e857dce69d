/*
 * Decides at launch whether the app's data archive must be fetched before the user can continue.
 * When online, it asks for storage permission and then requests the server's file list. The list
 * is filtered to the one entry whose name contains Constants.jsonFilename. That entry is queued
 * for download if its zip is missing on disk, or if the list saved in SharedPref holds an older
 * modified stamp for it. Queued entries are downloaded one at a time with PRDownloader and
 * unzipped, the saved list is rewritten, and the user is sent to HomeActivity or DownloadActivity.
 * When offline, the saved list and the presence of the zip alone decide whether HomeActivity can
 * open.
 */
package com.ixrelix.tadreeb;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ixrelix.tadreeb.activity.DownloadActivity;
import com.ixrelix.tadreeb.activity.HomeActivity;
import com.ixrelix.tadreeb.activity.LoginActivity;
import com.ixrelix.tadreeb.baseactivity.BaseActivity;
import com.ixrelix.tadreeb.bean.ModifiedBean;
import com.ixrelix.tadreeb.network.CommonInterfaces;
import com.ixrelix.tadreeb.network.Constants;
import com.ixrelix.tadreeb.network.RestApiManager;
import com.ixrelix.tadreeb.util.CommonUtils;
import com.ixrelix.tadreeb.util.CustomAlertDialog;
import com.ixrelix.tadreeb.util.NetworkUtils;
import com.ixrelix.tadreeb.util.SharedPref;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Launch screen that also acts as the delegate for the server file-list callbacks and for the
 * download-choice dialog buttons.
 */
public class SplashActivity extends BaseActivity implements CommonInterfaces.ModifiedListDelegate, CustomAlertDialog.Listner {

    ProgressBar progressBarFourteen;
    TextView fetchDataTextView, downloadTextView,enablePermissionTextView;
    /**
     * Queue of entries still to download; index 0 is always the file in progress, and
     * ifDownloadCompleted removes it once it has been unzipped.
     */
    ArrayList<ModifiedBean> modifiedBeanArrayList;
    /**
     * Id returned by PRDownloader for the running download, set back to 0 when a download is
     * cancelled or fails.
     */
    int downloadId;
    /**
     * Folder that downloads are written to; the unzip step reads the archive back from dirPath +
     * "/" + file name.
     */
    String dirPath;
    /**
     * Full server list kept in the update branch, so that after the downloads it can replace the
     * saved list as a whole.
     */
    ArrayList<ModifiedBean> currentList;
    RelativeLayout downloadSectionRelativeLayout;
    /**
     * Entries whose archives have been unzipped successfully; saved to SharedPref when no list had
     * been stored before.
     */
    ArrayList<ModifiedBean> listForSavingData = new ArrayList<>();
    /**
     * Set only by onClickDownloadNow so the finished flow opens DownloadActivity instead of
     * HomeActivity; it is cleared as soon as that choice is used.
     */
    boolean isClickDownloadNow=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideStatusBar();
        setContentView(R.layout.activity_main);
        progressBarFourteen = findViewById(R.id.progressBarFourteen);
        fetchDataTextView = findViewById(R.id.fetchDataTextView);
        downloadTextView = findViewById(R.id.downloadTextView);
        enablePermissionTextView = findViewById(R.id.enablePermissionTextView);
        downloadSectionRelativeLayout = findViewById(R.id.downloadSectionRelativeLayout);

        // Online: on M and above the fetch waits for onRequestPermissionsResult, which calls
        // getJsonUpdate once access is granted. Below M no runtime request is made, so the fetch
        // starts directly.
        if (NetworkUtils.isConnected(this)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 34);
            } else {
                getJsonUpdate();
            }

        } else {

            // Offline with no saved list. If the zip is already on disk, the default one-entry
            // list is saved as a baseline so that a later online launch has a stamp to compare
            // against.
            if (SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey) == null || SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString().equalsIgnoreCase("")) {

                if (CommonUtils.checkIsZipFileExists(Constants.jsonFilename)) {
                    SharedPref.getPrefsHelper().savePref(Constants.GETJsonUpdateKey, new Gson().toJson(getDefaultModifiedBeanList()));
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                } else {

                    fetchDataTextView.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "Please enable internet and restart the app to download app data.", Toast.LENGTH_LONG).show();
                    FirebaseCrashlytics.getInstance().log("SplashActivity:onCreate:" + "Please enable internet and restart the app to download app data.");

                }
            } else if (SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey) != null && !SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString().equalsIgnoreCase("")) {

                // Offline with a saved list but no zip: the key is deleted so that the next online
                // launch takes the first-time branch in successModifiedList.
                if (CommonUtils.checkIsZipFileExists(Constants.jsonFilename)) {
                    startActivity(new Intent(this, HomeActivity.class));
                    finish();
                } else {
                    fetchDataTextView.setVisibility(View.VISIBLE);
                    SharedPref.getPrefsHelper().delete(Constants.GETJsonUpdateKey);
                    Toast.makeText(this, "Please enable internet and restart the app to download app data.", Toast.LENGTH_LONG).show();
                    FirebaseCrashlytics.getInstance().log("SplashActivity:onCreate:" + "Please enable internet and restart the app to download app data.");

                }
            }
        }

        // Set on every path; onRequestPermissionsResult reads the folder path again before the
        // fetch starts.
        dirPath = CommonUtils.getFolderPath();
        CommonUtils.createAllFileFolderPath();

        // This button and fetchDataTextView both request the same permissions again, adding
        // CAMERA. The result is still judged on the first two grants only.
        enablePermissionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 34);
                } else {
                    getJsonUpdate();
                }
            }
        });

        fetchDataTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 34);
                } else {
                    getJsonUpdate();
                }
            }
        });
    }

    /**
     * Fallback list holding one entry for the json archive with a fixed size and modified stamp.
     * The stamp is written in the dd-MM-yyyy HH:mm:ss form, so the update comparison can parse it.
     */
    public ArrayList<ModifiedBean> getDefaultModifiedBeanList() {

        ArrayList<ModifiedBean> list = new ArrayList<>();
        ModifiedBean modifiedBean = new ModifiedBean();
        modifiedBean.setFile(Constants.jsonFilename);
        modifiedBean.setUrl(Constants.jsonFileURL);
        modifiedBean.setModified("14-11-2020 20:49:24");
        modifiedBean.setFilesize(638671);
        list.add(modifiedBean);
        return list;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The path is refreshed before the download can start, in case the folder lookup depends
        // on the grant that has just been given.
        dirPath = CommonUtils.getFolderPath();
        switch (requestCode) {
            case 34:
                // Indexes 0 and 1 are the write and read storage grants, which come first in every
                // request array used here. CAMERA at index 2 is not checked.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    Log.e(" onRequestPerm", "= " + "onRequestPerm");
                    getJsonUpdate();

                } else {

                    enablePermissionTextView.setVisibility(View.VISIBLE);
                    Toast.makeText(this, "Permission is mandatory , Please enable permission by clicking on button", Toast.LENGTH_SHORT).show();
                    FirebaseCrashlytics.getInstance().log("Missing Permissons");
                }
        }
    }

    /**
     * After a delay of 1000 ms, opens LoginActivity only when no "isLogin" preference exists;
     * otherwise nothing happens.
     */
    private void otherScreenSend() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (SharedPref.getPrefsHelper().getPref("isLogin") == null) {
                    startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    finish();
                }
            }
        }, 1000);

    }

    private void getJsonUpdate() {
        Log.e("getJsonUpdate","==getJsonUpdate");
        // The result comes back asynchronously through successModifiedList or failureModifiedList
        // on this activity.
        RestApiManager.getJsonUpdate("1", this);
    }

    @Override
    public void successModifiedList(ArrayList<ModifiedBean> modifiedBeanArrayList) {
        Log.e("successModifiedList","==chk");

        // The login check comes before any data work, so a user who is not logged in is sent to
        // LoginActivity without anything being downloaded.
        if (SharedPref.getPrefsHelper().getPref("isLogin") == null) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
        } else {

            if (modifiedBeanArrayList != null && modifiedBeanArrayList.size() > 0) {

                this.modifiedBeanArrayList = modifiedBeanArrayList;

                // First-time branch: nothing has been saved yet, so the only test is whether the
                // archive exists on disk.
                if (SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey) == null || SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString().equalsIgnoreCase("")) {

                    ArrayList<ModifiedBean> tempList = new ArrayList<>();

                    // Stops at the first entry whose file name contains jsonFilename, whether or
                    // not it was queued. If its zip already exists, tempList stays empty.
                    for (int i = 0; i < this.modifiedBeanArrayList.size(); i++) {
                        if (this.modifiedBeanArrayList.get(i).getFile().contains(Constants.jsonFilename)) {
                            ModifiedBean element = this.modifiedBeanArrayList.get(i);
                            if (!CommonUtils.checkIsZipFileExists(element.getFile())) {
                                tempList.add(element);
                            }
                            break;
                        }
                    }
                    this.modifiedBeanArrayList = tempList;
                    Log.e("Main FirstTime Size", "=" + this.modifiedBeanArrayList.size());

                    if (this.modifiedBeanArrayList != null && this.modifiedBeanArrayList.size() > 0) {

                        showDialog(this);

                        ModifiedBean modifiedBean = this.modifiedBeanArrayList.get(0);

                        downloadFile(modifiedBean);

                    } else {
                        // This is the unfiltered server list, because the parameter shadows the
                        // field here; it is saved without downloading, and HomeActivity opens.
                        SharedPref.getPrefsHelper().savePref(Constants.GETJsonUpdateKey, new Gson().toJson(modifiedBeanArrayList));
                        startActivity(new Intent(this, HomeActivity.class));
                        finish();
                    }

                } else {
                    // Update branch: the field is rebuilt as an empty queue, while currentList
                    // keeps the full server list for the save made after the downloads.
                    currentList = modifiedBeanArrayList;
                    this.modifiedBeanArrayList = new ArrayList<>();
                    this.modifiedBeanArrayList.clear();
                    String newGetJsonUpdate = SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString().trim();
                    Type type = new TypeToken<ArrayList<ModifiedBean>>() {
                    }.getType();
                    Gson gson = new GsonBuilder().create();
                    ArrayList<ModifiedBean> listFromSharedPref = gson.fromJson(newGetJsonUpdate, type);
                    // Both server and saved stamps are parsed with this pattern, so they are
                    // compared as instants and not as strings.
                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

                    try {
                        for (int i = 0; i < modifiedBeanArrayList.size(); i++) {

                            if (modifiedBeanArrayList.get(i).getFile().contains(Constants.jsonFilename)) {
                                ModifiedBean serverObj = modifiedBeanArrayList.get(i);
                                Date serverModifiedDate = format.parse(serverObj.getModified());
                                boolean isServerModified = false;
                                // isServerModified turns true only when a saved entry with the
                                // same name (ignoring case) has a stamp strictly before the
                                // server's stamp. Equal stamps do not trigger a download.
                                boolean isZipFileExists = CommonUtils.checkIsZipFileExists(serverObj.getFile());
                                for (int j = 0; j < listFromSharedPref.size(); j++) {
                                    ModifiedBean localObj = listFromSharedPref.get(j);
                                    // Each saved stamp is parsed before the names are compared, so
                                    // any unparsable saved stamp throws. The catch below then
                                    // leaves the queue empty, and HomeActivity opens.
                                    Date localModifiedDate = format.parse(localObj.getModified());
                                    if (serverObj.getFile().equalsIgnoreCase(localObj.getFile())) {
                                        if (localModifiedDate.before(serverModifiedDate)) {
                                            isServerModified = true;
                                            break;
                                        }
                                    }
                                }
                                // Queued when the zip is missing even if the stamps match, or when
                                // the server copy is newer even if the zip exists.
                                if (!isZipFileExists || isServerModified) {
                                    this.modifiedBeanArrayList.add(serverObj);
                                }
                                break;
                            }

                        }
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        e.printStackTrace();
                    }

                    // Each branch that queues something shows the progress dialog first;
                    // ifDownloadCompleted dismisses it.
                    if (this.modifiedBeanArrayList != null && this.modifiedBeanArrayList.size() > 0) {
                        showDialog(this);
                        ModifiedBean modifiedBean = this.modifiedBeanArrayList.get(0);
                        downloadFile(modifiedBean);

                    } else {
                        startActivity(new Intent(this, HomeActivity.class));
                        finish();
                    }
                }
            } else {
                // A null or empty server list only shows a message; the activity stays open with
                // no retry button made visible.
                Toast.makeText(this, "We have encountered an error with download. Please restart the app to download app data.", Toast.LENGTH_LONG).show();
                FirebaseCrashlytics.getInstance().log("SplashActivity:successModified:" + "We have encountered an error with download. Please restart the app to download app data.");
            }
        }
    }

    @Override
    public void failureModifiedList(String s) {
        dismissDialog();
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();

        FirebaseCrashlytics.getInstance().log("SplashActivity:failureModifiedList:" + s);
        boolean isZipFileExists = CommonUtils.checkIsZipFileExists(Constants.jsonFilename);
        Log.e("isZipFileExists1", "=" + isZipFileExists);
        if (isZipFileExists) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            fetchDataTextView.setVisibility(View.VISIBLE);
            SharedPref.getPrefsHelper().delete(Constants.GETJsonUpdateKey);
        }
    }

    /**
     * Adds up the per-file megabyte values from CommonUtils and returns the double as text through
     * String.valueOf.
     */
    private String calculateTotalFileSize(ArrayList<ModifiedBean> modifiedBeanArrayList) {

        double totalSize = 0;

        for (int i = 0; i < modifiedBeanArrayList.size(); i++) {
            long totalBytes = modifiedBeanArrayList.get(i).getFilesize();
            double b = CommonUtils.getBytesToMBStringValue(totalBytes);
            totalSize = totalSize + b;
        }
        return String.valueOf(totalSize);
    }

    private void asksDownloadOption(String fileSize) {
        // The dialog reports the user's choice back through onClickDownloadNow or onClickNotNow,
        // since this activity is its Listner.
        new CustomAlertDialog(this, "askForDownload", fileSize, this).show();
    }

    @Override
    public void onClickDownloadNow() {
        // Sets the flag only when online, then takes the same path as "not now", so both choices
        // download identically and differ only in the screen opened at the end.
        CommonUtils.getFolderPath();
        if (NetworkUtils.isConnected(this)) {
            isClickDownloadNow=true;
            onClickNotNowOption();
        } else {
            Toast.makeText(this, "Please Check Internet connection", Toast.LENGTH_SHORT).show();
            FirebaseCrashlytics.getInstance().log("SplashActivity:onClickDownload:Internet connection");
        }
    }

    @Override
    public void onClickNotNow() {
        onClickNotNowOption();
    }

    /**
     * Keeps only the first entry whose trimmed name contains ".json". This test is broader than
     * the jsonFilename match used in successModifiedList.
     */
    private void onClickNotNowOption() {
        downloadSectionRelativeLayout.setVisibility(View.GONE);
        ArrayList<ModifiedBean> tempList = new ArrayList<>();

        for (int i = 0; i < modifiedBeanArrayList.size(); i++) {
            if (modifiedBeanArrayList.get(i).getFile().trim().contains(".json")) {
                tempList.add(modifiedBeanArrayList.get(i));
                Log.e("tempList", "tempList=" + tempList.size());
                break;
            }
        }
        // The list is cleared and refilled in place, so the shared field object stays the same one
        // that ifDownloadCompleted later trims.
        modifiedBeanArrayList.clear();
        modifiedBeanArrayList.addAll(tempList);
        Log.e("tempList1", "tempList1=" + modifiedBeanArrayList.size());

        if (modifiedBeanArrayList.size() > 0) {
            showDialog(this);
            ModifiedBean modifiedBean = modifiedBeanArrayList.get(0);
            downloadFile(modifiedBean);
        } else {
            // Nothing to download: an existing zip is enough to move on to the next screen;
            // without it the dialog is closed and an error is shown.
            if (CommonUtils.checkIsZipFileExists(Constants.jsonFilename)) {

                if(isClickDownloadNow) {
                    isClickDownloadNow=false;
                    startActivity(new Intent(this,DownloadActivity.class));
                    finish();
                }else {
                    startActivity(new Intent(this,HomeActivity.class));
                    finish();
                }
            } else {
                dismissDialog();
                Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts one PRDownloader job that saves the entry's URL as dirPath/file name. The completion
     * listener chains into ifDownloadCompleted, which starts the next queued entry.
     */
    private void downloadFile(ModifiedBean modifiedBean) {
        Log.e("dirPath", "=" + dirPath);
        downloadId = PRDownloader.download(modifiedBean.getUrl(), dirPath, modifiedBean.getFile())
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        progressBarFourteen.setIndeterminate(false);
                        progressBarFourteen.setProgress(0);
                        downloadTextView.setText("");
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        downloadId = 0;
                        progressBarFourteen.setProgress(0);
                        downloadTextView.setText("");
                        progressBarFourteen.setIndeterminate(false);
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes
                        // gives 51200 / 2048 = 25 percent.
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        progressBarFourteen.setProgress((int) progressPercent);
                        downloadTextView.setText("Downloading\n" + modifiedBean.getFile() + "\n" + CommonUtils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The unzip runs after this status is shown, so the text stays on screen
                        // until the next file starts or the activity finishes.
                        downloadTextView.setText("Processing..." + "\n" + modifiedBean.getFile());
                        ifDownloadCompleted(modifiedBean);

                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Toast.makeText(getApplicationContext(), "Error occurred while downloading", Toast.LENGTH_LONG).show();
                        downloadTextView.setText("Restart the App and try again");
                        progressBarFourteen.setProgress(0);
                        downloadId = 0;
                        progressBarFourteen.setIndeterminate(false);
                    }
                });
    }

    /**
     * Posts the unzip 100 ms later on the main looper. The archive is extracted from dirPath into
     * the folder returned by createAllFileFolderPath, and the delegate shows a storage-full
     * message when the unzip reports a problem.
     */
    private void ifDownloadCompleted(ModifiedBean modifiedBean) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String newPath = CommonUtils.createAllFileFolderPath();
                boolean isUnZip = CommonUtils.unzip(dirPath + "/" + modifiedBean.getFile(), newPath, new CommonInterfaces.UnZipDelegate() {
                    @Override
                    public void unZipDelegate(String message) {
                        Toast.makeText(SplashActivity.this, "We are unable to download file as the phone storage is full, please free up some space and try again", Toast.LENGTH_LONG).show();
                    }
                });
                Log.e("isUnZip", "=" + isUnZip);
                if (isUnZip) {

                    // On success the entry is recorded and removed from the head of the queue.
                    // Downloads therefore run one after another until the queue is empty.
                    listForSavingData.add(modifiedBean);
                    modifiedBeanArrayList.remove(0);
                    if (modifiedBeanArrayList.size() > 0) {
                        downloadFile(modifiedBeanArrayList.get(0));
                    } else {
                        // If a list was saved before, currentList (the full server list) replaces
                        // it. On a first run only the entries actually unzipped are saved.
                        if (SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey) != null && !SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString().equalsIgnoreCase("")) {

                            SharedPref.getPrefsHelper().savePref(Constants.GETJsonUpdateKey, new Gson().toJson(currentList));
                            if(isClickDownloadNow){
                                isClickDownloadNow=false;
                                SplashActivity.this.startActivity(new Intent(SplashActivity.this, DownloadActivity.class));
                                SplashActivity.this.finish();
                            }else {
                                SplashActivity.this.startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                                SplashActivity.this.finish();
                            }

                        } else {
                            SharedPref.getPrefsHelper().savePref(Constants.GETJsonUpdateKey, new Gson().toJson(listForSavingData));
                            if(isClickDownloadNow){
                                isClickDownloadNow=false;
                                SplashActivity.this.startActivity(new Intent(SplashActivity.this, DownloadActivity.class));
                                SplashActivity.this.finish();
                            }else {
                                SplashActivity.this.startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                                SplashActivity.this.finish();
                            }
                        }
                    }
                } else {
                    // When the unzip fails, the queue is left as it is and no screen change
                    // happens; the user stays on the splash screen.
                    Toast.makeText(SplashActivity.this, "App encountered a network error while downloading the files, please check your network connection and try again.", Toast.LENGTH_SHORT).show();
                }
                // Runs after every unzip attempt, so the dialog is also dismissed while the next
                // queued download is already running.
                dismissDialog();
            }
        }, 100);
    }

}
