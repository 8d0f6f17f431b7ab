/*
 * Shows the channel list in a vertical RecyclerView and refreshes it from the server when the
 * screen opens and on each swipe-down. Each refresh first fills the list from locally stored
 * channels via Channel.GetChannels, with share clicks routed to an export dialog. When a
 * connection is present, a ReadCategoryTask is then handed the same RecyclerView and
 * SwipeRefreshLayout to update. The tag on the refresh layout acts as a flag: a swipe reloads only
 * while it is true.
 */
package Alvilor.activities;

import Alvilor.PageFragment;
import Alvilor.R;
import Alvilor.adapters.ChannelRecyclerAdapter;
import Alvilor.classes.Channel;
import Alvilor.utils.ConnectionDetector;
import Alvilor.utils.MyUtils;
import Alvilor.utils.ReadCategoryTask;
import Alvilor.utils.share.ShareCode;
import Alvilor.utils.share.ShareCodeManager;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

public class NewCategory_Activity extends AppCompatActivity
{

    RecyclerView recyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.newmain_activity);



        mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);
        // The refresh listener casts this tag to boolean, so it has to be set before the first
        // swipe; true lets swipes call category_refresh.
        mSwipeRefreshLayout.setTag(true);
        new MyUtils(this).initiate_tabs(this);

        recyclerView = findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Runs before the listener is attached, so the first load happens on open without a swipe.
        category_refresh();
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
               @Override
               public void onRefresh()
               {
                   if((boolean) mSwipeRefreshLayout.getTag())
                   {
                       category_refresh();
                   }
               }

        });

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue,R.color.purple,R.color.green,R.color.orange);

    }

    /**
     * Builds a new adapter from stored channels on every call, so the list shows local data at
     * once. When online, the network task is handed the view and the refresh layout. When offline,
     * the spinner is stopped here, because no task exists that could stop it after a swipe.
     */
    public void category_refresh()
    {
        ArrayList<Channel> channels = Channel.GetChannels(this);
        ChannelRecyclerAdapter adapter = new ChannelRecyclerAdapter(this,channels,this::onShareClick);
        recyclerView.setAdapter(adapter);
        ConnectionDetector conn=new ConnectionDetector(NewCategory_Activity.this);
        Boolean isInternetPresent = conn.isConnectingToInternet();
        if (isInternetPresent)
        {
            // The lan parameter is the number of the directory currently held in PageFragment, so
            // the categories fetched follow that selection.
            String url="https://api.example/get_category.php?lan="+PageFragment.directory.getNum();
            new ReadCategoryTask(getBaseContext(),PageFragment.directory,recyclerView,mSwipeRefreshLayout).execute(url);
        }
        else
        {
            show_message(getResources().getString(R.string.connect));
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void show_message(String message)
    {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Given to the adapter as a method reference; each share click opens the export dialog with a
     * new ShareCodeManager.
     */
    private void onShareClick(ShareCode shareCode)
    {
        PageFragment.showExportDialog(this, new ShareCodeManager(this), shareCode);
    }
}
