/*
 * Helpers bound to a context: they wire tab buttons to start their screens and load a channel's
 * stored posts through Category_jokeView_Activity.
 */
package Alvilor.utils;

import Alvilor.R;
import Alvilor.activities.Category_jokeView_Activity;
import Alvilor.activities.NewCategory_Activity;
import Alvilor.activities.NewMain_Activity;
import Alvilor.activities.NewRead_Activity;
import Alvilor.activities.newFavorite_Activity;
import Alvilor.adapters.DBAdapter;
import Alvilor.classes.Channel;
import Alvilor.classes.SearchResults;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class MyUtils {
    private final Context context;

    public MyUtils(Context context) {
        this.context = context;
    }

    /**
     * Joins the tab bar of newmain_activity: each tab opens its screen.
     */
    public void initiate_tabs(Activity activity) {
        tab(activity, R.id.unread_tab_btn, NewMain_Activity.class);
        tab(activity, R.id.cat_tab_btn, NewCategory_Activity.class);
        tab(activity, R.id.fav_tab_btn, newFavorite_Activity.class);
        tab(activity, R.id.read_tab_btn, NewRead_Activity.class);
    }

    private void tab(Activity activity, int id, Class<? extends Activity> screen) {
        // The id must be in the activity's current layout, or findViewById returns null. Each
        // click starts a new Intent for the screen.
        activity.findViewById(id).setOnClickListener(v -> activity.startActivity(new Intent(activity, screen)));
    }

    /**
     * The stored posts of the channel in the content language, read as the channel screen reads them.
     */
    public ArrayList<SearchResults> GetSearchResults(DBAdapter.Direction direction, int id, Channel channel) {
        // Uses the context given to the constructor, not an activity.
        return Category_jokeView_Activity.GetSearchResults(context, direction, id, channel);
    }
}
