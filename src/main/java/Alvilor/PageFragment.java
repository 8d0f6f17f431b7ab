/*
 * Shows one page of a tabbed list: page 1 lists favorite feed entries read from the local
 * database, while other pages list channels and then start a background task that loads categories
 * from the server for the chosen language. The language name and number come from the "Setting"
 * preferences into a static Directory shared by every instance, and a swipe-to-refresh gesture
 * reloads the page through refreshContent. Every call to GetSearchResults also fires
 * LikeTaskReview, which fetches like and dislike counts for the loaded ids through fetchHttpJson
 * and writes them into the database. joke_refresh pulls feeds through FeedController, stores them,
 * and appends the rows the database returns from the list's last id. Channel rows offer a share
 * action that opens a dialog exporting a share code to the clipboard or a file.
 */
package Alvilor;

import Alvilor.adapters.ChannelRecyclerAdapter;
import Alvilor.adapters.DBAdapter;
import Alvilor.adapters.RecyclerAdapter;
import Alvilor.classes.Channel;
import Alvilor.classes.Directory;
import Alvilor.classes.SearchResults;
import Alvilor.net.netControllers.FeedController;
import Alvilor.net.netIntefaces.MainController;
import Alvilor.net.netModels.FeedModel;
import Alvilor.net.netQuery.FeedQuery;
import Alvilor.utils.ConnectionDetector;
import Alvilor.utils.ReadCategoryTask;
import Alvilor.utils.VerticalSpaceItemDecoration;
import Alvilor.utils.share.ShareCode;
import Alvilor.utils.share.ShareCodeManager;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class PageFragment extends Fragment {

    RecyclerView recyclerView;
    View rootView;
    /**
     * Tab position taken from the page_position argument: 1 means favorites, and refreshContent
     * reloads channels for 0 and 2.
     */
    int page=0;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Static, so all PageFragment instances share one Directory; each onCreateView replaces it and
     * refresh overwrites its language, and the queries and server requests read whichever values
     * are current.
     */
    public static Directory directory;
    /**
     * Built from the page_category_num and page_category arguments and passed to the database
     * queries as the channel filter.
     */
    Channel page_category;
    private Context mContext;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private ShareCodeManager shareCodeManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflater's context is kept for the database, preference and network helpers used
        // later, including inside async callbacks.
        mContext=inflater.getContext();
        directory =new Directory();
        DownloadManager downloadManager = (DownloadManager)mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        SharedPreferences pref = mContext.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        // Language name and number default to Farsi and 2 when nothing has been saved; the number
        // is what goes into server queries.
        directory.setName(pref.getString("joke_lan","Farsi"));
        directory.setNum(pref.getString("joke_lan_num","2"));
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        // The insert button belongs to the hosting activity, so it is looked up there rather than
        // in this fragment's layout.
        FloatingActionButton fabInsert = getActivity().findViewById(R.id.fabInsert);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Arguments are required here, since a null bundle would make the next line throw.
        Bundle bundle = this.getArguments();
        page = bundle.getInt("page_position");
        page_category=new Channel();

        page_category.setId(bundle.getString("page_category_num"));
        page_category.setChannelName(bundle.getString("page_category"));
        mSwipeRefreshLayout = rootView.findViewById( R.id.activity_main_swipe_refresh_layout );
        // The tag acts as a gate: onRefresh only reloads while it holds true, and joke_refresh
        // sets it true again once new rows are appended.
        mSwipeRefreshLayout.setTag(true);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh items
                        if (((Boolean) mSwipeRefreshLayout.getTag()))
                            refreshContent(page_category, page);
                    }
                }
        );
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue,R.color.purple,R.color.green,R.color.orange );

        shareCodeManager = new ShareCodeManager(mContext);
        // Page 1 shows favorites from the local database at once; every other page shows the
        // insert button and loads channels.
        if(page==1) {
                ArrayList<SearchResults> results=new ArrayList<>();
                HashMap<Long, SearchResults> downloadMap=new HashMap<Long, SearchResults>();
                if(page==0){
                     results=GetSearchResults(DBAdapter.Direction.NORMAL,0,page_category);
                 }
                else{
                     results=GetSearchResults(DBAdapter.Direction.FAVORITES,0,page_category);
                     RecyclerAdapter adapter=new RecyclerAdapter (mContext, results, downloadManager,downloadMap,"");
                     recyclerView.setAdapter(adapter);
                 }
            // Only the favorites list gets the 5-unit vertical spacing between items.
            recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(5));
        }
        else {
            show_fab(fabInsert);
            category_refresh();
        }

        return rootView;
    }

    public void show_fab(View v) {

        // Skipping an already visible button avoids replaying the fade-in on each call; animation
        // failures are only logged.
        if (v.getVisibility() != View.VISIBLE) {
            try {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fadein);
                v.startAnimation(anim);
                v.setVisibility(View.VISIBLE);
            }
            catch(Exception ex){
                Log.d("RSS-READER","Fab "+ex.getLocalizedMessage());
            }
        }
    }

    public void hide_fab(View v) {

        // Same guard as show_fab, so the vanish animation runs only while the button is still
        // shown.
        if (v.getVisibility() != View.GONE) {
            try {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.vanish);
                v.startAnimation(anim);
                v.setVisibility(View.GONE);
            }
            catch(Exception ex){
                Log.w("RSS-READER","Fab"+ex.getLocalizedMessage());
            }
        }
    }

    public void category_refresh(){

        // Channels stored locally are shown first, so the list is filled even when the device is
        // offline.
        ArrayList<Channel>channels=Channel.GetChannels(mContext);
        // this::onShareClick is the callback each channel row uses to open the export dialog.
        ChannelRecyclerAdapter adapter=new ChannelRecyclerAdapter(mContext,channels, this::onShareClick);
        recyclerView.setAdapter(adapter);
        ConnectionDetector cd = new ConnectionDetector(mContext);
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // ReadCategoryTask receives the list and the refresh layout so it can update them
            // itself; the request carries the current language number from directory.
            ReadCategoryTask r = new ReadCategoryTask(mContext, directory, recyclerView, mSwipeRefreshLayout);
            r.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://feed-host.example/get_category.php?lan=" + directory.getNum());
        }
        else {
            // Offline: the spinner is stopped here, since no task is started on this path.
            show_message(getResources().getString(R.string.connect));
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    public void joke_refresh() {

        try {

            ConnectionDetector cd = new ConnectionDetector(mContext);
            Boolean isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                DBAdapter dbAdapter = new DBAdapter(mContext);
                try {
                    dbAdapter.open();
                    // The last stored feed id for this language is written to the log once the
                    // request has been started.
                    int id = dbAdapter.getLastFeed(directory);
                    dbAdapter.close();
                    FeedController feedController = new FeedController( new MainController() {
                        @Override
                        public <T> void onResponse(Response<T> response) {
                            // The body is cast to FeedQuery, so the controller must deliver that
                            // type; each model becomes one SearchResults row saved to the
                            // database.
                            FeedQuery feedQuery = (FeedQuery) response.body();
                            List<FeedModel> feeds = feedQuery.getData();
                            try {
                                ArrayList<SearchResults> feedList = new ArrayList<>();
                                DBAdapter dbAdapter = new DBAdapter(mContext);
                                try {
                                    dbAdapter.open();
                                    for (FeedModel feed : feeds){

                                        SearchResults entry = new SearchResults();
                                        entry.setId(String.valueOf(feed.getId()));
                                        // The server's email field fills content, author and date
                                        // alike, while likes and dislikes start at 50 and the
                                        // channel at 0; LikeTaskReview can later overwrite the
                                        // counts.
                                        entry.setContent(feed.getEmail());
                                        entry.setAuthor(feed.getEmail());

                                        entry.setFileDetail(feed.getFileURL());
                                        Toast.makeText(getContext(), "file is " + feed.getFileURL(), Toast.LENGTH_SHORT).show();
                                        entry.setDate(feed.getEmail());
                                        entry.setLike("50");
                                        entry.setDislike("50");
                                        entry.setChannelId("0");
                                        entry.setImageId(feed.getImage());
                                        entry.setImageURL(feed.getImage());
                                        entry.setDirectory(directory.getNum());

                                        feedList.add(entry);
                                        dbAdapter.insertFeed(entry);
                                    }
                                    dbAdapter.close();
                                } catch (SQLException e) {
                                }
                                // Appending needs the list's current last row as its anchor, so
                                // the list must not be empty here; e.g. a last id of 120 runs a
                                // DOWN query from 120 and adds its rows after the existing ones.
                                RecyclerAdapter adapter = (RecyclerAdapter) recyclerView.getAdapter();
                                ArrayList<SearchResults> rows = adapter.CurrentArrayList();
                                SearchResults row = rows.get(rows.size() - 1);
                                int id = Integer.parseInt(row.getId());
                                ArrayList<SearchResults> results = GetSearchResults(DBAdapter.Direction.DOWN, id, page_category);
                                rows.addAll(results);
                                adapter = (RecyclerAdapter) recyclerView.getAdapter();
                                adapter.refill(rows);
                                // Reopening the gate and stopping the spinner come after the
                                // append, so both happen only when it succeeds.
                                mSwipeRefreshLayout.setTag(true);
                                mSwipeRefreshLayout.setRefreshing(false);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public <T> void onError(Response<T> response) {
                        }

                        @Override
                        public void onInputFail() {
                        }

                        @Override
                        public void onAuthenticateFail() {
                        }
                    });


                    // Starts the request; results arrive later in onResponse above, while the
                    // error, input and authentication callbacks have empty bodies.
                    feedController.start("http://feed-host.example/", "");

                    Log.d("RSS-READER","Last id is:"+id);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            else {
                // Same offline handling as category_refresh: show the message and stop the
                // spinner.
                show_message(getResources().getString(R.string.connect));
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
        catch (Exception e){
            Log.d("RSS-READER",e.getLocalizedMessage());
            e.printStackTrace();
        }

    }
    public void show_message(String message) {
        try{

            // The snackbar needs the activity's coordinatorLayout; if building or showing it
            // throws, the message falls back to a short Toast.
            Snackbar snackbar = Snackbar.make(getActivity().findViewById(R.id.coordinatorLayout),message,Snackbar.LENGTH_LONG)
                    .setAction("Action",null);
            snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            snackbar.show();
        }
        catch (Exception ex){
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            ex.printStackTrace();
        }
    }
    public void refreshContent(Channel current_category, int page){
        // Pages 0 and 2 reload channels, page 1 reloads favorites, and any other value does
        // nothing.
        switch (page) {
            case 0:
                category_refresh();
                break;
            case 1:
                ArrayList<SearchResults> favorites = GetSearchResults(DBAdapter.Direction.FAVORITES, 0, current_category);
                RecyclerAdapter adapter = (RecyclerAdapter) recyclerView.getAdapter();
                // Clears the adapter's current list, then hands it the fresh favorites query
                // through refill.
                adapter.getArrayList().clear();
                adapter.refill(favorites);
                mSwipeRefreshLayout.setRefreshing(false);
                break;
            case 2:
                category_refresh();
                break;
        }
    }
    public void refresh(int new_page){
        // The content language may have changed since the page was made.
        SharedPreferences pref = mContext.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        directory.setName(pref.getString("joke_lan","Farsi"));
        directory.setNum(pref.getString("joke_lan_num","2"));
        // Reloads using the page stored at creation together with the updated static directory.
        refreshContent(page_category,page);
    }

    /**
     * Reads rows from getAllFeeds for one channel, the current language, a direction and an anchor
     * id, and as a side effect starts LikeTaskReview for the ids it read; on any exception it
     * returns the rows collected so far.
     */
    private ArrayList<SearchResults> GetSearchResults(DBAdapter.Direction direction,int id,Channel type){

        ArrayList<SearchResults>results=new ArrayList<>();
        // One entry object is filled per row and replaced after being added, so each list element
        // is a distinct object.
        SearchResults entry= new SearchResults();
        StringBuilder likeString= new StringBuilder("");
        DBAdapter dbAdapter=new DBAdapter(mContext);

        try{
            dbAdapter.open();
            Cursor cursor=dbAdapter.getAllFeeds(type,directory,direction,id);
            if(cursor.moveToFirst()){
                do {
                    // Columns 0 to 9 are read in order as id, author, content, date, like,
                    // dislike, channel, directory, image id and image address; the file detail
                    // comes from fixed column 13.
                    int index=0;
                    entry.setId(cursor.getString(index++));
                    entry.setAuthor(cursor.getString(index++));
                    entry.setContent(cursor.getString(index++));
                    entry.setDate(cursor.getString(index++));
                    entry.setLike(cursor.getString(index++));
                    entry.setDislike(cursor.getString(index++));
                    entry.setChannelId(cursor.getString(index++));
                    entry.setDirectory(cursor.getString(index++));
                    entry.setImageId(cursor.getString(index++));
                    entry.setImageURL(cursor.getString(index++));
                    entry.setFileDetail(cursor.getString(13));

                    // Ids are collected as a comma list; e.g. rows 7 and 9 give 7,9 once the
                    // trailing comma is trimmed below.
                    likeString.append(cursor.getString(0)+ ",");
                    results.add(entry);
                    entry =new SearchResults();
                }while (cursor.moveToNext());
            }
            cursor.close();
            dbAdapter.close();
        }catch (Exception e){
            e.printStackTrace();
        }

        // The trailing comma is removed only when at least one id was added; with no rows the
        // request still goes out with an empty id list.
        if(likeString.lastIndexOf(",")!=-1){likeString.deleteCharAt(likeString.length()-1);}
        likeString.insert(0,"http://feed-host.example/likereview.php?id=");
        // Like counts are fetched on the thread pool, so the results are returned before the
        // counts reach the database.
        LikeTaskReview rtask = new LikeTaskReview();
        rtask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,likeString.toString());
        return results;

    }
    /*this function get entire web page*/
    public static String fetchHttpJson(String url) {

        // Sends a POST to the url and returns the body lines joined without line breaks; a non-200
        // status gives an empty string and an IOException gives whatever was read. It blocks, so
        // the callers here run it in AsyncTask background work, with 10-second limits on
        // connecting and on socket reads.
        BasicHttpParams httpParameters = new BasicHttpParams();
        int timeoutConnection = 10000;
        HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
        int timeoutSocket = 10000;
        HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient(httpParameters);
        HttpPost httpPost = new HttpPost(url);
        try {
            HttpResponse response = client.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
            } else {
                Log.w("JSON", "Failed to download file");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection manager is shut down on every path, including after an exception.
            client.getConnectionManager().shutdown();
        }
        return builder.toString();
    }

    /**
     * Takes language, category, direction and id, in that order, as the four query parameters.
     */
    private class GetAllJokes extends AsyncTask<String,Void, String> {
        @Override
        protected synchronized String doInBackground(String... s) {
            //fetchJson
            String url="http://feed-host.example/display1.php?&lan="+s[0]+"&cat="+s[1]+"&dir="+s[2]+"&id="+s[3];
            return fetchHttpJson(url);
        }

        @Override
        protected void onPostExecute(String response) {
        }
    }
    /**
     * Given one full address, fetches a JSON array of like counts in the background and writes
     * them into the database on the main thread.
     */
    private class LikeTaskReview extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... s) {
            //fetchJson
            return fetchHttpJson(s[0]);
        }
        @Override
        protected void onPostExecute(String response) {

            try{
                //response is from the json
                JSONArray array = new JSONArray(response);
                // Each element must carry integer id, likes and dislike; a missing key, or an
                // unparsable body such as the empty string from a failed fetch, stops the work and
                // logs the error, leaving earlier updates in place.
                DBAdapter dbAdapter=new DBAdapter(mContext);
                dbAdapter.open();
                for (int i=0;i<array.length();i++)
                {
                    JSONObject object = array.getJSONObject(i);
                    dbAdapter.updateFeedLike(object.getInt("id"),object.getInt("likes"),object.getInt("dislike"));
                }
                dbAdapter.close();
            }catch(Exception e){
                e.printStackTrace();
                Log.w("error",e.getLocalizedMessage());
            }
        }
    }
    /*This part is used for share */
    private void onShareClick(ShareCode shareCode) {
        // Forwards a channel's share code to the export dialog with this fragment's context and
        // manager.
        showExportDialog(mContext, shareCodeManager, shareCode);
    }

    /**
     * Static and takes everything it needs as arguments; item index 0 copies the code to the
     * clipboard and any other index exports it to a file and shares it.
     */
    public static void showExportDialog(Context mContext, ShareCodeManager shareCodeManager, ShareCode shareCode) {
        new AlertDialog.Builder(mContext)
                .setTitle("Export Share Code")
                .setItems(new String[]{"Copy to Clipboard", "Export to File"}, (dialog, which) -> {
                    if (which == 0) {
                        shareCodeManager.exportToClipboard(shareCode);
                    } else {
                        shareCodeManager.exportAndShare(shareCode);
                    }
                })
                .show();
    }
    // End of share
}
