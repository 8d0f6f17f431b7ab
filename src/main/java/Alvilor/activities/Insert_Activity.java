/*
 * Reads a name and URL from the activity_insert form, checks that the URL parses, and stores a
 * Channel tagged with the language number from the "Setting" preferences. It then returns
 * RESULT_OK so the calling screen refreshes its pages.
 */
package Alvilor.activities;

import Alvilor.R;
import Alvilor.adapters.DBAdapter;
import Alvilor.classes.Channel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.sql.SQLException;

import okhttp3.HttpUrl;

/**
 * Adds a channel by name and address under the current content language.
 */
public class Insert_Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert);
    }

    public void onSend(View view) {
        String name = ((EditText) findViewById(R.id.nameEditText)).getText().toString().trim();
        // The URL field has the id jokeEditText.
        String url = ((EditText) findViewById(R.id.jokeEditText)).getText().toString().trim();
        // The same rule as FeedController.start, so a stored channel can be opened.
        if (HttpUrl.parse(url) == null) {
            Snackbar.make(view, R.string.notvalidurl, Snackbar.LENGTH_LONG).show();
            return;
        }
        // "2" is used when no language number has been stored yet.
        String language = getSharedPreferences("Setting", MODE_PRIVATE).getString("joke_lan_num", "2");
        DBAdapter db = new DBAdapter(this);
        try {
            db.open();
            // The id is passed as null, and the language number fills the directory argument.
            db.insertChannel(new Channel(name, null, language, url));
            db.close();
            setResult(RESULT_OK);
            finish();
        } catch (SQLException e) {
            // On an SQLException no result is set and the screen stays open with the problem
            // message.
            Snackbar.make(view, R.string.problem, Snackbar.LENGTH_LONG).show();
        }
    }
}
