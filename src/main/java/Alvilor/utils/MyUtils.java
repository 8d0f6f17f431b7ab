package Alvilor.utils;

import Alvilor.PageFragment;
import Alvilor.R;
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
import android.database.Cursor;

import java.sql.SQLException;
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
        activity.findViewById(id).setOnClickListener(v -> activity.startActivity(new Intent(activity, screen)));
    }

    /**
     * The stored posts of the channel in the content language, read as PageFragment reads them.
     */
    public ArrayList<SearchResults> GetSearchResults(DBAdapter.Direction direction, int id, Channel channel) {
        ArrayList<SearchResults> results = new ArrayList<>();
        DBAdapter db = new DBAdapter(context);
        try {
            db.open();
            Cursor c = db.getAllFeeds(channel, PageFragment.directory, direction, id);
            while (c.moveToNext()) {
                SearchResults row = new SearchResults();
                row.setId(c.getString(0));
                row.setAuthor(c.getString(1));
                row.setContent(c.getString(2));
                row.setDate(c.getString(3));
                row.setLike(c.getString(4));
                row.setDislike(c.getString(5));
                row.setChannelId(c.getString(6));
                row.setDirectory(c.getString(7));
                row.setImageId(c.getString(8));
                row.setImageURL(c.getString(9));
                row.setFileDetail(c.getString(13));
                results.add(row);
            }
            c.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return results;
    }
}
