package Alvilor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import Alvilor.adapters.DBAdapter;
import Alvilor.classes.SearchResults;
import Alvilor.data.SettingsModel;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.android.material.snackbar.Snackbar;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * Helpers for tests that run the app against the stub backend (stubs/run, started by the build).
 */
final class Support {
    static final String PHONE = "09120000001", PASSWORD = "secret";

    /** Runs the main looper until the condition holds; background work and server calls run meanwhile. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            idleFor(20);
        }
    }

    static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Waits for the activity to start another, checks which, and starts it. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of all shown TextViews (snackbars included), one a line. */
    static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    static String texts(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Takes the snackbars off every open page and lets them go. Material holds a snackbar that waits
     * for a shown one to leave only weakly, so it may be lost; one started with none shown is not.
     */
    static void dismissSnackbars() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Activity page : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            takeOff(page.getWindow().getDecorView());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void takeOff(View view) {
        if (view instanceof Snackbar.SnackbarLayout) ((ViewGroup) view.getParent()).removeView(view);
        else if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) takeOff(((ViewGroup) view).getChildAt(i));
        }
    }

    static String string(int id) {
        return ApplicationProvider.getApplicationContext().getString(id);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** The settings record that the splash screen makes on first run. */
    static SettingsModel settings() {
        SettingsModel setting = SettingsModel.findById(SettingsModel.class, 1L);
        if (setting == null) {
            setting = new SettingsModel();
            setting.save();
        }
        return setting;
    }

    /** The last SMS code that the stub wrote to its log for the phone. */
    static String smsCode(String phone) throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("target/stub/server.log"));
        String prefix = "SMS code for " + phone + ": ";
        for (int i = lines.size() - 1; i >= 0; i--) {
            if (lines.get(i).startsWith(prefix)) return lines.get(i).substring(prefix.length()).trim();
        }
        throw new AssertionError("no code for " + phone);
    }

    /** Pulls the list down, as a swipe does. */
    static void swipe(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Stores a post of the channel in the content language; gives what insertFeed gives. */
    static long storePost(DBAdapter db, int id, String channel, String directory) {
        SearchResults post = new SearchResults();
        post.setId(String.valueOf(id));
        post.setAuthor("a");
        post.setContent("post " + id);
        post.setDate("d");
        post.setChannelId(channel);
        post.setDirectory(directory);
        return db.insertFeed(post);
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lays the list out so its rows are bound and attached. */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
    }
}
