/*
 * Keeps one process-wide instance, created when the class loads. The sender sets objSub and
 * childrenList and the receiver reads them back. Values are null before the first set and persist
 * until overwritten.
 */
package com.ixrelix.tadreeb.network;

import com.ixrelix.tadreeb.bean.MainSingleBean;

import java.util.ArrayList;

/**
 * Hands a category and its children from HomeActivity on to SubCatActivity.
 */
public class ManageChildrenBean {

    private static final ManageChildrenBean singleton = new ManageChildrenBean();
    private ArrayList<MainSingleBean> childrenList;
    private MainSingleBean objSub;

    public static ManageChildrenBean getSingleton() {
        return singleton;
    }

    public ArrayList<MainSingleBean> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(ArrayList<MainSingleBean> childrenList) {
        this.childrenList = childrenList;
    }

    public MainSingleBean getObjSub() {
        return objSub;
    }

    public void setObjSub(MainSingleBean objSub) {
        this.objSub = objSub;
    }
}
