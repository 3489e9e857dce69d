/*
 * Holds one standard entry that Gson fills from the DisplayName, Std and Track keys, along with
 * its list of Playlist items. Because the class is Serializable, the Playlist type must also be
 * Serializable for a populated list to serialize.
 */
package com.ixrelix.tadreeb.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class StandardCategoryBean implements Serializable {

    @Expose
    @SerializedName("DisplayName")
    private String displayname;
    @Expose
    @SerializedName("Std")
    private String std;
    @Expose
    @SerializedName("Track")
    private String track;
    /**
     * Stays null when the JSON has no Playlist key, so check for null before iterating.
     */
    @Expose
    @SerializedName("Playlist")
    private ArrayList<Playlist> playlist = null;


    public String getStd() {
        return std;
    }

    public void setStd(String std) {
        this.std = std;
    }

    public String getTrack() {
        return track;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public ArrayList<Playlist> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(ArrayList<Playlist> playlist) {
        this.playlist = playlist;
    }

}
