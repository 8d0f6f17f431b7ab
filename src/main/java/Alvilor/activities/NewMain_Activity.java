/*
 * Shows the stored feed items for the current pager channel in a vertical list, read once in
 * onCreate with no swipe refresh. A Channel named "activity_main" is given the id of
 * PagerAdapter.channel and passed to GetSearchResults with Direction.NORMAL. The results go to
 * RecyclerAdapter together with the system DownloadManager and an empty download-queue map.
 */
package Alvilor.activities;

import Alvilor.R;
import Alvilor.adapters.DBAdapter;
import Alvilor.adapters.PagerAdapter;
import Alvilor.adapters.RecyclerAdapter;
import Alvilor.classes.Channel;
import Alvilor.classes.SearchResults;
import Alvilor.utils.MyUtils;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class NewMain_Activity extends AppCompatActivity
{

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newmain_activity);

        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        Channel page_category = new Channel();
        page_category.setChannelName("activity_main");
        // The id is read from the static PagerAdapter.channel, so that channel has to be set
        // before this activity starts.
        page_category.setId(PagerAdapter.channel.getId());
        ArrayList<SearchResults> normal_feed = new MyUtils(this).GetSearchResults(DBAdapter.Direction.NORMAL, 0,page_category);
        // A new, empty map for each screen, so no queued entries carry over from another activity.
        HashMap<Long, SearchResults> downloadQueue = new HashMap<Long,SearchResults>();
        RecyclerAdapter adapter = new RecyclerAdapter(this,normal_feed,mgr,downloadQueue,"");
        recyclerView.setAdapter(adapter);

        new MyUtils(this).initiate_tabs(this);
    }
}
