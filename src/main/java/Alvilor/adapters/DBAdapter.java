/*
 * Keeps feed items, directories, channels and settings in one SQLite database made up of four
 * tables. open must run before any other call, because db is set only there; before that every
 * query hits a null field. Insert, update and delete methods take model objects or ids and write
 * rows. Read methods either return a Cursor, which the caller must close, or fill a new model
 * object from the first matching row. Feed rows are found by id together with channel, and the id
 * column is not a primary key, so that pair is what FeedExists checks before insertFeed writes.
 */
package Alvilor.adapters;

import Alvilor.classes.Channel;
import Alvilor.classes.Directory;
import Alvilor.classes.SearchResults;
import Alvilor.classes.Setting;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.sql.SQLException;

public class DBAdapter {
    final Context context;
    static final String DATABASE_NAME = "RSSJDB";
    static final String DATABASE_FEED_TABLE = "feeds";
    static final String DATABASE_SETTING_TABLE = "setting";
    static final String DATABASE_DIRECTORY_TABLE = "directory";
    static final String DATABASE_CHANNEL_TABLE = "channel";
    /**
     * Raising this makes DatabaseHelper.onUpgrade run, which drops every table and so deletes all
     * stored rows.
     */
    static final int DATABASE_VERSION = 1;
    static final String KEY_ROWID = "id";
    static final String KEY_NAME = "name";
    static final String KEY_FEED = "feed";
    static final String KEY_DATE = "date";
    static final String KEY_IMAGEID = "imageid";
    static final String KEY_LIKE = "like";
    static final String KEY_DISLIKE = "dislike";
    static final String KEY_CHANNEL = "channel";
    static final String KEY_DIRECTORY = "directory";
    static final String KEY_IMAGEPREVIEW = "imagepreview";
    static final String KEY_FAVORITE = "favorite";
    static final String KEY_VOTE = "vote";
    static final String KEY_SEEN = "seen";
    static final String KEY_NUM = "num";
    static final String KEY_URL = "url";
    static final String KEY_FILE = "file";
    static final String SETTING_TABLE_CREATE =
            "create table " + DATABASE_SETTING_TABLE + " (id integer primary key autoincrement, "
                    + "name text not null, "
                    + "num integer not null);";

    static final String DIRECTORY_TABLE_CREATE =
            "create table " + DATABASE_DIRECTORY_TABLE + " (id integer primary key autoincrement , "
                    + "name text not null, "
                    + "num integer not null);";
    static final String CHANNEL_TABLE_CREATE =
            "create table " + DATABASE_CHANNEL_TABLE + " (id integer primary key autoincrement, "
                    + "name text not null, "
                    + "directory integer, "
                    + "url text not null);";

    /**
     * id has no key or unique constraint here. Only the FeedExists check in insertFeed keeps the
     * same id and channel pair from being stored twice. The same id under different channels is
     * allowed.
     */
    static final String FEED_TABLE_CREATE =
            "create table " + DATABASE_FEED_TABLE + " (id integer , "
                    + "name text not null, "
                    + "feed text not null, "
                    + "date text not null, "
                    + "like text, "
                    + "dislike text, "
                    + "channel text, "
                    + "directory text, "
                    + "imageid text, "
                    + "imagepreview text ,"
                    + "favorite int,"
                    + "vote int,"
                    + "seen int, "
                    + "file text);";

    /**
     * getFeed reads its cursor by position in this order, for example index 13 is file. Reordering
     * this array changes which value lands in each SearchResults field.
     */
    final static String[] table_array = {KEY_ROWID, KEY_NAME, KEY_FEED, KEY_DATE, KEY_LIKE, KEY_DISLIKE, KEY_CHANNEL, KEY_DIRECTORY, KEY_IMAGEID, KEY_IMAGEPREVIEW, KEY_FAVORITE, KEY_VOTE, KEY_SEEN, KEY_FILE};
    final static String[] table_array_feed_exists = {KEY_ROWID, KEY_CHANNEL};
    final static String[] table_array_channel_exists = {KEY_URL};
    /**
     * db stays null until open() runs.
     */
    DatabaseHelper DBHelper;
    SQLiteDatabase db;

    public DBAdapter(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * File size in bytes, read in onOpen. It is 0 until the database has been opened at least
         * once.
         */
        long size;

        public DatabaseHelper(Context context) {

            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

            // If one statement throws, the later ones do not run and the error is only printed.
            // The tables after the failing one are then missing.
            try {
                db.execSQL(FEED_TABLE_CREATE);
                db.execSQL(DIRECTORY_TABLE_CREATE);
                db.execSQL(CHANNEL_TABLE_CREATE);
                db.execSQL(SETTING_TABLE_CREATE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion,
                              int newVersion) {

            // Drops all four tables and rebuilds them empty, whatever oldVersion was.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_FEED_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_DIRECTORY_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_CHANNEL_TABLE);
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_SETTING_TABLE);
            onCreate(db);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
            // Measures the database file on disk each time a connection opens, so getSize shows
            // the size at that moment.
            File file = new File(db.getPath());
            size = file.length();
        }

        public long getSize() {
            return size;
        }
    }

    public DBAdapter open() throws SQLException {

        // On the first call this creates the database (onCreate) or upgrades it (onUpgrade) before
        // it returns.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public long get_size() {

        // Returns the size recorded at the last open, not a live value; writes made after that are
        // not counted.
        return DBHelper.getSize();
    }

    public void close() {

        DBHelper.close();
    }

    public long insertFeed(SearchResults searchResults) {

        long result;
        // parseLong throws NumberFormatException if the id is not numeric. For id "42" and channel
        // "7", an existing row with id 42 and channel "7" makes this return 0 and write nothing.
        if (!FeedExists(Long.parseLong(searchResults.getId()), searchResults.getChannelId())) {

            ContentValues initialValues = new ContentValues();
            initialValues.put(KEY_ROWID, searchResults.getId());
            initialValues.put(KEY_NAME, searchResults.getAuthor());
            initialValues.put(KEY_FEED, searchResults.getContent());
            initialValues.put(KEY_DATE, searchResults.getDate());
            initialValues.put(KEY_LIKE, searchResults.getLike());
            initialValues.put(KEY_DISLIKE, searchResults.getDisLike());
            initialValues.put(KEY_CHANNEL, searchResults.getChannelId());
            initialValues.put(KEY_DIRECTORY, searchResults.getDirectory());
            initialValues.put(KEY_IMAGEID, searchResults.getImageId());
            initialValues.put(KEY_IMAGEPREVIEW, searchResults.getImageURL());
            initialValues.put(KEY_FILE, searchResults.getFileDetail());
            // favorite, vote and seen are not set here, so a new row starts with NULL in those
            // columns. insert returns SQLite's internal rowid, which is not the feed id, or -1 on
            // failure.
            result = db.insert(DATABASE_FEED_TABLE, null, initialValues);
        } else {
            result = 0L;
        }
        return result;
    }

    public long insertDirectory(Directory directory) {

        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_NAME, directory.getName());
        // num must be numeric or parseInt throws before anything is written.
        initialValues.put(KEY_NUM, Integer.parseInt(directory.getNum()));

        return db.insert(DATABASE_DIRECTORY_TABLE, null, initialValues);
    }

    /**
     * Deletes every directory row by dropping and rebuilding the table.
     */
    public void ResetDirectoryTable() throws SQLException {

        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_DIRECTORY_TABLE);
        db.execSQL(DIRECTORY_TABLE_CREATE);
    }

    /**
     * num must parse as an int, as in insertDirectory.
     */
    public long insertSetting(Setting setting) {

        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_NAME, setting.getsetting());
        initialValues.put(KEY_NUM, Integer.parseInt(setting.getNum()));

        return db.insert(DATABASE_SETTING_TABLE, null, initialValues);
    }

    public void ResetSetting() throws SQLException {

        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_SETTING_TABLE);
        db.execSQL(SETTING_TABLE_CREATE);
    }

    public long insertChannel(Channel channel) {

        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_NAME, channel.getChannelName());
        initialValues.put(KEY_URL, channel.getURL());
        // The channel's directory string is stored as an integer, so a non-numeric value throws
        // here.
        initialValues.put(KEY_DIRECTORY, Integer.parseInt(channel.getDirectory()));

        return db.insert(DATABASE_CHANNEL_TABLE, null, initialValues);
    }

    public void ResetChannelTable() throws SQLException {
        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_CHANNEL_TABLE);
        db.execSQL(CHANNEL_TABLE_CREATE);
    }


    /**
     * Empties the feed table, which also clears every favorite, vote and seen mark.
     */
    public void ResetFeedTable() throws SQLException {

        db.execSQL("DROP TABLE IF EXISTS " + DATABASE_FEED_TABLE);
        db.execSQL(FEED_TABLE_CREATE);
    }

    public boolean deleteFeed(long rowId) {

        // Since ids can repeat across channels, this deletes every row with rowId in any channel.
        // It returns true if at least one row went.
        return db.delete(DATABASE_FEED_TABLE, KEY_ROWID +
                "=" + rowId, null) > 0;
    }

    /**
     * UP and DOWN both sort newest first and keep 200 rows. With id=100 and rows 101..400, UP
     * returns 400 down to 201, not 101 up to 300. FAVORITES and SEEN ignore the channel and have
     * no limit. NORMAL falls through to default.
     */
    public Cursor getAllFeeds(Channel channel, Directory directory, Direction direction, int id) {

        // channel and directory are bound as strings against the feed table's text columns, so
        // they must match the stored text exactly.
        String channelId = String.valueOf(channel.getId());
        String directoryId = String.valueOf(directory.getNum());
        // A null direction throws NullPointerException at this switch.
        switch (direction) {
            case UP:
                // id is joined into the SQL as a number; only the channel and directory are bound
                // parameters.
                return db.rawQuery("SELECT * FROM " + DATABASE_FEED_TABLE + " WHERE " + KEY_ROWID + " > " + id + " AND " +
                        KEY_CHANNEL + " = ? AND " + KEY_DIRECTORY + " = ? ORDER BY " +
                        KEY_ROWID + " DESC LIMIT 200", new String[]{channelId, directoryId});
            case DOWN:
                return db.rawQuery("SELECT * FROM " + DATABASE_FEED_TABLE + " WHERE " + KEY_ROWID + " < " + id + " AND " +
                        KEY_CHANNEL + " = ? AND " + KEY_DIRECTORY + " = ? ORDER BY " +
                        KEY_ROWID + " DESC LIMIT 200", new String[]{channelId, directoryId});
            case FAVORITES:
                // Only favorite = 1 matches; rows set to 2 by set_favorite_feed(false), or never
                // set, are left out.
                return db.rawQuery("SELECT * FROM " + DATABASE_FEED_TABLE + " WHERE " + KEY_FAVORITE + " = 1 AND " + KEY_DIRECTORY +
                        " = ? ORDER BY " + KEY_ROWID + " DESC", new String[]{directoryId});
            case SEEN:
                // Ascending, unlike the other cases, so the oldest seen item comes first.
                return db.rawQuery("SELECT * FROM " + DATABASE_FEED_TABLE + " WHERE " + KEY_SEEN + " = 1" + " AND " + KEY_DIRECTORY +
                        " = ?" + " ORDER BY " + KEY_ROWID + " ASC", new String[]{directoryId});
            default:
                return db.rawQuery("SELECT * FROM " + DATABASE_FEED_TABLE +
                        " WHERE " + KEY_CHANNEL + " = ? AND " + KEY_DIRECTORY + " = ? ORDER BY " +
                        KEY_ROWID + " DESC LIMIT 200", new String[]{channelId, directoryId});
        }
    }

    /**
     * Returns every directory row with no filter or ordering.
     */
    public Cursor getAllDirectories() {
        return db.query(DATABASE_DIRECTORY_TABLE, new String[]{
                        KEY_ROWID,
                        KEY_NAME,
                        KEY_NUM},
                null,
                null,
                null,
                null,
                null);
    }

    /**
     * Matches directory.getNum() against the channel's integer directory column.
     */
    public Cursor getAllChannels(Directory directory) {
        return db.rawQuery("SELECT * FROM " + DATABASE_CHANNEL_TABLE +
                " WHERE " + KEY_DIRECTORY + " =?", new String[]{String.valueOf(directory.getNum())});
    }

    public Cursor getAllSetting() {
        return db.rawQuery("SELECT * FROM " + DATABASE_SETTING_TABLE, null);
    }

    /**
     * Looks across all channels in the directory.
     */
    public int getLastFeed(Directory directory) {

        // An aggregate with no GROUP BY always gives exactly one row, so the moveToFirst below
        // always lands on it, even when no feed matches.
        Cursor cur = db.rawQuery("SELECT max(id) FROM " + DATABASE_FEED_TABLE +
                " WHERE " + KEY_DIRECTORY + " =?", new String[]{String.valueOf(directory.getNum())});
        cur.moveToFirst();
        int last = cur.getInt(0);
        cur.close();
        return last;
    }

    /**
     * This is a distinct query over all columns with no channel filter. When several channels
     * share rowId, the result is whichever row comes first.
     */
    public SearchResults getFeed(long rowId) throws SQLException {

        SearchResults searchResults = new SearchResults();

        String where = KEY_ROWID + "=" + rowId;

        Cursor cursor = db.query(true,
                DATABASE_FEED_TABLE,
                table_array,
                where,
                null,
                null,
                null,
                null,
                null);

        // query does not return null here, so this branch always runs. If no row matches,
        // moveToFirst leaves the cursor empty and the first getString throws.
        if (cursor != null) {
            cursor.moveToFirst();

            searchResults.setId(cursor.getString(0));
            searchResults.setAuthor(cursor.getString(1));
            searchResults.setContent(cursor.getString(2));
            searchResults.setDate(cursor.getString(3));
            searchResults.setLike(cursor.getString(4));
            searchResults.setDislike(cursor.getString(5));
            searchResults.setChannelId(cursor.getString(6));
            searchResults.setDirectory(cursor.getString(7));
            searchResults.setImageId(cursor.getString(8));
            searchResults.setImageURL(cursor.getString(9));
            // Index 13 is file; indexes 10 to 12 (favorite, vote, seen) are not copied into the
            // result.
            searchResults.setFileDetail(cursor.getString(13));
            cursor.close();
        }
        return searchResults;

    }

    /**
     * Returns true only when a row with this id and channel exists. An empty result, or any other
     * failure such as db not yet opened, is caught and gives false.
     */
    public boolean FeedExists(long rowId, String channelId) {

        String where = KEY_ROWID + "=" + rowId + " AND " + KEY_CHANNEL + "=?";
        Cursor cursor = null;
        try {
            cursor = db.query(true,
                    DATABASE_FEED_TABLE,
                    table_array_feed_exists,
                    where,
                    new String[]{channelId},
                    null,
                    null,
                    null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
                // reading from an empty cursor throws, so a missing row ends in the catch below
                Log.w("feed exists", " " + rowId + " " + cursor.getString(0));
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Finds the largest feed id below rowId in the directory, across all channels. With ids 5, 8
     * and 12, rowId 12 gives 8. rowId 5 gives 0, because reading the empty cursor throws and the
     * catch falls through to the final return.
     */
    public int getIdBelow(long rowId, Directory directory) {

        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT " + KEY_ROWID + " FROM "
                    + DATABASE_FEED_TABLE + " WHERE " + KEY_ROWID + "<" + rowId +
                    " AND " + KEY_DIRECTORY + " =? ORDER BY " + KEY_ROWID + " DESC LIMIT 1",
                    new String[]{String.valueOf(directory.getNum())});
            if (cursor != null) {
                cursor.moveToFirst();

                return cursor.getInt(0);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return 0;
    }

    /**
     * Looks up by the num column, not by id. When nothing matches it returns a Directory whose
     * fields were never set.
     */
    public Directory getDirectory(int num) throws SQLException {

        Directory directory = new Directory();

        Cursor cursor = db.query(true,
                DATABASE_DIRECTORY_TABLE,
                new String[]{
                        KEY_ROWID,
                        KEY_NAME,
                        KEY_NUM},
                KEY_NUM + "=" + num,
                null,
                null,
                null,
                null,
                null);
        if (cursor.moveToFirst()) {
            directory.setId(cursor.getString(0));
            directory.setName(cursor.getString(1));
            directory.setNum(cursor.getString(2));
        }
        cursor.close();
        return directory;
    }

    /**
     * Looks up by primary key. A missing id gives a Channel with no fields set.
     */
    public Channel getChannel(int rowId) throws SQLException {

        Channel channel = new Channel();

        Cursor cursor = db.query(true,
                DATABASE_CHANNEL_TABLE,
                new String[]{
                        KEY_ROWID,
                        KEY_NAME,
                        KEY_DIRECTORY,
                        KEY_URL},
                KEY_ROWID + "=" + rowId,
                null,
                null,
                null,
                null,
                null);
        if (cursor.moveToFirst()) {

            channel.setId(cursor.getString(0));
            channel.setChannelName(cursor.getString(1));
            channel.setDirectory(cursor.getString(2));
            channel.setURL(cursor.getString(3));
        }
        cursor.close();
        return channel;
    }

    /**
     * Matches the URL exactly as a bound parameter. A missing URL gives an empty Channel, so
     * callers that need to know whether it exists use channelExists.
     */
    public Channel getChannelByURL(String url) throws SQLException {
        Channel channel = new Channel();
        Cursor cursor = db.query(true,
                DATABASE_CHANNEL_TABLE,
                new String[]{
                        KEY_ROWID,
                        KEY_NAME,
                        KEY_DIRECTORY,
                        KEY_URL},
                KEY_URL + "=?",
                new String[]{url},
                null,
                null,
                null,
                null);

        if (cursor.moveToFirst()) {

            channel.setId(cursor.getString(0));
            channel.setChannelName(cursor.getString(1));
            channel.setDirectory(cursor.getString(2));
            channel.setURL(cursor.getString(3));
        }
        cursor.close();
        return channel;
    }

    /**
     * Works like FeedExists: a match returns true, and an empty cursor throws inside the try and
     * comes back as false.
     */
    public boolean channelExists(String url) {

        String where = KEY_URL + "=?";
        Cursor cursor = null;
        try {
            cursor = db.query(true,
                    DATABASE_CHANNEL_TABLE,
                    table_array_channel_exists,
                    where,
                    new String[]{url},
                    null,
                    null,
                    null,
                    null);

            if (cursor != null) {
                cursor.moveToFirst();
                Log.w("channel exists", "" + cursor.getString(0));
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) cursor.close();
        }
    }


    /**
     * A missing row gives a Setting with no fields set.
     */
    public Setting getSetting(int rowId) throws SQLException {

        Setting setting = new Setting();

        Cursor cursor = db.query(true,
                DATABASE_SETTING_TABLE,
                new String[]{
                        KEY_ROWID,
                        KEY_NAME,
                        KEY_NUM},
                KEY_ROWID + "=" + rowId,
                null,
                null,
                null,
                null,
                null);
        if (cursor.moveToFirst()) {

            setting.setId(cursor.getString(0));
            setting.setsetting(cursor.getString(1));
            setting.setNum(cursor.getString(2));
        }
        cursor.close();
        return setting;
    }

    /**
     * Overwrites every content column but leaves favorite, vote and seen alone. The where clause
     * has no channel filter, so every row with rowId is changed.
     */
    public boolean updateFeed(long rowId, SearchResults searchResults) {

        ContentValues args = new ContentValues();

        args.put(KEY_NAME, searchResults.getAuthor());
        args.put(KEY_FEED, searchResults.getContent());
        args.put(KEY_DATE, searchResults.getDate());
        args.put(KEY_LIKE, searchResults.getLike());
        args.put(KEY_DISLIKE, searchResults.getDisLike());
        args.put(KEY_CHANNEL, searchResults.getChannelId());
        args.put(KEY_DIRECTORY, searchResults.getDirectory());
        args.put(KEY_IMAGEID, searchResults.getImageId());
        args.put(KEY_IMAGEPREVIEW, searchResults.getImageURL());
        args.put(KEY_FILE, searchResults.getFileDetail());

        return db.update(DATABASE_FEED_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }


    /**
     * The numbers go into columns declared text, so SQLite stores them as text.
     */
    public boolean updateFeedLike(long rowId, long like, long dislike) {

        ContentValues args = new ContentValues();

        args.put(KEY_LIKE, like);
        args.put(KEY_DISLIKE, dislike);

        return db.update(DATABASE_FEED_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Sets seen to 1 on every row with rowId. Nothing here sets it back.
     */
    public boolean updateFeedSeen(long rowId) {

        ContentValues args = new ContentValues();

        args.put(KEY_SEEN, 1);

        return db.update(DATABASE_FEED_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * Stores 1 for true and 2 for false. isFavorite reads these back as LIKE and DISLIKE, and the
     * FAVORITES query picks up only 1.
     */
    public boolean set_favorite_feed(String channelId, long rowId, boolean favorite) {

        ContentValues args = new ContentValues();
        if (favorite)
            args.put(KEY_FAVORITE, 1);
        else
            args.put(KEY_FAVORITE, 2);

        return db.update(DATABASE_FEED_TABLE, args, KEY_ROWID + "=" + rowId + " AND " + KEY_CHANNEL + "=?",
                new String[]{String.valueOf(channelId)}) > 0;
    }

    /**
     * Same 1/2 coding as set_favorite_feed, limited to the given channel.
     */
    public boolean set_vote_feed(String channelId, long rowId, boolean vote) {

        ContentValues args = new ContentValues();
        if (vote)
            args.put(KEY_VOTE, 1);
        else
            args.put(KEY_VOTE, 2);

        return db.update(DATABASE_FEED_TABLE, args, KEY_ROWID + "=" + rowId + " AND " + KEY_CHANNEL + "=?",
                new String[]{String.valueOf(channelId)}) > 0;
    }

    /**
     * Stored 0, 1 and 2 map to NO_CONTENT, LIKE and DISLIKE. Any other value, or no matching row,
     * gives NO_CONTENT.
     */
    public Favorites has_vote(long rowId, String channelId) throws SQLException {

        Cursor cursor = db.query(true,
                DATABASE_FEED_TABLE,
                new String[]{
                        KEY_VOTE},
                KEY_ROWID + "=" + rowId + " AND " + KEY_CHANNEL + "=?",
                new String[]{String.valueOf(channelId)},
                null,
                null,
                null,
                null);

        if (cursor.moveToFirst()) {
            int stored = cursor.getInt(0);
            cursor.close();
            switch (stored) {
                case 0:
                    return Favorites.NO_CONTENT;
                case 1:
                    return Favorites.LIKE;
                case 2:
                    return Favorites.DISLIKE;
                default:
                    break;
            }
        }
        cursor.close();
        return Favorites.NO_CONTENT;
    }

    /**
     * Unlike has_vote, this does not filter by channel, so it reads whichever row with rowId comes
     * first.
     */
    public Favorites isFavorite(long rowId) throws SQLException {
        Cursor cursor = db.query(true,
                DATABASE_FEED_TABLE,
                new String[]{
                        KEY_FAVORITE},
                KEY_ROWID + "=" + rowId,
                null,
                null,
                null,
                null,
                null);

        if (cursor.moveToFirst()) {
            int stored = cursor.getInt(0);
            cursor.close();
            switch (stored) {
                case 0:
                    return Favorites.NO_CONTENT;
                case 1:
                    return Favorites.LIKE;
                case 2:
                    return Favorites.DISLIKE;
                default:
                    break;
            }
        }
        cursor.close();
        return Favorites.NO_CONTENT;
    }

    /**
     * The order matches the stored codes 0, 1 and 2 that has_vote and isFavorite translate.
     */
    public enum Favorites {NO_CONTENT, LIKE, DISLIKE}

    /**
     * NORMAL has no case of its own in getAllFeeds and goes to the default query.
     */
    public enum Direction {UP, DOWN, NORMAL, FAVORITES, SEEN}

}
