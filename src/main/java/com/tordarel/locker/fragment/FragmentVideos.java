/*
 * Lists the plain files in the shared public Movies folder. A tap moves the chosen file into the
 * app's private "locked" directory and records its name and origin folder in the saved video list.
 * It then refreshes this tab and the locked tab at index 1. With FragmentLocksVideos it forms a
 * pair of tabs that move files back and forth.
 */
package com.tordarel.locker.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tordarel.locker.activity.LockVideoActivity;
import com.tordarel.locker.model.VideoData;
import com.tordarel.locker.util.Utils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

public class FragmentVideos extends ListFragment {
    /**
     * Its path is stored as the origin folder of each video locked from this tab, so unlocking
     * returns the file here.
     */
    private final File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    private final ArrayList<String> names = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    public void refresh() {
        names.clear();
        File[] files = folder.listFiles();
        // listFiles gives null when the folder is missing or unreadable, which leaves the list
        // empty; subfolders are skipped.
        if (files != null) for (File file : files) if (file.isFile()) names.add(file.getName());
        setListAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        LockVideoActivity activity = (LockVideoActivity) getActivity();
        ArrayList<VideoData> videoData = activity.getVideoData();
        String name = names.get(position);
        try {
            // Files.move without options throws if the name already exists in the locked
            // directory, so nothing is recorded then.
            Files.move(new File(folder, name).toPath(), new File(activity.getDir("locked", 0), name).toPath());
            videoData.add(new VideoData(name, folder.getPath()));
            Utils.save(activity, videoData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        refresh();
        ((FragmentLocksVideos) activity.getFragmentTag(1)).refresh();
    }
}
