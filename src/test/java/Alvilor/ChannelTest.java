/*
 * Robolectric tests for the channel screen Category_jokeView_Activity, reached from the main
 * screen the way a user reaches it. openMainChannel, posts, ids, row and counts are shared
 * helpers. ids reads post ids from the RecyclerAdapter in list order; row lays the list out and
 * finds the bound view for an id; counts asks the like-review endpoint for the server's like and
 * dislike totals. Tests then click controls in rows and check what DBAdapter stored, which intents
 * or download requests were started, and which texts appear on screen.
 */
package Alvilor;

import static Alvilor.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Alvilor.activities.Category_jokeView_Activity;
import Alvilor.activities.Main_Activity;
import Alvilor.activities.newFavorite_Activity;
import Alvilor.adapters.DBAdapter;
import Alvilor.adapters.RecyclerAdapter;
import Alvilor.classes.Channel;
import Alvilor.classes.SearchResults;
import Alvilor.utils.Json_Helper;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6, 7 and 8: a channel's posts, the post card, like counts. */
@RunWith(AndroidJUnit4.class)
public class ChannelTest {
    /** Lets this test's snackbars go, so that none is shown when a later test starts one. */
    @After
    public void endSnackbars() {
        dismissSnackbars();
    }

    /** Opens the channel "Main" from the main screen, as a user does, and waits for its first page. */
    static Category_jokeView_Activity openMainChannel() {
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
        // MainScreenTest.page returns the channel list on the first pager page. It holds three
        // channels once loaded, and it must be laid out before its first child exists to be
        // clicked.
        RecyclerView channels = MainScreenTest.page(main, 0);
        waitFor(() -> count(channels) == 3);
        layout(channels);
        channels.getChildAt(0).performClick();
        Category_jokeView_Activity channel = follow(main, Category_jokeView_Activity.class);
        // Five posts mark the first page of the channel as loaded.
        waitFor(() -> count(posts(channel)) >= 5);
        return channel;
    }

    static RecyclerView posts(Category_jokeView_Activity channel) {
        return channel.findViewById(R.id.recyclerView);
    }

    static List<String> ids(Category_jokeView_Activity channel) {
        List<String> ids = new ArrayList<>();
        // Ids are read in adapter order, so a post's index in this list is also its adapter
        // position.
        for (SearchResults r : ((RecyclerAdapter) posts(channel).getAdapter()).CurrentArrayList()) ids.add(r.getId());
        return ids;
    }

    /** The row of a post, bound and attached. */
    static View row(Category_jokeView_Activity channel, String id) {
        RecyclerView list = posts(channel);
        layout(list);
        // An id that is not in the list gives index -1, for which no holder is found, so callers
        // must pass an id that is currently listed.
        return list.findViewHolderForAdapterPosition(ids(channel).indexOf(id)).itemView;
    }

    static int[] counts(String id) throws Exception {
        // The endpoint returns a JSON array holding one object, and the regex strips the leading [
        // and trailing ] so JSONObject can parse it. For example, [{"likes":3,"dislike":1}] yields
        // {3, 1}.
        JSONObject o = new JSONObject(new Json_Helper().readJson("http://feed-host.example/likereview.php?id=" + id)
                .replaceAll("^\\[|\\]$", ""));
        return new int[]{o.getInt("likes"), o.getInt("dislike")};
    }

    @Test
    public void postsAreListedStoredAndPaged() throws Exception {
        Category_jokeView_Activity channel = openMainChannel();
        assertEquals(List.of("8", "7", "6", "5", "4"), ids(channel).subList(0, 5));
        // a following page that fails is not an invalid URL, and the next scroll asks again
        Field shown = Category_jokeView_Activity.class.getDeclaredField("page_category");
        shown.setAccessible(true);
        Channel main = (Channel) shown.get(channel);
        main.setURL("http://channel.example/gone");
        // Laying the list out again lets it request its next page. The failing request must leave
        // the five posts in place and show no invalid-URL message.
        layout(posts(channel));
        SwipeRefreshLayout spinner = channel.findViewById(R.id.activity_main_swipe_refresh_layout);
        waitFor(() -> !spinner.isRefreshing());
        assertEquals(5, count(posts(channel)));
        assertFalse(texts(channel).contains(string(R.string.notvalidurl)));
        main.setURL("http://channel.example/");
        layout(posts(channel));
        // Back at the working URL, the next page appends posts 3, 2 and 1 after the first five,
        // still in descending id order.
        waitFor(() -> count(posts(channel)) == 8);
        assertEquals(List.of("3", "2", "1"), ids(channel).subList(5, 8));
        DBAdapter db = new DBAdapter(channel).open();
        // Posts from both pages, from 8 down to 1, were stored for channel 1.
        assertTrue(db.FeedExists(8, "1"));
        assertTrue(db.FeedExists(1, "1"));
    }

    @Test
    public void aPostImageIsLoadedAndARowWithoutOneHidden() {
        Category_jokeView_Activity channel = openMainChannel();
        // Post 8 carries an image, so its preview is visible; post 7 has none, so its preview is
        // gone.
        ImageView image = row(channel, "8").findViewById(R.id.imagePreview);
        assertEquals(View.VISIBLE, image.getVisibility());
        // the colour of stubs/post.png, not of the blank placeholder
        waitFor(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1) == 0xFF2E7D9A);
        assertEquals(View.GONE, row(channel, "7").findViewById(R.id.imagePreview).getVisibility());
    }

    @Test
    public void anInvalidUrlShowsNotValid() {
        // A page_url that is not a URL must show the invalid-URL message and list no posts.
        Bundle extras = new Bundle();
        extras.putString("page_category_num", "99");
        extras.putString("page_url", "no url");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), Category_jokeView_Activity.class).putExtras(extras);
        Category_jokeView_Activity channel = Robolectric.buildActivity(Category_jokeView_Activity.class, intent).setup().get();
        assertTrue(texts(channel).contains(string(R.string.notvalidurl)));
        assertEquals(0, count(posts(channel)));
    }

    @Test
    public void joiningStoresTheChannelAndHidesTheButton() throws Exception {
        Category_jokeView_Activity channel = openMainChannel();
        // Joining hides the button and stores the channel. A new screen built from the same intent
        // keeps the button hidden, because the channel is already stored.
        channel.findViewById(R.id.joinBTN).performClick();
        assertEquals(View.GONE, channel.findViewById(R.id.joinBTN).getVisibility());
        assertEquals("http://channel.example/", Channel.GetChannels(channel).get(0).getURL());
        Category_jokeView_Activity again = Robolectric.buildActivity(Category_jokeView_Activity.class, channel.getIntent()).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.joinBTN).getVisibility());
    }

    @Test
    public void aFileIsDownloadedToRssjAndMarked() {
        Category_jokeView_Activity channel = openMainChannel();
        // Another layout loads the second page, where post 3 has a file and post 2 has none.
        layout(posts(channel));
        waitFor(() -> count(posts(channel)) == 8);
        View row = row(channel, "3");
        assertEquals("report.txt", ((TextView) row.findViewById(R.id.file_name_txt)).getText().toString());
        assertEquals("1 kb", ((TextView) row.findViewById(R.id.file_size_txt)).getText().toString());
        assertEquals(View.GONE, row(channel, "2").findViewById(R.id.relativeLayoutFile).getVisibility());
        row.findViewById(R.id.downloadBTN).performClick();

        DownloadManager manager = (DownloadManager) channel.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first request recorded by the shadow DownloadManager must target the rssj folder
        // under Download, with the file's own name.
        DownloadManager.Request request = shadowOf(manager).getRequest(0);
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/rssj/report.txt"));
        // Marking the request successful and broadcasting completion for id 0 makes the adapter
        // flag position 5, which is post 3, as downloaded.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        channel.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        waitFor(() -> ((RecyclerAdapter) posts(channel).getAdapter()).getArrayList().get(5).isDownloaded);

        // a file detail without a url starts nothing
        ((RecyclerAdapter) posts(channel).getAdapter()).getArrayList().get(5).setFileDetail("{\"name\":\"report.txt\",\"size\":\"1 kb\"}");
        // Rebinding position 5 lets the next click see the changed file detail; the request count
        // must stay at the one made earlier.
        posts(channel).getAdapter().notifyItemChanged(5);
        row(channel, "3").findViewById(R.id.downloadBTN).performClick();
        assertEquals(1, shadowOf(manager).getRequestCount());

        // a closed screen no longer listens for finished downloads
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Receivers for the completion broadcast are counted before a second screen is built and
        // after it is destroyed; equal counts show that its receiver was removed.
        int listening = shadowOf(channel.getApplication()).getReceiversForIntent(done).size();
        ActivityController<Category_jokeView_Activity> closed = Robolectric.buildActivity(Category_jokeView_Activity.class, channel.getIntent()).setup();
        // Waiting for its five posts makes sure the second screen has finished loading before it
        // is destroyed.
        waitFor(() -> count(posts(closed.get())) == 5);
        closed.destroy();
        assertEquals(listening, shadowOf(channel.getApplication()).getReceiversForIntent(done).size());
    }

    @Test
    public void aVoteShowsTheServersCounts() throws Exception {
        Category_jokeView_Activity channel = openMainChannel();
        // The server's counts are read before the vote, so the expected row text can be built from
        // them.
        int[] before = counts("7");
        row(channel, "7").findViewById(R.id.likeBTN).performClick();
        // A row shows likes, " 1 ", dislikes and " 2". For example, counts {4, 2} plus one like
        // gives "5 1 2 2".
        String shown = (before[0] + 1) + " 1 " + before[1] + " 2";
        waitFor(() -> texts(channel).contains(shown));
    }

    @Test
    public void votingTwiceIsRefusedAndChangingSendsDesireFour() throws Exception {
        Category_jokeView_Activity channel = openMainChannel();
        int[] before = counts("8");
        row(channel, "8").findViewById(R.id.likeBTN).performClick();
        waitFor(() -> texts(channel).contains(" 1 " + before[1] + " 2"));
        // A second like on the same post is refused with the did-before toast and changes nothing.
        row(channel, "8").findViewById(R.id.likeBTN).performClick();
        assertEquals(string(R.string.did_before), ShadowToast.getTextOfLatestToast());
        // Switching to dislike raises the dislike count by one, leaves the server's like count
        // where it was before the first like, and stores DISLIKE locally for post 8.
        row(channel, "8").findViewById(R.id.dislikeBTN).performClick();
        waitFor(() -> texts(channel).contains(" 1 " + (before[1] + 1) + " 2"));
        assertEquals(before[0], counts("8")[0]);
        assertEquals(DBAdapter.Favorites.DISLIKE, new DBAdapter(channel).open().has_vote(8, "1"));
    }

    @Test
    public void favouriteShareCopyAndSeen() throws Exception {
        Category_jokeView_Activity channel = openMainChannel();
        // Favouriting post 6 shows the add-to-favorites toast, and a new favourites screen then
        // lists exactly one post.
        row(channel, "6").findViewById(R.id.favorite).performClick();
        assertEquals(string(R.string.add_to_favorites), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(Robolectric.buildActivity(newFavorite_Activity.class).setup().get().findViewById(R.id.recyclerView)));

        row(channel, "5").findViewById(R.id.share).performClick();
        // The share click starts a chooser. The intent it wraps carries the stored content of post
        // 5 followed by two null values.
        Intent send = shadowOf(channel).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        SearchResults post = new DBAdapter(channel).open().getFeed(5);
        assertEquals(post.getContent() + " null null", send.getStringExtra(Intent.EXTRA_TEXT));

        // A long press on the post text copies that content to the clipboard.
        row(channel, "5").findViewById(R.id.alvilor).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) channel.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(post.getContent(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        DBAdapter db = new DBAdapter(channel).open();
        // The rows bound during this test leave at least five posts marked as seen for the SEEN
        // query over PageFragment.directory.
        assertTrue(db.getAllFeeds(new Channel(), PageFragment.directory, DBAdapter.Direction.SEEN, 0).getCount() >= 5);
    }

    @Test
    public void aChannelLinkOpensThatChannel() {
        Category_jokeView_Activity channel = openMainChannel();
        TextView text = row(channel, "4").findViewById(R.id.alvilor);
        Spanned spanned = (Spanned) text.getText();
        // Post 4's text holds a clickable link; clicking its first span opens another channel
        // screen with the link's URL as page_url.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        Intent link = shadowOf(channel).getNextStartedActivity();
        assertEquals(Category_jokeView_Activity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://channel.example/sport", link.getStringExtra("page_url"));
    }
}
