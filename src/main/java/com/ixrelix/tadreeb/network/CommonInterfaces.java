/*
 * Groups the callbacks used by RestApiManager and CommonUtils: a success and a failure method for
 * each server fetch, and an unzip callback that receives the exception's message.
 */
package com.ixrelix.tadreeb.network;

import com.ixrelix.tadreeb.bean.DownloadsFilesBean;
import com.ixrelix.tadreeb.bean.ModifiedBean;

import java.util.ArrayList;

public class CommonInterfaces {

    public interface ModifiedListDelegate {
        void successModifiedList(ArrayList<ModifiedBean> modifiedBeanArrayList);

        void failureModifiedList(String message);
    }

    public interface getPackagesDelegate {
        void successPackagesList(ArrayList<DownloadsFilesBean> downloadsMainFiles);

        void failure(String message);
    }

    public interface UnZipDelegate {
        void unZipDelegate(String message);
    }
}
