package com.ixrelix.tadreeb.bean;

import java.io.Serializable;

/**
 * An entry of StandardCategoryBean's playlist.
 */
public class Playlist implements Serializable {
}
