/*
 * Fetches a channel list off the main thread and rebuilds the recycler's list on the main thread.
 * doInBackground returns the raw text, and onPostExecute parses it, checks each entry against the
 * database, appends the stored channels, refills the adapter and stops the refresh indicator.
 */
package Alvilor.utils;

import static Alvilor.PageFragment.fetchHttpJson;

import Alvilor.adapters.ChannelRecyclerAdapter;
import Alvilor.adapters.DBAdapter;
import Alvilor.classes.Channel;
import Alvilor.classes.Directory;

import android.content.Context;
import android.os.AsyncTask;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.sql.SQLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the server's channel list of a language and shows the channels not stored yet, then the
 * stored ones, in the recycler's ChannelRecyclerAdapter.
 */
public class ReadCategoryTask extends AsyncTask<String,Void, String> {
    private final Context mContext;
    /**
     * Supplies the language number given to each new channel.
     */
    private final Directory directory;
    private final RecyclerView recyclerView;
    private final SwipeRefreshLayout mSwipeRefreshLayout;

    public ReadCategoryTask(Context mContext, Directory directory, RecyclerView recyclerView, SwipeRefreshLayout mSwipeRefreshLayout) {
        this.mContext = mContext;
        this.directory = directory;
        this.recyclerView = recyclerView;
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    }

    @Override
    protected synchronized String doInBackground(String... s) {
        //fetchJson
        return fetchHttpJson(s[0]);
    }

    @Override
    protected void onPostExecute(String response) {

        try {
            // response is from the json
            JSONArray array = new JSONArray(response);
            DBAdapter dbAdapter = new DBAdapter(mContext);
            ArrayList<Channel> channels = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                try {
                    // The database is opened and closed once for each entry.
                    dbAdapter.open();

                    // Entries are matched by url, so a channel already stored is skipped here and
                    // appears later among the stored channels.
                    if (!dbAdapter.channelExists(object.getString("url"))) {
                        Channel entry = new Channel();
                        entry.setId(object.getString("id"));
                        entry.setChannelName(object.getString("channelName"));
                        // The language comes from this task's Directory, not from the server
                        // entry.
                        entry.setDirectory(directory.getNum());
                        entry.setURL(object.getString("url"));
                        channels.add(entry);
                    }
                    dbAdapter.close();
                } catch (SQLException e) {
                    // This wrapped exception is also caught by the outer catch, so no refill
                    // happens.
                    throw new RuntimeException(e);
                }

            }

            // New channels come first, then the stored ones. For example, server [a, b, c] with b
            // stored gives [a, c, b, ...]. GetChannels reads the language from the "Setting"
            // preferences, not from directory.
            channels.addAll(Channel.GetChannels(mContext));
            // The recycler must already have a ChannelRecyclerAdapter set, or the cast fails into
            // the catch.
            ChannelRecyclerAdapter adapter = (ChannelRecyclerAdapter) recyclerView.getAdapter();
            adapter.refill(channels);

            // The indicator stops only after a successful refill.
            mSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
