/*
 * Shows one category's feed as a scrolling list and keeps it in step with the network, the local
 * database and the system download service. Category details arrive as intent extras and become a
 * Channel, whose URL is the base for every feed request. fetchFeeds asks FeedController for a
 * page, and its callback stores each row through DBAdapter and appends it to the RecyclerAdapter;
 * scrolling to the end asks again with the last row's id, guarded by the shared isLoading flag. A
 * broadcast receiver shares downloadMap with the adapter to follow DownloadManager completions,
 * while fetchJson backs two AsyncTasks that read like counts.
 */
package Alvilor.activities;

import Alvilor.PageFragment;
import Alvilor.R;
import Alvilor.adapters.DBAdapter;
import Alvilor.adapters.RecyclerAdapter;
import Alvilor.classes.Channel;
import Alvilor.classes.SearchResults;
import Alvilor.net.netControllers.FeedController;
import Alvilor.net.netIntefaces.MainController;
import Alvilor.net.netModels.FeedModel;
import Alvilor.net.netQuery.FeedQuery;
import Alvilor.utils.ConnectionDetector;
import Alvilor.utils.RecyclerScroll;
import Alvilor.utils.VerticalSpaceItemDecoration;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Its fields are shared between the listeners built in onCreate, the download receiver and the
 * network callbacks, all of which run on the main thread.
 */
public class Category_jokeView_Activity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private Context mContext;
    /**
     * Built once in onCreate from the extras; its URL prefixes every request and its id is stamped
     * on each fetched row as the channel id.
     */
    private Channel page_category;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Starts false, so the first fetchFeeds from onCreate runs with it clear; onError relies on
     * that to tell a failed first page from a failed following page.
     */
    private boolean isLoading = false;
    /**
     * Keyed by DownloadManager id and handed to the adapter, which fills it; the receiver removes
     * an entry only on success, so failed downloads keep theirs.
     */
    private HashMap<Long, SearchResults> downloadMap = new HashMap<>();
    /**
     * Maps a row id to the local URI that DownloadManager reported; only the receiver writes to
     * it.
     */
    private HashMap<String, String> downloadedFiles = new HashMap<>();
    /**
     * Registered near the end of onCreate and unregistered in onDestroy, so it lives exactly as
     * long as the activity.
     */
    private BroadcastReceiver onDownloadComplete;
    Animation click;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_jokeview);

        LinearLayout admob_container = this.findViewById(R.id.admob_container);
        // Passed to the adapter to start downloads and queried by the receiver to read their final
        // status.
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Expects the keys page_category_num, page_category and page_url; with no extras at all
        // getExtras gives null and the next lines throw NullPointerException.
        Bundle bundle = getIntent().getExtras();

        page_category = new Channel();
        page_category.setId(bundle.getString("page_category_num"));
        page_category.setChannelName(bundle.getString("page_category"));
        page_category.setURL(bundle.getString("page_url"));
        // The directory is fixed at "2" for the channel that the join button stores.
        page_category.setDirectory("2");
        final Button join = findViewById(R.id.joinBTN);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is assigned later in onCreate, but before any click can be delivered.
                DBAdapter db = new DBAdapter(mContext);
                try {
                    db.open();
                    // For this one channel id the URL is stored as the channel's name as well.
                    if (page_category.getId().equals("12852")) {
                        page_category.setChannelName(page_category.getURL());
                    }
                    // The button is hidden only when the insert returns without SQLException;
                    // otherwise a toast appears and the button stays.
                    db.insertChannel(page_category);
                    join.setVisibility(View.GONE);
                    db.close();
                } catch (SQLException e) {
                    Toast.makeText(mContext, "error joining", Toast.LENGTH_SHORT).show();
                } finally {
                    db.close();
                }

            }
        });

        DBAdapter db = new DBAdapter(this);
        try {
            db.open();
            // Channels are matched by URL, so an already joined page hides the button from the
            // start.
            if (db.channelExists(bundle.getString("page_url"))) {
                join.setVisibility(View.GONE);
            }
            db.close();
        } catch (SQLException e) {
            // Rethrown unchecked, so a database failure here ends onCreate with a crash.
            throw new RuntimeException(e);
        }
        mSwipeRefreshLayout = findViewById(R.id.activity_main_swipe_refresh_layout);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.purple, R.color.green, R.color.orange);
        // The swipe gesture is off; the layout serves only as the progress spinner that fetchFeeds
        // and its callbacks turn on and off.
        mSwipeRefreshLayout.setEnabled(false);


        recyclerView = findViewById(R.id.recyclerView);
        mContext = this;
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration(48));
        // Starts empty; rows only ever arrive through the adapter's refill.
        ArrayList<SearchResults> allSearchResults = new ArrayList<>();

        // The adapter shares downloadMap, so ids it records when starting a download are the ones
        // the receiver later looks up.
        final RecyclerAdapter mAdapter = new RecyclerAdapter(mContext, allSearchResults, downloadManager, downloadMap, bundle.getString("page_url"));
        recyclerView.setAdapter(mAdapter);
        onDownloadComplete = new BroadcastReceiver() {
            public void onReceive(Context ctxt, Intent intent) {
                String action = intent.getAction();
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                    // -1 when the extra is missing, which matches no key in downloadMap.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    // The filter catches every completed download on the device, so only ids
                    // started through this screen are handled.
                    if (downloadMap.containsKey(downloadId)) {
                        SearchResults searchResults = downloadMap.get(downloadId);
                        DownloadManager.Query query = new DownloadManager.Query();
                        query.setFilterById(downloadId);
                        // Filtered to a single id, so the cursor holds at most one row.
                        Cursor cursor = downloadManager.query(query);
                        if (cursor.moveToFirst()) {
                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                            int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
                            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                                // The entry is removed after the URI is recorded, so a repeated
                                // broadcast for the same id is ignored.
                                downloadedFiles.put(searchResults.getId(), localUri);
                                downloadMap.remove(downloadId);

                                Toast.makeText(ctxt, "Downloaded Successfully", Toast.LENGTH_SHORT).show();
                                // Lets the adapter redraw that row as downloaded.
                                mAdapter.updateDownloadStatus(searchResults, true);
                            } else if (status == DownloadManager.STATUS_FAILED) {
                                // Download failed
                                Toast.makeText(ctxt, "Failed to download", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Closed whether or not a row was found.
                        cursor.close();
                    }
                }
            }
        };
        // Exported, so the broadcast sent by the system download service reaches this receiver.
        ContextCompat.registerReceiver(this, onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);


        ConnectionDetector cd = new ConnectionDetector(mContext);
        Boolean isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // fetchFeeds returns only whether the request started; rows come later in onResponse.
            // False shows the invalid-URL message through emptyScreen.
            if (fetchFeeds(page_category.getURL())) {
                Toast.makeText(mContext, "url is " + page_category.getURL(), Toast.LENGTH_SHORT).show();
            } else {
                emptyScreen();
            }
        } else {
            // Offline, no request is made and the list stays empty.
            showMessage(getResources().getString(R.string.connect));
        }


        // Pages the feed: reaching the last row asks for the rows that follow it.
        recyclerView.addOnScrollListener(new RecyclerScroll() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = mLayoutManager.getChildCount();
                int totalItemCount = mLayoutManager.getItemCount();
                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                // Example: 5 visible rows starting at position 15 of 20 gives 20 >= 20, so the
                // next page is asked for. With no rows the first position is -1, giving -1 against
                // 0, so this needs at least one row.
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {

                    RecyclerAdapter adapter = (RecyclerAdapter) recyclerView.getAdapter();
                    ArrayList<SearchResults> all_results = adapter.CurrentArrayList();

                    SearchResults result = all_results.get(all_results.size() - 1);
                    // Row ids must be numeric; any other id throws NumberFormatException here.
                    int id_append = Integer.parseInt(result.getId());
                    ConnectionDetector cd = new ConnectionDetector(mContext);
                    Boolean isInternetPresent = cd.isConnectingToInternet();
                    // isLoading stops the scroll events that keep arriving from starting
                    // overlapping requests. It is cleared in onResponse when rows came back, and
                    // in onError.
                    if (isInternetPresent && !isLoading) {
                        Toast.makeText(mContext, "end " + id_append, Toast.LENGTH_SHORT).show();
                        isLoading = true;
                        // With base URL u and a last id of 57 the request is u?&id=57.
                        fetchFeeds(page_category.getURL() + "?&id=" + id_append);
                    }
                }
            }

            @Override
            public void show() {

            }

            @Override
            public void hide() {

            }
        });

        // Loaded once here, after the list and receiver are set up.
        click = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click);

    }


    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate.
        unregisterReceiver(onDownloadComplete);
        super.onDestroy();
    }

    /**
     * Shown when the first page cannot be requested or fails to load.
     */
    private void emptyScreen() {
        mSwipeRefreshLayout.setRefreshing(false);
        showMessage(getResources().getString(R.string.notvalidurl));
        // refill appends, so an empty list leaves the rows already shown as they are.
        ArrayList<SearchResults> allSearchResults = new ArrayList<>(1);

        ((RecyclerAdapter) recyclerView.getAdapter()).refill(allSearchResults);
    }

    /**
     * Reads stored rows back for a channel, using PageFragment.directory with the given direction
     * and id. Columns 0 to 9 fill the matching fields and column 13 the file detail. If any
     * exception occurs it is printed and the rows built so far are returned, so the caller may get
     * an empty or partial list.
     */
    public static ArrayList<SearchResults> GetSearchResults(Context mContext, DBAdapter.Direction direction, int id, Channel channel) {
        ArrayList<SearchResults> allSearchResults = new ArrayList<SearchResults>();

        SearchResults sr = new SearchResults();
        DBAdapter db = new DBAdapter(mContext);
        try {
            db.open();
            Cursor c = db.getAllFeeds(channel, PageFragment.directory, direction, id);

            if (c.moveToFirst()) {
                do {
                    sr.setId(c.getString(0));
                    sr.setAuthor(c.getString(1));
                    sr.setContent(c.getString(2));
                    sr.setDate(c.getString(3));
                    sr.setLike(c.getString(4));
                    sr.setDislike(c.getString(5));
                    sr.setChannelId(c.getString(6));
                    sr.setDirectory(c.getString(7));
                    sr.setImageId(c.getString(8));
                    sr.setImageURL(c.getString(9));
                    sr.setFileDetail(c.getString(13));
                    allSearchResults.add(sr);
                    // A fresh object per row keeps the list entries from all sharing one instance.
                    sr = new SearchResults();
                } while (c.moveToNext());

            }
            c.close();

            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return allSearchResults;

    }

    /**
     * Takes a View so it fits the shape of a click handler; it opens Insert_Activity.
     */
    public void onInsert(View view) {
        Intent i = new Intent(this, Insert_Activity.class);
        startActivity(i);

    }


    /**
     * The caller supplies the intent's action and type; this adds only the row's text and shows
     * the chooser.
     */
    public void shareIntent(Intent shareIntent, SearchResults searchResults) {
        shareIntent.putExtra(Intent.EXTRA_TEXT, searchResults.getContent());
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_using)));

    }

    /**
     * A String argument picks this overload; LikeTask uses the CharSequence one so its image spans
     * survive.
     */
    public void showMessage(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_SHORT)
                .setAction("Action", null);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        snackbar.show();

    }

    public void showMessage(CharSequence message) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), message, Snackbar.LENGTH_SHORT)
                .setAction("Action", null);
        snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        snackbar.show();
    }

    /**
     * Turns each "[d]" marker into an image of the drawable named "l" plus the digit, drawn
     * smiley_size pixels square. The matcher runs over the original text while ssb shrinks, which
     * is why each position is shifted back by the brackets already deleted.
     */
    public CharSequence addSmileySpans(Context context, CharSequence text, int smiley_size) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // Exactly one digit between brackets, so "[12]" is left as plain text.
        Pattern pattern = Pattern.compile("\\[\\d{1}\\]");
        if (pattern != null) {
            Matcher matcher = pattern.matcher(text);
            int count = 0;
            while (matcher.find()) {
                CharSequence digit = matcher.group().subSequence(1, matcher.group().length() - 1);
                int value = R.mipmap.ic_launcher;
                try {
                    value = Integer.parseInt(digit.toString());
                } catch (Exception e) {
                    // unparsable number falls through to the range check below
                }
                // Only l1 and l2 are used: "[7]" or "[0]" both become l1.
                if (value < 1 || value > 2) {
                    value = 1;
                }
                // each earlier replacement removed the two bracket characters
                int start = matcher.start() - count * 2;
                // For "a [1] b [2]" the second marker is at 8 to 11 in the text; after the first
                // marker lost two brackets it sits at 6 to 9 in ssb.
                int end = matcher.end() - count * 2;
                try {
                    String icon = "l" + value;
                    @SuppressLint("DiscouragedApi") int resId = context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
                    Drawable d = context.getResources().getDrawable(resId);
                    d.setBounds(0, 0, smiley_size, smiley_size);
                    ImageSpan span = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
                    // The span covers only the digit, so the image draws in its place once both
                    // brackets are gone.
                    ssb.setSpan(span, start + 1, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.delete(start, start + 1);
                    // The first delete already shifted the text left by one, so end - 2 is now the
                    // closing bracket.
                    ssb.delete(end - 2, end - 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.w("Error", ex.getLocalizedMessage());
                }
                count = count + 1;
            }
        }
        return ssb;
    }

    /**
     * Turns on the spinner and returns at once with the result of start; the callbacks below
     * update the list and clear the loading state.
     */
    private boolean fetchFeeds(String url) {
        if (!mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        FeedController apiController = new FeedController(new MainController() {
            @Override
            public <T> void onResponse(Response<T> response) {
                // The response body is taken to be a FeedQuery; its data list holds the page's
                // rows.
                List<FeedModel> feeds = ((FeedQuery) response.body()).getData();
                ArrayList<SearchResults> results = new ArrayList<>();
                try {
                    SearchResults searchResults = new SearchResults();
                    DBAdapter db = new DBAdapter(mContext);
                    try {
                        // An SQLException stops the loop, but rows already added to results are
                        // still shown below.
                        db.open();
                        for (FeedModel feed : feeds) {
                            searchResults.setId(feed.getId() + "");
                            searchResults.setAuthor(feed.getAuthor());
                            searchResults.setContent(feed.content);
                            searchResults.setDate(feed.date);
                            searchResults.setLike(feed.likes);
                            searchResults.setDislike(feed.dislike);
                            searchResults.setChannelId(page_category.getId());
                            searchResults.setImageId(feed.imageid);
                            searchResults.setImageURL(feed.imagepreview);
                            searchResults.setFileDetail(feed.getFileURL());
                            // Rows are stored under PageFragment.directory, not the "2" set on
                            // page_category.
                            searchResults.setDirectory(PageFragment.directory.getNum());
                            results.add(searchResults);
                            db.insertFeed(searchResults);
                            searchResults = new SearchResults();
                        }
                        db.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                mSwipeRefreshLayout.setTag(Boolean.TRUE);
                mSwipeRefreshLayout.setRefreshing(false);
                // An empty page leaves isLoading set, so scrolling starts no further requests.
                if (results.size() != 0) {
                    ((RecyclerAdapter) recyclerView.getAdapter()).refill(results);
                    isLoading = false;
                }
            }

            @Override
            public <T> void onError(Response<T> response) {
                mSwipeRefreshLayout.setRefreshing(false);
                // A failed following page keeps the rows shown, and the next scroll asks again.
                if (isLoading) {
                    isLoading = false;
                } else {
                    emptyScreen();
                }
            }

            @Override
            public void onInputFail() {

            }

            @Override
            public void onAuthenticateFail() {
                // Stops the spinner only; isLoading keeps its value.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // onCreate uses this result; the scroll listener ignores it.
        return apiController.start(url, "");
    }

    /**
     * Blocking POST with no body, called from the tasks' doInBackground. Lines are joined without
     * separators, and a non-200 status or an IOException yields whatever was read, often an empty
     * string.
     */
    public String fetchJson(String url) {
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            HttpResponse response = client.execute(httpPost);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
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
            // Shut down in every path, so each call uses a fresh client.
            client.getConnectionManager().shutdown();
        }
        return builder.toString();
    }

    /**
     * Expects a JSON array of objects with id, likes and dislike, and writes those counts into the
     * stored feeds.
     */
    private class LikeTaskReview extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... urls) {
            return fetchJson(urls[0]);
        }

        protected void onPostExecute(String result) {
            try {
                // An empty or non-JSON result throws here and is only logged below.
                JSONArray resultsArray = new JSONArray(result);

                DBAdapter db = new DBAdapter(mContext);
                db.open();
                for (int i = 0; i < resultsArray.length(); i++) {
                    JSONObject resultsObject = resultsArray.getJSONObject(i);


                    db.updateFeedLike(resultsObject.getInt("id"), resultsObject.getInt("likes"), resultsObject.getInt("dislike"));
                }
                db.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.w("error", ex.getLocalizedMessage());
            }
        }
    }

    /**
     * Shows like and dislike counts in a snackbar with the l1 and l2 images in place of the
     * markers.
     */
    public class LikeTask extends AsyncTask<String, Void, String> {

        protected String doInBackground(String... urls) {
            return fetchJson(urls[0]);
        }


        protected void onPostExecute(String result) {
            try {
                JSONArray resultsArray = new JSONArray(result);
                for (int i = 0; i < resultsArray.length(); i++) {
                    JSONObject resultsObject = resultsArray.getJSONObject(i);
                    // Reads the key "like", while LikeTaskReview reads "likes".
                    int like = resultsObject.getInt("like");
                    String like_text = like + "";
                    if (like > 1000000) {
                        // Integer division truncates: 2,500,000 shows as "2 M", while exactly
                        // 1,000,000 stays in full because the test is strictly greater.
                        like_text = (like / 1000000) + " M";
                    }
                    int dislike = resultsObject.getInt("dislike");
                    String dislike_text = dislike + "";
                    if (dislike > 1000000) {
                        dislike_text = (dislike / 1000000) + " M";

                    }

                    // For example "2 M [1] 340 [2]", whose two markers addSmileySpans turns into
                    // images.
                    String text = like_text + " [1] " + dislike_text + " [2]";
                    CharSequence msg = addSmileySpans(getBaseContext(), text, 50);
                    // Runs once per array element, so several elements give several snackbars in
                    // turn.
                    showMessage(msg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.w("error", ex.getLocalizedMessage());
            }
        }
    }

}
