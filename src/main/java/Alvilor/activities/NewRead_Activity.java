/*
 * Lists the feed items stored as seen (Direction.SEEN) and reloads them from local storage on each
 * swipe-down. Unlike the main feed screen, the Channel passed has only the name "activity_main"
 * and no id. The refresh listener keeps the adapter set in onCreate: it empties the adapter's
 * list, refills it from a fresh query and stops the spinner itself, since no network work is
 * involved.
 */
package Alvilor.activities;

import Alvilor.R;
import Alvilor.adapters.DBAdapter;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class NewRead_Activity extends AppCompatActivity
{

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newmain_activity);

        DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        Channel page_category = new Channel();
        page_category.setChannelName("activity_main");
        // The refresh listener repeats this call with the same arguments, so a swipe reproduces
        // this initial query.
        ArrayList<SearchResults> previous_feed = new MyUtils(this).GetSearchResults(DBAdapter.Direction.SEEN, 0,page_category);
        HashMap<Long, SearchResults> downloadQueue = new HashMap<Long,SearchResults>();
        RecyclerAdapter adapter = new RecyclerAdapter(this,previous_feed,mgr,downloadQueue,"");
        recyclerView.setAdapter(adapter);


        final SwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        // The listener reloads only while this tag is true, and it casts the tag to boolean, so
        // the tag must be set before the first swipe.
        mSwipeRefreshLayout.setTag(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if((boolean)mSwipeRefreshLayout.getTag()){
                    // getBaseContext is used because inside the anonymous listener `this` is the
                    // listener, not the activity. The adapter's own list is emptied before refill
                    // receives the new results, and the same adapter object stays attached.
                    ArrayList<SearchResults> previous_feed = new MyUtils(getBaseContext()).GetSearchResults(DBAdapter.Direction.SEEN, 0,page_category);
                    ((RecyclerAdapter)recyclerView.getAdapter()).getArrayList().clear();
                    ((RecyclerAdapter)recyclerView.getAdapter()).refill(previous_feed);
                    // The reload runs synchronously, so the spinner can be stopped as soon as the
                    // list is refilled.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue,R.color.purple,R.color.green,R.color.orange);
        new MyUtils(this).initiate_tabs(this);
    }
}
