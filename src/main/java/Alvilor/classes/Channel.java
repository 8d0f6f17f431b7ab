/*
 * Holds a channel's name, id, language number and URL. GetChannels loads the stored channels of
 * the current language through DBAdapter.
 */
package Alvilor.classes;

import Alvilor.adapters.DBAdapter;

import android.content.Context;
import android.database.Cursor;

import java.sql.SQLException;
import java.util.ArrayList;

public class Channel {
    /**
     * Directory holds the language number as text, the same value as Directory.getNum.
     */
    private String Id, ChannelName, Directory, URL;

    public Channel() {
    }

    /**
     * The arguments come in the order name, id, directory, url.
     */
    public Channel(String channelName, String id, String directory, String url) {
        ChannelName = channelName;
        Id = id;
        Directory = directory;
        URL = url;
    }

    /**
     * The stored channels of the content language kept in the "Setting" preferences.
     */
    public static ArrayList<Channel> GetChannels(Context context) {
        ArrayList<Channel> channels = new ArrayList<>();
        Directory directory = new Directory();
        // Only the number is set on the Directory used for the query.
        directory.setNum(context.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("joke_lan_num", "2"));
        DBAdapter db = new DBAdapter(context);
        try {
            db.open();
            Cursor c = db.getAllChannels(directory);
            while (c.moveToNext()) {
                // Cursor columns 0 to 3 are id, name, directory and url; they are reordered here
                // to fit the constructor.
                channels.add(new Channel(c.getString(1), c.getString(0), c.getString(2), c.getString(3)));
            }
            c.close();
            db.close();
        } catch (SQLException e) {
            // On an SQLException the channels read so far are returned, possibly none; the result
            // is never null.
            e.printStackTrace();
        }
        return channels;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getDirectory() {
        return Directory;
    }

    public void setDirectory(String directory) {
        Directory = directory;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }
}
