/*
 * Saves and loads the locked-video list as one serialized ArrayList in the app's private file
 * "videos".
 */
package com.tordarel.locker.util;

import android.content.Context;

import com.tordarel.locker.model.VideoData;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class Utils {
    private static final String FILE = "videos";

    public static ArrayList<VideoData> load(Context context) {
        try (ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE))) {
            return (ArrayList<VideoData>) in.readObject();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static void save(Context context, ArrayList<VideoData> videoData) {
        // MODE_PRIVATE replaces the whole file on each save; a failed write is only printed.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE, Context.MODE_PRIVATE))) {
            out.writeObject(videoData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
