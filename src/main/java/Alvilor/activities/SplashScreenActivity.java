/*
 * Acts as the launch screen. It first makes sure the storage write permission is held, then loads
 * or creates the settings record with id 1 and sends a feed request with its token. When the
 * network is down it shows a retry button and an indefinite snackbar, and both simply call
 * sendData again. A successful response opens Main_Activity and closes the splash, while an
 * authentication failure clears the stored login and opens SignInPage. The order is permission,
 * then initApp, then sendData, because sendData uses the views and settings that initApp sets.
 */
package Alvilor.activities;

import Alvilor.R;
import Alvilor.data.SettingsModel;
import Alvilor.net.netControllers.FeedController;
import Alvilor.net.netIntefaces.MainController;
import Alvilor.net.netQuery.FeedQuery;
import Alvilor.utils.NetworkUtil;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.material.snackbar.Snackbar;

import retrofit2.Response;

public class SplashScreenActivity extends AppCompatActivity implements MainController {

    /**
     * Request code that links the permission prompt to its answer in onRequestPermissionsResult.
     */
    private final static int REQUEST_CODE_STORAGE = 1024;
    private static final boolean AUTO_HIDE = true;
    SettingsModel setting;
    private View mContentView;
    private Button retryBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // The crash extra only adds a toast; startup continues the same way either way.
        boolean crashed = getIntent().getBooleanExtra("crash", false);
        if (crashed) {
            Toast.makeText(this, "App restarted after crash", Toast.LENGTH_SHORT).show();
        }
        checkStoragePermission();
    }

    /**
     * Runs only once storage permission is held, called either straight from
     * checkStoragePermission or after the user grants it.
     */
    public void initApp() {
        this.setting = SettingsModel.findById(SettingsModel.class, 1L);
        // On first launch no record exists, so a default one is created and saved before sendData
        // reads its token.
        if (this.setting == null) {
            this.setting = new SettingsModel();
            this.setting.save();
        }
        mContentView = findViewById(R.id.fullscreen_content);
        retryBtn = findViewById(R.id.retryBtn);
        // The retry button and the snackbar action both call sendData, so each tap repeats the
        // connectivity check.
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendData();
            }
        });
        this.sendData();
    }


    public void sendData() {
        // send the request when the network is available
        if (NetworkUtil.isNetworkAvailable(this.getBaseContext())) {
            FeedController controller = new FeedController(this);
            // The stored token goes with the feed request; after resetSettings it is an empty
            // string.
            controller.start("https://alvilor.example/", this.setting.api_token);
        } else {
            retryBtn.setVisibility(View.VISIBLE);
            Snackbar.make(mContentView, R.string.network_not_available, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.retry, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendData();
                        }
                    }).show();
        }
    }


    @Override
    public void onAuthenticateFail() {
        Toast.makeText(this, "access denied", Toast.LENGTH_SHORT).show();
        // A rejected token means the stored login is no longer usable, so it is cleared and the
        // user is sent to sign in.
        this.resetApplication();
    }

    @Override
    public void onInputFail() {
        Toast.makeText(this, "input denied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public <T> void onResponse(Response<T> response) {
        FeedQuery data = (FeedQuery) response.body();
        data.getData();
        Log.e("TAG", "let's go in");
        showChildPage();
    }

    public void resetApplication() {
        // Change the settings to default

        this.resetSettings();
        // return to SignInPage
        Intent intent = new Intent(this, SignInPage.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Reloads the record instead of using the field, so it works even if initApp never ran. A
     * missing record is created with defaults; an existing one has isLogged set false and its
     * token, email, name and local password blanked.
     */
    public void resetSettings() {
        SettingsModel setting = SettingsModel.findById(SettingsModel.class, 1L);
        if (setting == null) {
            setting = new SettingsModel();
            setting.save();
        } else {
            setting.isLogged = false;
            setting.api_token = "";
            setting.email = "";
            setting.name = "";
            setting.localPassword = "";
            setting.save();
        }

    }

    public void checkStoragePermission() {
        // If the permission is missing, the prompt is shown and initApp waits for
        // onRequestPermissionsResult; if it is already held, the app starts at once.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_STORAGE);
            // permission not granted
        } else {
            initApp();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only a matching request code with the first result granted starts the app. A denial, or
        // the empty result array Android gives when the request is cancelled, leaves the splash
        // without sending anything.
        if (requestCode == REQUEST_CODE_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Storage permission granted s", Toast.LENGTH_SHORT).show();
            initApp();
        } else {
            Toast.makeText(this, "App Can not work permission denied y", Toast.LENGTH_SHORT).show();
        }
        Toast.makeText(this, "Storage permission granted z", Toast.LENGTH_SHORT).show();
    }

    private void showChildPage() {
        // Finishing the splash keeps Back in Main_Activity from returning here.
        startActivity(new Intent(this, Main_Activity.class));
        finish();
    }

    @Override
    public <T> void onError(Response<T> response) {

    }
}
