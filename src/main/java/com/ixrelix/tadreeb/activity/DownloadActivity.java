/*
 * Lists the server's downloadable packages, checks each against a JSON list of already fetched
 * files kept in shared preferences, and downloads the selected ones one at a time. onCreate seeds
 * that saved list if it is absent and then calls getPackages. successPackagesList passes the
 * server list to compareFiles, which sets each item's status and builds the adapter. Start sends
 * the queue head to downloadFile, and its completion runs ifDownloadCompleted, which unzips the
 * file, dequeues it, starts the next one and writes the saved list back once the queue is empty.
 * downloadId is the shared flag that stops a second download from starting while one runs.
 */
package com.ixrelix.tadreeb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixrelix.tadreeb.R;
import com.ixrelix.tadreeb.adapter.DownloadsFilesAdapter;
import com.ixrelix.tadreeb.baseactivity.BaseActivity;
import com.ixrelix.tadreeb.bean.DownloadsFilesBean;
import com.ixrelix.tadreeb.bean.ModifiedBean;
import com.ixrelix.tadreeb.databinding.ActivityDownloadBinding;
import com.ixrelix.tadreeb.network.CommonInterfaces;
import com.ixrelix.tadreeb.network.Constants;
import com.ixrelix.tadreeb.network.RestApiManager;
import com.ixrelix.tadreeb.util.CommonUtils;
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
 * Receives the package list through the getPackagesDelegate callbacks and selection taps through
 * the adapter's Listner callback.
 */
public class DownloadActivity extends BaseActivity implements CommonInterfaces.getPackagesDelegate, DownloadsFilesAdapter.Listner {

    ActivityDownloadBinding binding;
    /**
     * Server package list as last received. The adapter and both selection paths flag these same
     * objects, so queue entries are this list's own instances.
     */
    ArrayList<DownloadsFilesBean> downloadsMainFiles;
    DownloadsFilesAdapter adapter;
    /**
     * Directory that PRDownloader writes each archive into and that ifDownloadCompleted reads it
     * back from.
     */
    String dirPath;
    /**
     * Toggle state behind the Select All label. Only selectAllFilesForDownload flips it, so
     * selecting items one by one through the adapter leaves it unchanged.
     */
    boolean isSelectAll = false;
    /**
     * Download queue. Each download starts with index 0. An entry is removed only after it unzips
     * successfully.
     */
    ArrayList<DownloadsFilesBean> downloadQueue;
    /**
     * Files unzipped since the last save. They are merged into the saved JSON list only once the
     * queue is empty, and cleared then.
     */
    ArrayList<DownloadsFilesBean> listForSavingData;
    /**
     * Set while a download runs. Reset to 0 after a cancel, an error, an unzip failure or the last
     * file.
     */
    long downloadId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_download);
        binding.downloadsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        downloadQueue = new ArrayList<>();
        listForSavingData = new ArrayList<>();
        // Fetched once here and reused for every download while this activity lives.
        dirPath = CommonUtils.getFolderPath();
        CommonUtils.createAllFileFolderPath();
        binding.backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.selectAllTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAllFilesForDownload();
            }
        });
        binding.startDownloadTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the queue head is started here. ifDownloadCompleted starts each following
                // file, so a tap while a download runs starts nothing and downloads never run in
                // parallel.
                if (downloadId != 0) {
                    return;
                }
                // The head stays queued until it unzips, so after a download error or an unzip
                // failure the next Start retries that same file first.
                if (downloadQueue != null && downloadQueue.size() > 0) {
                    binding.downloadSectionRelativeLayout.setVisibility(View.VISIBLE);
                    downloadFile(downloadQueue.get(0));
                } else {
                    Toast.makeText(DownloadActivity.this, "Please Select at least one file for download", Toast.LENGTH_SHORT).show();
                }
            }
        });
        binding.homeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(DownloadActivity.this, HomeActivity.class);
                // With CLEAR_TOP, an existing HomeActivity in the task is brought forward and the
                // activities above it are cleared. This activity then finishes itself.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("isComingFromNewOrder", true);
                startActivity(i);
                finish();
            }
        });

        //if no saved file list exists yet, seed it with the main json file entry before fetching packages
        if (SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey) != null && !SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString().trim().equalsIgnoreCase("")) {
            // A non-blank saved list goes straight to the server request.
            getPackages();
        } else {
            Toast.makeText(this, "Please wait we are fetching some data", Toast.LENGTH_SHORT).show();
            // The seed is one entry for the main JSON file with a fixed modified time and size.
            // compareFiles can then date-check that file against the server copy like any other.
            ArrayList<ModifiedBean> beanArrayList = new ArrayList<>();
            ModifiedBean modifiedBean = new ModifiedBean();
            modifiedBean.setFile(Constants.jsonFilename);
            modifiedBean.setUrl(Constants.jsonFileURL);
            modifiedBean.setModified("14-11-2020 20:49:24");
            modifiedBean.setFilesize(638671L);
            beanArrayList.add(modifiedBean);
            SharedPref.getPrefsHelper().savePref(Constants.GETJsonUpdateKey, new Gson().toJson(beanArrayList));
            getPackages();
        }

    }

    /**
     * Toggles between queueing every missing or outdated file and clearing the whole selection.
     * Selecting flags every item, downloaded ones included, but queues only items with status
     * fileNotFound or fileNeedsUpdate and skips any already queued. Unselecting clears every flag
     * and the whole queue. Before a list has been received, only a toast is shown.
     */
    private void selectAllFilesForDownload() {
        if (adapter != null && downloadsMainFiles != null) {
            if (!isSelectAll) {
                isSelectAll = true;
                for (int i = 0; i < downloadsMainFiles.size(); i++) {
                    downloadsMainFiles.get(i).setFileSelectForDownload(true);
                    if ((downloadsMainFiles.get(i).getStatusType().equalsIgnoreCase("fileNotFound") || downloadsMainFiles.get(i).getStatusType().equalsIgnoreCase("fileNeedsUpdate"))
                            && !downloadQueue.contains(downloadsMainFiles.get(i))) {
                        downloadQueue.add(downloadsMainFiles.get(i));
                    }
                }
                binding.selectAllTextView.setText("        Unselect All        ");
            } else {
                isSelectAll = false;
                for (int i = 0; i < downloadsMainFiles.size(); i++) {
                    downloadsMainFiles.get(i).setFileSelectForDownload(false);
                }
                if (downloadQueue != null) {
                    downloadQueue.clear();
                }
                binding.selectAllTextView.setText("        Select All        ");
            }
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "No Files found for download", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the progress dialog and asks RestApiManager for the package list. The reply arrives at
     * successPackagesList or failure, and each of them dismisses the dialog.
     */
    private void getPackages() {
        showDialog(this);
        RestApiManager.getPackages(this);
    }

    @Override
    public void successPackagesList(ArrayList<DownloadsFilesBean> downloadsMainFiles) {
        dismissDialog();
        compareFiles(downloadsMainFiles);
    }

    /**
     * Sets each server item's status by file name against the saved list. A name absent from the
     * list gives fileNotFound. A saved time earlier than the server's gives fileNeedsUpdate, and
     * an equal or later one gives downloaded. Names match ignoring case, and the first saved match
     * wins. Both times use the pattern dd-MM-yyyy HH:mm:ss, so a server time one second after the
     * saved one marks the item fileNeedsUpdate.
     */
    private void compareFiles(ArrayList<DownloadsFilesBean> downloadsMainFiles) {
        this.downloadsMainFiles = downloadsMainFiles;
        String jsonData = SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString().trim();
        Type listType = new TypeToken<ArrayList<ModifiedBean>>() {
        }.getType();
        ArrayList<ModifiedBean> list = new GsonBuilder().create().fromJson(jsonData, listType);
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Any exception, such as a time string that does not fit the pattern, ends the loop at
        // that item and leaves later items without a status. The adapter below is still built.
        try {
            for (int i = 0; i < this.downloadsMainFiles.size(); i++) {
                DownloadsFilesBean downloadsFilesBean = this.downloadsMainFiles.get(i);
                boolean isAvailable = false;
                Date serverDate = format.parse(downloadsFilesBean.getModified());
                ModifiedBean modifiedBean = null;
                // now checking for exist file in the existing json file or not
                for (int k = 0; k < list.size(); k++) {
                    modifiedBean = list.get(k);
                    if (downloadsFilesBean.getFilename().equalsIgnoreCase(modifiedBean.getFile())) {
                        isAvailable = true;
                        break;
                    }
                }
                // if exist then compare dates to decide whether it needs updating
                if (isAvailable) {
                    Date savedDate = format.parse(modifiedBean.getModified());
                    if (downloadsFilesBean.getFilename().equalsIgnoreCase(modifiedBean.getFile())) {
                        if (savedDate.before(serverDate)) {
                            // now this item needs updating
                            downloadsFilesBean.setStatusType("fileNeedsUpdate");
                        } else {
                            downloadsFilesBean.setStatusType("downloaded");
                        }
                    }
                } else {
                    //now this item not found in existing json then need to download to make available to reader
                    downloadsFilesBean.setStatusType("fileNotFound");
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        // A new adapter is built for each received list, with this activity as its Listner.
        adapter = new DownloadsFilesAdapter(DownloadActivity.this, this.downloadsMainFiles, imageLoader, this);
        binding.downloadsRecyclerView.setAdapter(adapter);
    }

    @Override
    public void failure(String strError) {
        // Only closes the dialog. downloadsMainFiles stays as before, so on a first failure it is
        // null and Select All only shows its toast.
        dismissDialog();
    }

    @Override
    public void onClickDownload(DownloadsFilesBean downloadsFilesBean) {
        // The tapped item itself is not used; selectedFiles rebuilds the queue from every item's
        // selection flag.
        selectedFiles();
    }

    /**
     * Clears the queue and re-adds every flagged item in list order, whatever its status, so a
     * flagged file that is already downloaded is queued too. downloadsMainFiles must already be
     * set, and only compareFiles assigns it.
     */
    private void selectedFiles() {
        downloadQueue.clear();
        for (int i = 0; i < downloadsMainFiles.size(); i++) {
            if (downloadsMainFiles.get(i).isFileSelectForDownload()) {
                downloadQueue.add(downloadsMainFiles.get(i));
            }
        }
    }

    private void downloadFile(final DownloadsFilesBean filesBean) {
        Log.e("dirPath", "=" + dirPath);

        // Starts one PRDownloader request that saves the item's URL under its file name in
        // dirPath. The returned id goes into downloadId, which blocks Start until a listener
        // resets it.
        downloadId = PRDownloader.download(filesBean.getUrl(), dirPath, filesBean.getFilename())
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        binding.progressBarFourteen.setIndeterminate(false);
                        binding.progressBarFourteen.setProgress(0);
                        binding.downloadTextView.setText("");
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
                        // Clearing downloadId lets the Start button begin a new download.
                        downloadId = 0;
                        binding.progressBarFourteen.setProgress(0);
                        binding.downloadTextView.setText("");
                        binding.progressBarFourteen.setIndeterminate(false);
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {

                        // Whole percent by integer division: 250 of 1000 bytes gives 25 and 999 of
                        // 1000 gives 99, so 100 appears only when every byte has arrived.
                        long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                        binding.progressBarFourteen.setProgress((int) progressPercent);
                        binding.downloadTextView.setText("Downloading\n" + filesBean.getPackageName() + "\n" + CommonUtils.getProgressDisplayLine(progress.currentBytes, progress.totalBytes));
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // downloadId stays set through the unzip. Start therefore stays blocked
                        // until the whole queue is done or a step fails.
                        binding.downloadTextView.setText("Processing...\n" + filesBean.getPackageName());
                        ifDownloadCompleted(filesBean);
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Toast.makeText(getApplicationContext(), "Error occurred while downloading", Toast.LENGTH_LONG).show();
                        // The failed file is not dequeued, so the next Start retries it first.
                        binding.downloadSectionRelativeLayout.setVisibility(View.GONE);
                        binding.downloadTextView.setText("Please Restart the App and try again");
                        binding.progressBarFourteen.setProgress(0);
                        downloadId = 0;
                        binding.progressBarFourteen.setIndeterminate(false);
                    }

                });
    }

    /**
     * Unzips after a 100 ms delay posted to the calling thread's looper. On success the finished
     * file is dequeued and the next file starts. Once the queue is empty, the saved JSON list is
     * extended with every file unzipped since the last save, each replacing an older entry.
     */
    private void ifDownloadCompleted(final DownloadsFilesBean filesBean) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //unzip the downloaded file, then save its data into the json list
                String pathForCompressedFile = dirPath + "/" + filesBean.getFilename();
                // The destination folder is fetched again for each unzip rather than taken from
                // dirPath.
                String destinationPath = CommonUtils.createAllFileFolderPath();
                // unzip returns whether extraction succeeded, and that result picks the branch
                // below. Its delegate shows a storage toast and does not display the message it is
                // passed.
                boolean isUnZip = CommonUtils.unzip(pathForCompressedFile, destinationPath, new CommonInterfaces.UnZipDelegate() {
                    @Override
                    public void unZipDelegate(String message) {
                        Toast.makeText(DownloadActivity.this, "Memory is full please free some storage and storage again", Toast.LENGTH_LONG).show();
                    }
                });
                Log.e("isUnZip", "=" + isUnZip);
                if (isUnZip) {
                    listForSavingData.add(filesBean);
                    // Removed by value, as the queue may have been changed by the selection while
                    // the file downloaded.
                    downloadQueue.remove(filesBean);
                    // This status matches neither fileNotFound nor fileNeedsUpdate, so Select All
                    // will not queue this file again.
                    filesBean.setStatusType("Downloaded");
                    adapter.notifyDataSetChanged();
                    // Each successful unzip starts the new head directly, so one Start tap runs
                    // the whole queue.
                    if (downloadQueue.size() > 0) {
                        binding.downloadSectionRelativeLayout.setVisibility(View.VISIBLE);
                        downloadFile(downloadQueue.get(0));
                    } else {
                        // The saved list is read from preferences again at save time rather than
                        // reused from compareFiles.
                        final String jsonData = SharedPref.getPrefsHelper().getPref(Constants.GETJsonUpdateKey).toString().trim();
                        Type listType = new TypeToken<ArrayList<ModifiedBean>>() {
                        }.getType();
                        ArrayList<ModifiedBean> list = new GsonBuilder().create().fromJson(jsonData, listType);

                        for (int i = 0; i < listForSavingData.size(); i++) {
                            ModifiedBean modifiedBean = new ModifiedBean();
                            modifiedBean.setFile(listForSavingData.get(i).getFilename());
                            modifiedBean.setUrl(listForSavingData.get(i).getUrl());
                            modifiedBean.setModified(listForSavingData.get(i).getModified());
                            modifiedBean.setFilesize(listForSavingData.get(i).getFilesize());
                            // An updated file replaces its older entry.
                            for (int k = list.size() - 1; k >= 0; k--) {
                                if (modifiedBean.getFile().equalsIgnoreCase(list.get(k).getFile())) {
                                    list.remove(k);
                                }
                            }
                            list.add(modifiedBean);
                        }
                        // The old value is deleted before the merged list is written under the
                        // same key.
                        SharedPref.getPrefsHelper().delete(Constants.GETJsonUpdateKey);
                        SharedPref.getPrefsHelper().savePref(Constants.GETJsonUpdateKey, new Gson().toJson(list));
                        listForSavingData.clear();
                        // downloadId is cleared on this path only after the save, which ends the
                        // chained run and reopens Start.
                        downloadId = 0;
                        Toast.makeText(DownloadActivity.this, "Download Completed", Toast.LENGTH_LONG).show();
                        binding.downloadSectionRelativeLayout.setVisibility(View.GONE);
                    }
                } else {
                    // On unzip failure the queue is not advanced and no further download is
                    // started until the next Start.
                    downloadId = 0;
                    Toast.makeText(DownloadActivity.this, "We are facing some issue while get the files", Toast.LENGTH_SHORT).show();
                }
                // Runs on both branches and closes any dialog still shown.
                dismissDialog();
            }
        }, 100);
    }
}
