/*
 * Tests DBAdapter's SQLite storage directly: posts stored through Support.storePost, the feed
 * query for each Direction, votes and favourites per channel, per-directory id lookups, and
 * channels found by URL. A fresh adapter is opened before each test. The ids helper always queries
 * with main and farsi, so rows stored under another channel or directory number show what each
 * query leaves out.
 */
package Alvilor;

import static Alvilor.Support.storePost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Alvilor.adapters.DBAdapter;
import Alvilor.adapters.DBAdapter.Direction;
import Alvilor.adapters.DBAdapter.Favorites;
import Alvilor.classes.Channel;
import Alvilor.classes.Directory;

import android.database.Cursor;
import android.os.StrictMode;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AndroidJUnit4.class)
public class DBAdapterTest {
    private DBAdapter db;
    private final Directory farsi = directory("2");
    private final Channel main = new Channel("Main", "1", "2", "http://channel.example/");

    @Before
    public void open() throws Exception {
        db = new DBAdapter(ApplicationProvider.getApplicationContext()).open();
    }

    private static Directory directory(String num) {
        Directory d = new Directory();
        d.setNum(num);
        return d;
    }

    private List<Integer> ids(Direction d, int id) {
        List<Integer> ids = new ArrayList<>();
        Cursor c = db.getAllFeeds(main, farsi, d, id);
        while (c.moveToNext()) ids.add(c.getInt(0));
        return ids;
    }

    @Test
    public void storingPostsLeavesNoCursorOpen() {
        List<String> leaks = new ArrayList<>();
        // Leaked SQLite objects are reported to a listener that runs on the calling thread,
        // instead of the default penalty. The listener collects only reports that match the query
        // given in the existing comment.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects()
                .penaltyListener(Runnable::run, v -> {
                    // the lookup that insertFeed makes, not what other tests left behind
                    if (v.getMessage().contains("SELECT DISTINCT id, channel FROM feeds")) leaks.add(v.getMessage());
                }).build());
        for (int i = 1; i <= 20; i++) storePost(db, i, "1", "2");
        // Two rounds of garbage collection and finalization give unclosed cursors a chance to be
        // finalized, which is when StrictMode reports them.
        for (int i = 0; i < 2; i++) {
            System.gc();
            System.runFinalization();
        }
        // Restoring the lax policy keeps this detector from affecting later tests.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        assertEquals(List.of(), leaks);
    }

    @Test
    public void eachDirectionSelectsItsRows() {
        // Posts 1 to 5 sit in channel 1 and directory 2, post 6 in channel 2, and post 7 in
        // directory 1. So NORMAL lists only 5 down to 1.
        for (int i = 1; i <= 5; i++) storePost(db, i, "1", "2");
        storePost(db, 6, "2", "2");
        storePost(db, 7, "1", "1");
        db.set_favorite_feed("2", 6, true);
        db.set_favorite_feed("1", 2, true);
        db.set_favorite_feed("1", 3, false);
        db.updateFeedSeen(4);
        db.updateFeedSeen(1);
        assertEquals(List.of(5, 4, 3, 2, 1), ids(Direction.NORMAL, 0));
        // DOWN returns ids below 4 and UP returns ids above 2, both newest first.
        assertEquals(List.of(3, 2, 1), ids(Direction.DOWN, 4));
        assertEquals(List.of(5, 4, 3), ids(Direction.UP, 2));
        // FAVORITES includes post 6 from channel 2 but not post 3, which was set to false. SEEN
        // returns 1 before 4.
        assertEquals(List.of(6, 2), ids(Direction.FAVORITES, 0));
        assertEquals(List.of(1, 4), ids(Direction.SEEN, 0));
    }

    @Test
    public void aPostIsStoredOncePerChannel() {
        assertTrue(storePost(db, 1, "1", "2") > 0);
        // Storing the same id again for the same channel returns 0, while the same id in another
        // channel becomes a new row.
        assertEquals(0, storePost(db, 1, "1", "2"));
        assertTrue(db.FeedExists(1, "1"));
        assertFalse(db.FeedExists(1, "2"));
        assertTrue(storePost(db, 1, "2", "2") > 0);
    }

    @Test
    public void votesAndFavouritesAreKeptPerChannel() throws Exception {
        storePost(db, 1, "1", "2");
        assertEquals(Favorites.NO_CONTENT, db.has_vote(1, "1"));
        assertTrue(db.set_vote_feed("1", 1, true));
        assertEquals(Favorites.LIKE, db.has_vote(1, "1"));
        assertTrue(db.set_vote_feed("1", 1, false));
        assertEquals(Favorites.DISLIKE, db.has_vote(1, "1"));
        // A vote or favourite for a channel the post is not stored under returns false and leaves
        // the state at NO_CONTENT.
        assertFalse(db.set_vote_feed("2", 1, true));
        assertEquals(Favorites.NO_CONTENT, db.has_vote(1, "2"));
        assertFalse(db.set_favorite_feed("2", 1, true));
        assertEquals(Favorites.NO_CONTENT, db.isFavorite(1));
        assertTrue(db.set_favorite_feed("1", 1, true));
        assertEquals(Favorites.LIKE, db.isFavorite(1));
    }

    @Test
    public void idsBelowAndLastFeedStayInTheDirectory() {
        assertEquals(0, db.getLastFeed(farsi));
        storePost(db, 5, "1", "2");
        storePost(db, 9, "1", "2");
        storePost(db, 12, "1", "2");
        storePost(db, 20, "1", "1");
        // Post 20 is in directory 1, so the last feed of directory 2 is 12. The id below 12 is 9,
        // and with nothing below 5 the result is 0.
        assertEquals(12, db.getLastFeed(farsi));
        assertEquals(9, db.getIdBelow(12, farsi));
        assertEquals(0, db.getIdBelow(5, farsi));
    }

    @Test
    public void channelsAreFoundByUrlAndLanguage() {
        db.insertChannel(main);
        db.insertChannel(new Channel("Tech", null, "1", "http://channel.example/tech"));
        assertTrue(db.channelExists("http://channel.example/"));
        assertFalse(db.channelExists("http://channel.example/sport"));
        // Both channels are stored, yet GetChannels returns only Main; Tech differs from it in its
        // second and third constructor values.
        List<Channel> farsiChannels = Channel.GetChannels(ApplicationProvider.getApplicationContext());
        assertEquals(1, farsiChannels.size());
        assertEquals("Main", farsiChannels.get(0).getChannelName());
    }
}
