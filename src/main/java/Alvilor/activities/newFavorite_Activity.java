/*
 * Lists the favorite search results in a RecyclerView, reading them through MyUtils with the
 * FAVORITES direction and a Channel named activity_main. The adapter also gets the system
 * DownloadManager and an empty map of download ids. Pulling down to refresh reloads the favorites
 * and refills the same adapter in place. The screen's tabs are set up at the end.
 */
package Alvilor.activities;

import Alvilor.R;
import Alvilor.adapters.DBAdapter;
import Alvilor.adapters.RecyclerAdapter;
import Alvilor.classes.Channel;
import Alvilor.classes.SearchResults;
import Alvilor.utils.MyUtils;

import android.app.DownloadManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class newFavorite_Activity extends AppCompatActivity {


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newmain_activity);
        final DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final Channel page_category = new Channel();
        page_category.setChannelName("activity_main");

        // The 0 and the channel are passed through to GetSearchResults unchanged; refresh reuses
        // the same arguments, so both loads ask for the same list.
        final ArrayList<SearchResults> favorites = new MyUtils(this).GetSearchResults(DBAdapter.Direction.FAVORITES,0,page_category);

        HashMap<Long, SearchResults> downloadids = new HashMap<>();
        final RecyclerAdapter adapter = new RecyclerAdapter(this, favorites, downloadManager, downloadids,"");
        recyclerView.setAdapter(adapter);
        final SwipeRefreshLayout mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        // The tag works as an on switch for refresh: it starts true here, and the listener reloads
        // only while it stays true.
        mSwipeRefreshLayout.setTag(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if ((boolean) mSwipeRefreshLayout.getTag()) {
                    // This reload uses the base context rather than the activity as its context.
                    final ArrayList<SearchResults> favorites = new MyUtils(getBaseContext()).GetSearchResults(DBAdapter.Direction.FAVORITES,0,page_category);
                    // The adapter is fetched from the view instead of the local variable, so
                    // whatever adapter is attached at refresh time is the one refilled.
                    RecyclerAdapter temp = (RecyclerAdapter) recyclerView.getAdapter();
                    // The adapter's own list is cleared first so the old rows are not kept
                    // alongside the new ones; the adapter object itself is kept.
                    temp.getArrayList().clear();
                    temp.refill(favorites);
                    // Stops the spinner only after the list has been refilled.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.purple, R.color.green, R.color.orange);

        new MyUtils(this).initiate_tabs(this);


    }


}
