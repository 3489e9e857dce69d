/*
 * Holds one tutorial page: a title, an int image, a description and a last-page flag. Only the
 * title and the description have getters.
 */
package com.ixrelix.tadreeb.bean;

public class TutorialBean {

    private String title;
    private int image;
    private String desc;
    private boolean isLastPage;

    public TutorialBean(String title, int image, String desc, boolean isLastPage) {
        this.title = title;
        this.image = image;
        this.desc = desc;
        this.isLastPage = isLastPage;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
