/*
 * Drives the main screen under Robolectric with the Support helpers. Each test starts
 * Main_Activity, reaches its channel and favourite lists through the pager's fragments, and checks
 * what they show after stored rows, going offline, sharing, adding a channel, recreation and the
 * about menu. page and channels work only after setup, once the pager has made that fragment's
 * view. store writes straight to the database, so rows put in before start are what the screen
 * reads when it loads. The lists fill from background work and server calls, so tests use waitFor
 * before reading them.
 */
package Alvilor;

import static Alvilor.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Alvilor.activities.Insert_Activity;
import Alvilor.activities.Intro_Activity;
import Alvilor.activities.Main_Activity;
import Alvilor.adapters.ChannelRecyclerAdapter;
import Alvilor.adapters.DBAdapter;
import Alvilor.adapters.PagerAdapter;
import Alvilor.classes.Channel;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5, 9 and 12: the main screen, adding a channel, the intro pages. */
@RunWith(AndroidJUnit4.class)
public class MainScreenTest {
    /** Lets this test's snackbars go, so that none is shown when a later test starts one. */
    @After
    public void endSnackbars() {
        dismissSnackbars();
    }

    /**
     * Returns the list inside fragment i of the pager; the tests use index 0 for channels and 1
     * for favourites. getView is called at once, so the pager must already have built that page's
     * view.
     */
    static RecyclerView page(Main_Activity main, int i) {
        Fragment fragment = ((PagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getFragment(i);
        return fragment.getView().findViewById(R.id.recyclerView);
    }

    /**
     * A plain cast of page 0's adapter, which gives null before an adapter is set, so tests call
     * it only after waitFor has seen the list fill.
     */
    static ChannelRecyclerAdapter channels(Main_Activity main) {
        return (ChannelRecyclerAdapter) page(main, 0).getAdapter();
    }

    /**
     * Opens its own DBAdapter on the application context and closes it after one insert, so the
     * row is on disk before the screen or a refresh reads it.
     */
    static void store(Channel channel) throws Exception {
        DBAdapter db = new DBAdapter(ApplicationProvider.getApplicationContext()).open();
        db.insertChannel(channel);
        db.close();
    }

    @Test
    public void channelPagesListServerChannelsThenStoredOnes() throws Exception {
        store(new Channel("Mine", null, "2", "http://channel.example/tech"));
        Main_Activity main = start(Main_Activity.class);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabInsert).getVisibility());
        // Four rows means the three channels the server lists plus the stored one. The names below
        // show the server ones come first.
        waitFor(() -> count(page(main, 0)) == 4);
        String[] names = {"Main", "News", "Sport", "Mine"};
        for (int i = 0; i < 4; i++) assertEquals(names[i], channels(main).CurrentArrayList().get(i).getChannelName());
    }

    @Test
    public void favouritesPageListsFavouritesAndASwipeReloads() throws Exception {
        DBAdapter db = new DBAdapter(ApplicationProvider.getApplicationContext()).open();
        // Posts 1 to 3 go to channel "1", and only post 2 is marked favourite before the screen
        // starts, so the favourites page begins with one row.
        for (int id = 1; id <= 3; id++) storePost(db, id, "1", "2");
        db.set_favorite_feed("1", 2, true);
        Main_Activity main = start(Main_Activity.class);
        RecyclerView favourites = page(main, 1);
        assertEquals(1, count(favourites));
        // Post 3 becomes a favourite after the page has loaded, so it shows only once the swipe
        // reloads the list. The SwipeRefreshLayout is the list's parent.
        db.set_favorite_feed("1", 3, true);
        db.close();
        swipe((SwipeRefreshLayout) favourites.getParent());
        // There is no waitFor here: the reload is expected to be done when the refresh callback
        // returns.
        assertEquals(2, count(favourites));
    }

    @Test
    public void offlineShowsConnect() {
        // With no active network set before start, the screen takes its no-network path and shows
        // the connect text.
        offline();
        Main_Activity main = start(Main_Activity.class);
        assertTrue(texts(main).contains(string(R.string.connect)));
    }

    @Test
    public void shareDialogCopiesOrSharesTheChannel() {
        Main_Activity main = start(Main_Activity.class);
        RecyclerView list = page(main, 0);
        // With nothing stored, only the three server channels are listed. layout binds and
        // attaches rows so getChildAt can return them.
        waitFor(() -> count(list) == 3);
        layout(list);
        // Row 1 is the second channel, whose share dialog the rest of the test uses.
        list.getChildAt(1).findViewById(R.id.share_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Dialog item 0 copies the channel to the clipboard as text holding its url in JSON form.
        dialog.getListView().performItemClick(null, 0, 0);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(code.contains("\"url\":\"http://channel.example/news\""));

        // A second click opens a new dialog. Item 1 starts a chooser whose wrapped send intent
        // carries a file Uri from the app's FileProvider authority.
        list.getChildAt(1).findViewById(R.id.share_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("alvilor.app.fileprovider", uri.getAuthority());
    }

    @Test
    public void addingAChannelRefusesABadAddressAndListsAGoodOne() {
        Main_Activity main = start(Main_Activity.class);
        main.findViewById(R.id.fabInsert).performClick();
        Insert_Activity insert = follow(main, Insert_Activity.class);
        ((EditText) insert.findViewById(R.id.nameEditText)).setText("Mine");
        ((EditText) insert.findViewById(R.id.jokeEditText)).setText("channel example");
        // An address with no scheme is refused with the notvalidurl text and the screen stays
        // open.
        insert.findViewById(R.id.btnWithText).performClick();
        assertTrue(texts(insert).contains(string(R.string.notvalidurl)));

        ((EditText) insert.findViewById(R.id.jokeEditText)).setText("http://channel.example/tech");
        insert.findViewById(R.id.btnWithText).performClick();
        // Robolectric does not pass the result back by itself, so receiveResult hands insert's
        // intent and RESULT_OK to main, which then reloads.
        assertTrue(insert.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(insert).getResultCode());
        shadowOf(main).receiveResult(insert.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> count(page(main, 0)) == 4);
        // The new channel lands at index 3, after the three from the server.
        assertEquals("Mine", channels(main).CurrentArrayList().get(3).getChannelName());
    }

    @Test
    public void aRecreatedScreenRefreshesItsRestoredPages() throws Exception {
        // recreate rebuilds the activity from saved state, so the pager's fragments are restored
        // rather than new ones.
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().recreate().get();
        waitFor(() -> count(page(main, 0)) == 3);
        store(new Channel("Mine", null, "2", "http://channel.example/tech"));
        main.findViewById(R.id.fabInsert).performClick();
        // The started insert screen is never run. The channel stored above stands in for its work,
        // so the reload must read it from the database.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        waitFor(() -> count(page(main, 0)) == 4);
    }

    @Test
    public void aboutOpensThreeIntroPages() {
        Main_Activity main = start(Main_Activity.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_about, 0);
        Intro_Activity intro = follow(main, Intro_Activity.class);
        assertEquals(3, ((ViewPager) intro.findViewById(R.id.introPager)).getAdapter().getCount());
    }
}
