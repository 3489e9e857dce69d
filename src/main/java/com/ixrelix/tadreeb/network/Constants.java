package com.ixrelix.tadreeb.network;

public class Constants {

    /**
     * The server's address: this machine by default, or the system property tadreeb.server.
     */
    public static final String BASE_URL = System.getProperty("tadreeb.server", "http://127.0.0.1:8080/");

    public static final String GETJsonUpdateKey = "getJsonUpdate";
    public static final String LanguageKey = "isEnglish";

    /**
     * The catalog file; the server's catalog download is this name with ".zip" appended.
     */
    public static final String jsonFilename = "tadreeb.json";
    public static final String jsonFileURL = BASE_URL + "files/" + jsonFilename + ".zip";
    public static final String AUIDO_FILEURL = BASE_URL + "files/audio/";
    public static final String IMAGE_FILEURL = BASE_URL + "files/images/";
    public static final String FILES_LIST_URL = BASE_URL + "api/files?type=";
    public static final String PACKAGES_LIST_URL = BASE_URL + "api/packages";
}
