/*
 * Lets the user choose the app's display language from a fixed list, choose a content language
 * from a list downloaded from the server, clear the feed and channel tables, and see and empty an
 * image folder on external storage. The content-language path runs get_languages, which opens a
 * progress dialog and starts ReadLanguageTask. That task's onPostExecute replaces the directory
 * table with the downloaded rows and calls show_languages, which reads them back into a dialog and
 * stores the choice in the "Setting" preferences. The folder path chains background tasks:
 * ReadImagesSize writes the size onto the clean button, and DeleteImageFiles deletes the files and
 * then starts ReadImagesSize again. The table reset and the content-language choice set RESULT_OK
 * for the caller.
 */
package Alvilor.activities;

import Alvilor.R;
import Alvilor.adapters.DBAdapter;
import Alvilor.classes.Directory;
import Alvilor.utils.ConnectionDetector;
import Alvilor.utils.Json_Helper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The settings screen: choose a content language from the server list, reset the feed and channel
 * tables, and show and delete the size of the AlviLor image folder.
 */
public class Setting_Activity extends AppCompatActivity
{
    Button select_button;
    /**
     * Opened by get_languages and dismissed by show_languages or by the task's error handlers, so
     * it stays up for the whole download and the table rewrite.
     */
    ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        // Kept in a final local so the click listener can pass the activity, not the listener, as
        // the dialog context.
        final Context context = this;
        select_button = findViewById(R.id.select_btn);
        Button clean_btn = findViewById(R.id.btn_database_cache);
        Button app_lan_select_btn = findViewById(R.id.app_lan_select_btn);
        // The null check lets a layout without this button still load.
        if(app_lan_select_btn != null)app_lan_select_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                show_app_languages();
            }
        });
        Button force_btn = findViewById(R.id.btn_image_cache);

        // Perform action on click
        select_button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                get_languages(context);
            }
        });

        if(clean_btn != null)clean_btn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // clear the feed and channel tables
                DBAdapter db = new DBAdapter(getApplicationContext());
                // The tables are reset only after open succeeds. Any exception skips the message,
                // the close and the result, and is only logged.
                try
                {
                    db.open();
                    db.ResetFeedTable();
                    db.ResetChannelTable();
                    showMessage(getResources().getString(R.string.database_clean));
                    db.close();
                    // Reports RESULT_OK to the launching activity once both tables have been
                    // reset.
                    setResult(RESULT_OK);
                } catch (Exception ee)
                {
                    Log.w("sql Intro page", ee.getLocalizedMessage());
                }
            }
        });

        // Placeholder label until ReadImagesSize's onPostExecute replaces it with the measured
        // size.
        force_btn.setText(getResources().getString(R.string.Calculating));
        // start the image size calculator
        new ReadImagesSize().execute();

        force_btn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                // Deletion runs off the main thread, and the size is measured again when it
                // finishes.
                new DeleteImageFiles().execute();
            }
        });
    }

    /**
     * Sums only the plain files directly inside AlviLor, so subfolders are not counted, and creates
     * the folder if it is missing. Returns "" only if the folder still does not exist afterwards.
     */
    public String folderSize()
    {
        File directory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AlviLor");
        if (!directory.exists()) directory.mkdir();
        if (directory.exists())
        {
            File[] files = directory.listFiles();
            long length = 0;
            for (File file : files)
            {
                if (file.isFile()) length += file.length();
            }
            // Uses decimal units with integer division. For example, 2,500,000 bytes gives 2 and
            // returns "2 mb", while 800,000 bytes gives 0 and falls through to "800 kb".
            long size = length / 1000000;
            if (size >= 1) return size + " mb";
            return length / 1000 + " kb";
        }
        return "";
    }

    /**
     * Deletes every entry in AlviLor and returns true whatever happens; a failed delete only shows
     * as "false" in the log.
     */
    public Boolean delete_files()
    {
        // The same folder path that folderSize builds from the external storage root.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/AlviLor");
        for (File file : dir.listFiles())
        {
            boolean deleted = file.delete();
            Log.w("file ", "" + deleted);
        }
        return true;
    }

    /**
     * Checks connectivity first. When offline it shows a message only, and neither the dialog nor
     * the task is started.
     */
    public void get_languages(Context context)
    {

        ConnectionDetector conn=new ConnectionDetector(getApplicationContext());
        Boolean isInternetPresent = conn.isConnectingToInternet();
        if (isInternetPresent) {
            // Indeterminate, non-cancelable only by its own flag; it stays until show_languages or
            // an error path dismisses it.
            progress = ProgressDialog.show(context, getResources().getString(R.string.connecting), getResources().getString(R.string.wait), true);
            new ReadLanguageTask().execute("https://api.example/get_language.php");
        }
        else
        {
            showMessage(getResources().getString(R.string.connect));
        }
    }

    public void showMessage(String msg){
        Snackbar.make(findViewById(R.id.coordinatorLayout), msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    /**
     * Sets the app's display language, separate from the content language stored by
     * show_languages. The chosen name maps to a language tag, which AppCompatDelegate applies to
     * the whole application.
     */
    public void show_app_languages()
    {
        List<String> languages = new ArrayList<String>();
        languages.add("English");
        languages.add("Persian");

        Map<String, String> languageTags = new HashMap<String, String>();
        languageTags.put("English","en");
        languageTags.put("Persian","fa");
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        languages);
        final Dialog dialog = new Dialog(this);
        // requestFeature has to be called before setContentView, which is why it comes first here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_language_dialog);
        dialog.setTitle(getResources().getString(R.string.select_language));
        final ListView lv = dialog.findViewById(R.id.lv);
        lv.setAdapter(arrayAdapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the names list, and the name looks up its tag; for example,
            // position 1 gives "Persian" and then "fa".
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(languageTags.get(languages.get(position))));
            dialog.dismiss();
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Reads directory rows in cursor order, takes column 1 as each label, and shows them in a
     * dialog. The number saved on selection is the list position plus one, not a value read from
     * the row.
     */
    public void show_languages()
    {
        progress.dismiss();
        DBAdapter db = new DBAdapter(this);
        List<String> languages = new ArrayList<String>();

        try
        {
            db.open();
            Cursor c = db.getAllDirectories();
            // The do-while adds the row the cursor is on before moving, so the first row is
            // included.
            c.moveToFirst();
            // looping through all rows and adding to list
            do {
                languages.add(c.getString(1));

            } while (c.moveToNext());
            c.close();

            db.close();
        } catch (Exception ee)
        {
            Log.w("sql Intro page", ee.getLocalizedMessage());
        } finally
        {
            // close runs again in finally so the database is also closed when reading throws.
            db.close();
        }
        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<String>(
                        this,
                        android.R.layout.simple_list_item_1,
                        languages);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.select_language_dialog);
        dialog.setTitle(getResources().getString(R.string.select_language));

        final ListView lv = dialog.findViewById(R.id.lv);
        lv.setAdapter(arrayAdapter);

        lv.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view,
                                    int position, long id) {
                    Context context = parent.getContext();
                    try
                    {
                        SharedPreferences sp = context.getSharedPreferences("Setting", MODE_PRIVATE);
                        SharedPreferences.Editor spe = sp.edit();
                        // The label is saved under joke_lan and its 1-based position under
                        // joke_lan_num; for example, picking the third entry stores "3".
                        String new_lan = parent.getItemAtPosition(position).toString();
                        spe.putString("joke_lan", new_lan);
                        spe.putString("joke_lan_num", String.valueOf(position+1));

                        // apply writes asynchronously; the dialog closes and RESULT_OK is set
                        // without waiting for the write.
                        spe.apply();
                        dialog.dismiss();
                        setResult(RESULT_OK);
                    } catch (Exception ee)
                    {
                        Log.w("setting page", ee.getLocalizedMessage());
                    }
            }

        });
        dialog.setCancelable(true);
        dialog.show();
    }

    //read the size of the AlviLor folder to show the size on clean button
    private class ReadImagesSize extends AsyncTask<Void, Void, String>
    {
        protected String doInBackground(Void... v)
        {
            // Runs off the main thread because folderSize may create the folder and then scans it.
            return folderSize();
        }

        /**
         * Back on the main thread, puts the size after the clean label, for example the clean
         * string followed by "3 mb".
         */
        protected void onPostExecute(String str)
        {
            ((Button) findViewById(R.id.btn_image_cache)).setText(getResources().getString(R.string.clean) + " " + str);
        }
    }

    // delete image files
    private class DeleteImageFiles extends AsyncTask<Void, Void, Boolean> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Boolean doInBackground(Void... v) {
            return delete_files();
        }

        /**
         * Starting the size task here means the button label changes only after deletion has
         * finished.
         */
        protected void onPostExecute(Boolean result) {
            // re calculate the folder size
            new ReadImagesSize().execute();
        }
    }

    // read_directory_task to get the list of language channels
    private class ReadLanguageTask extends AsyncTask<String, Void, String>
    {
        protected String doInBackground(String... urls)
        {
            Json_Helper helper = new Json_Helper();
            // Only the first URL is fetched, and the raw response text goes to onPostExecute on
            // the main thread.
            return helper.readJson(urls[0]);
        }

        /**
         * Each element needs string fields "id" and "lan". A parse error or a missing key stops
         * the loop, and show_languages is then never called; the progress dialog is dismissed.
         */
        protected void onPostExecute(String json)
        {
            try {
                JSONArray jr = new JSONArray(json);
                JSONObject jsonObj;
                Directory directory;
                DBAdapter db = new DBAdapter(getApplicationContext());
                try
                {
                    db.open();
                    // The whole directory table is cleared before inserting, so the list holds
                    // only this download's rows. If a later element fails, the rows inserted
                    // before it stay.
                    db.ResetDirectoryTable();
                    for (int i = 0; i < jr.length(); i++) {
                        jsonObj = jr.getJSONObject(i);
                        directory = new Directory();
                        directory.setNum(jsonObj
                                .getString("id"));
                        directory.setName(jsonObj
                                .getString("lan"));
                        db.insertDirectory(directory);
                    }
                    // Closed before show_languages, which opens its own DBAdapter to read back the
                    // rows just written.
                    db.close();
                    show_languages();
                } catch (SQLException se)
                { se.printStackTrace(); progress.dismiss();}
                finally
                { db.close();}

            } catch (Exception e) {
                // The JSON parse and any non-SQL failure end here, so the dialog is still
                // dismissed when the response is not a valid array.
                e.printStackTrace();
                progress.dismiss();
            }
        }


    }
}
