/*
 * Exercises the settings screen, the tab screens reached from the drawer, and MarsActivity, using
 * the Support helpers and MainScreenTest's page accessors. open taps a drawer item and follows the
 * activity it starts. dialogList reads the lv list of the latest dialog, which is null until such
 * a dialog exists, so waits check for null first. Several tests wait for server answers: a
 * three-row language list and the channel pages. One test calls a private task's onPostExecute
 * through reflection to feed it an error page.
 */
package Alvilor;

import static Alvilor.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Alvilor.activities.Main_Activity;
import Alvilor.activities.NewCategory_Activity;
import Alvilor.activities.NewMain_Activity;
import Alvilor.activities.NewRead_Activity;
import Alvilor.activities.Setting_Activity;
import Alvilor.activities.newFavorite_Activity;
import Alvilor.adapters.DBAdapter;
import Alvilor.classes.Channel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.graphics.Insets;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 10, 11 and 13: settings, the tabbed screens, the Mars screen. */
@RunWith(AndroidJUnit4.class)
public class ScreensTest {
    /** Lets this test's snackbars go, so that none is shown when a later test starts one. */
    @After
    public void endSnackbars() {
        dismissSnackbars();
    }

    /**
     * Performs the menu item with the given id, then lets follow check that the started activity
     * is of class screen and set it up. The caller casts the result.
     */
    private static Activity open(Main_Activity main, int item, Class<? extends Activity> screen) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return follow(main, screen);
    }

    /**
     * Returns null when the latest dialog has no view with id lv.
     */
    private static ListView dialogList() {
        return ShadowDialog.getLatestDialog().findViewById(R.id.lv);
    }

    @Test
    public void contentLanguageChangesTheChannelPages() {
        Main_Activity main = start(Main_Activity.class);
        Setting_Activity setting = (Setting_Activity) open(main, R.id.nav_setting, Setting_Activity.class);
        // The language dialog fills only after the server answers, so the test waits for its three
        // rows.
        setting.findViewById(R.id.select_btn).performClick();
        waitFor(() -> dialogList() != null && dialogList().getCount() == 3);
        // Picking row 0 is expected to store "1" as joke_lan_num in the Setting preferences and to
        // set RESULT_OK.
        dialogList().performItemClick(null, 0, 0);
        assertEquals("1", setting.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("joke_lan_num", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
        // Handing the result to main makes its channel page reload for the new language, which
        // lists the single channel Tech.
        shadowOf(main).receiveResult(setting.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> count(MainScreenTest.page(main, 0)) == 1);
        assertEquals("Tech", MainScreenTest.channels(main).CurrentArrayList().get(0).getChannelName());
    }

    @Test
    public void contentLanguageOfflineShowsConnect() {
        // The network is gone before the screen starts, so pressing the button shows the connect
        // text instead of a dialog.
        offline();
        Setting_Activity setting = start(Setting_Activity.class);
        setting.findViewById(R.id.select_btn).performClick();
        assertTrue(texts(setting).contains(string(R.string.connect)));
    }

    @Test
    public void aFailedLanguageListClosesTheWaitDialog() throws Exception {
        Setting_Activity setting = start(Setting_Activity.class);
        setting.findViewById(R.id.select_btn).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        // the request is answered with an error page instead of the list
        Class<?> task = Class.forName(Setting_Activity.class.getName() + "$ReadLanguageTask");
        Constructor<?> make = task.getDeclaredConstructor(Setting_Activity.class);
        Method answer = task.getDeclaredMethod("onPostExecute", String.class);
        make.setAccessible(true);
        answer.setAccessible(true);
        // The HTML answer is not a language list, and the wait dialog opened by the click must
        // still be closed.
        answer.invoke(make.newInstance(setting), "<html>Server error</html>");
        assertFalse(wait.isShowing());
        // the real request still answers; let it finish here, not in a later test
        waitFor(() -> dialogList() != null && dialogList().getCount() == 3);
    }

    @Test
    public void appLanguagePickIsApplied() {
        Setting_Activity setting = start(Setting_Activity.class);
        // The app language list has two rows. Row 1 sets the application locales to "fa" and
        // closes the dialog.
        setting.findViewById(R.id.app_lan_select_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(2, dialogList().getCount());
        dialogList().performItemClick(null, 1, 1);
        assertEquals("fa", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        assertFalse(dialog.isShowing());
        // Application locales are held by AppCompatDelegate for the whole process, so they are
        // reset here to keep later tests in the default language.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
    }

    @Test
    public void cleanDatabaseEmptiesPostsAndChannels() throws Exception {
        DBAdapter db = new DBAdapter(ApplicationProvider.getApplicationContext()).open();
        // One channel and one post are stored before the screen starts, so the clean has something
        // in both tables to remove.
        db.insertChannel(new Channel("Mine", null, "2", "http://channel.example/tech"));
        storePost(db, 1, "1", "2");
        Setting_Activity setting = start(Setting_Activity.class);
        setting.findViewById(R.id.btn_database_cache).performClick();
        assertTrue(texts(setting).contains(string(R.string.database_clean)));
        assertEquals(0, Channel.GetChannels(setting).size());
        assertFalse(db.open().FeedExists(1, "1"));
    }

    @Test
    public void imageFolderSizeIsShownAndCleaned() throws Exception {
        // A 2500-byte file in the AlviLor folder on external storage gives the image cache a known
        // size. The label is filled later, so the test waits for it.
        File folder = new File(Environment.getExternalStorageDirectory(), "AlviLor");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "a.png"))) {
            out.write(new byte[2500]);
        }
        Setting_Activity setting = start(Setting_Activity.class);
        Button button = setting.findViewById(R.id.btn_image_cache);
        // 2500 bytes is expected to show as 2 kb.
        waitFor(() -> button.getText().toString().equals("Clean 2 kb"));
        button.performClick();
        waitFor(() -> button.getText().toString().equals("Clean 0 kb"));
        // The clean empties the folder but leaves the folder itself in place.
        assertEquals(0, folder.listFiles().length);
    }

    @Test
    public void tabsOpenTheirScreensAndListTheirPosts() throws Exception {
        Main_Activity main = start(Main_Activity.class);
        DBAdapter db = new DBAdapter(main).open();
        // Posts 1 and 2 belong to channel "1" and post 3 to channel "5". Post 3 is marked seen and
        // post 2 favourite, which sets the counts each tab expects.
        storePost(db, 1, "1", "2");
        storePost(db, 2, "1", "2");
        storePost(db, 3, "5", "2");
        db.updateFeedSeen(3);
        // the rows of posts 1 and 2 become seen once NewMain shows them
        db.set_favorite_feed("1", 2, true);

        NewCategory_Activity category = (NewCategory_Activity) open(main, R.id.nav_category, NewCategory_Activity.class);
        RecyclerView channels = category.findViewById(R.id.recyclerView);
        // The category screen lists three channels, and a swipe reloads them to the same three.
        waitFor(() -> count(channels) == 3);
        swipe(category.findViewById(R.id.activity_main_swipe_refresh_layout));
        waitFor(() -> count(channels) == 3);
        layout(channels);
        // The first row's share button opens a dialog, as on the main screen.
        channels.getChildAt(0).findViewById(R.id.share_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        category.findViewById(R.id.unread_tab_btn).performClick();
        // Unread lists posts 1 and 2, since post 3 was already seen. Read then counts 3: post 3
        // plus the two that NewMain just showed.
        assertEquals(2, count(follow(category, NewMain_Activity.class).findViewById(R.id.recyclerView)));
        category.findViewById(R.id.read_tab_btn).performClick();
        assertEquals(3, count(follow(category, NewRead_Activity.class).findViewById(R.id.recyclerView)));
        category.findViewById(R.id.fav_tab_btn).performClick();
        newFavorite_Activity favourites = follow(category, newFavorite_Activity.class);
        // Post 1 becomes a favourite after the favourites screen has loaded. The swipe reload then
        // lists posts 1 and 2.
        db.set_favorite_feed("1", 1, true);
        swipe(favourites.findViewById(R.id.activity_main_swipe_refresh_layout));
        assertEquals(2, count(favourites.findViewById(R.id.recyclerView)));
        // The category tab goes back to NewCategory_Activity, and follow checks that this class
        // was started.
        favourites.findViewById(R.id.cat_tab_btn).performClick();
        follow(favourites, NewCategory_Activity.class);
    }

    @Test
    public void marsIsPaddedByTheSystemBars() {
        MarsActivity mars = start(MarsActivity.class);
        View view = mars.findViewById(R.id.main);
        // Top and bottom system-bar insets of 24 and 48 are dispatched to the view with id main,
        // which is expected to take them as its padding.
        WindowInsetsCompat insets = new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 24, 0, 48)).build();
        ViewCompat.dispatchApplyWindowInsets(view, insets);
        assertEquals(24, view.getPaddingTop());
        assertEquals(48, view.getPaddingBottom());
    }
}
