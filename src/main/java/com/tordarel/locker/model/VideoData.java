/*
 * Holds a locked video's file name and the folder it was moved from, serializable so the list can
 * be saved to a file.
 */
package com.tordarel.locker.model;

import java.io.Serializable;

public class VideoData implements Serializable {
    public final String name;
    public final String folder;

    public VideoData(String name, String folder) {
        this.name = name;
        this.folder = folder;
    }
}
