/*
 * Hosts two tabs, "Your Videos" and "Locked Videos", in a ViewPager linked to a TabLayout.
 * getVideoData reloads the list through Utils.load on each call and caches it, and onStop saves
 * that cached list back.
 */
package com.tordarel.locker.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.tordarel.locker.R;
import com.tordarel.locker.adapter.ViewpagerFragmentAdapter;
import com.tordarel.locker.fragment.FragmentLocksVideos;
import com.tordarel.locker.fragment.FragmentVideos;
import com.tordarel.locker.model.VideoData;
import com.tordarel.locker.util.Utils;

import java.util.ArrayList;

public class LockVideoActivity extends AppCompatActivity {

    private TabLayout tablayout;
    private ViewpagerFragmentAdapter adapter;
    private ViewPager viewpager;
    private ArrayList<VideoData> videoData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_video);
        initView();

        // A limit of 4 is larger than the two pages, so neither fragment is destroyed when the
        // other tab is shown.
        viewpager.setOffscreenPageLimit(4);
        adapter = new ViewpagerFragmentAdapter(getSupportFragmentManager());

        adapter.addFrag(new FragmentVideos(), "Your Videos");

        adapter.addFrag(new FragmentLocksVideos(), "Locked Videos");

        viewpager.setAdapter(adapter);
        tablayout.setupWithViewPager(viewpager);
    }

    private void initView() {
        tablayout = findViewById(R.id.tablayout);
        viewpager = findViewById(R.id.viewpager);
    }
    public Fragment getFragmentTag(int index) {

        // Builds the tag "android:switcher:<pager id>:<index>", the form FragmentPagerAdapter
        // gives its pages. Index 0 is "Your Videos" and index 1 is "Locked Videos".
        String tag =  "android:switcher:" + viewpager.getId() + ":" + index;
        return getSupportFragmentManager().findFragmentByTag(tag);
    }
    public ArrayList<VideoData> getVideoData(){
        // Each call replaces the cached list with a fresh load.
        videoData= Utils.load(this);
        return videoData;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the list from the latest getVideoData call; before any call, the field is still
        // null.
        Utils.save(this,videoData);
    }
}
