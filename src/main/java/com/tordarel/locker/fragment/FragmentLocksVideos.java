/*
 * Lists the locked videos by name. A tap moves the chosen file out of the app's private "locked"
 * directory back into the folder it came from. It then drops the entry from the list, saves the
 * list, and refreshes this tab and the tab at index 0. The host must be a LockVideoActivity, since
 * the code casts it to that type.
 */
package com.tordarel.locker.fragment;

import android.os.Bundle;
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

public class FragmentLocksVideos extends ListFragment {
    private ArrayList<VideoData> videoData;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    public void refresh() {
        // The list is fetched from the activity again on each refresh, and clicks remove entries
        // from this reference before saving it.
        videoData = ((LockVideoActivity) getActivity()).getVideoData();
        ArrayList<String> names = new ArrayList<>();
        for (VideoData video : videoData) names.add(video.name);
        setListAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        LockVideoActivity activity = (LockVideoActivity) getActivity();
        VideoData video = videoData.get(position);
        try {
            // If the move throws, the entry is neither removed nor saved, so the list still
            // matches the files; both tabs are refreshed either way.
            Files.move(new File(activity.getDir("locked", 0), video.name).toPath(), new File(video.folder, video.name).toPath());
            videoData.remove(position);
            Utils.save(activity, videoData);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Index 0 is cast to FragmentVideos, whose refresh lists the file again among the unlocked
        // videos.
        refresh();
        ((FragmentVideos) activity.getFragmentTag(0)).refresh();
    }
}
