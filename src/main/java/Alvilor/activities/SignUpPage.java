/*
 * Collects a name and a password typed twice, checks them locally, and sends a register request
 * through LoginRegisterController with the api_token already held in the settings record with id
 * 1. Results come back through the MainController callbacks. Failures show short toasts. A
 * successful response marks the user logged in, stores the name, saves the settings and opens
 * Main_Activity in place of this screen.
 */
package Alvilor.activities;

import Alvilor.R;
import Alvilor.data.SettingsModel;
import Alvilor.net.netControllers.LoginRegisterController;
import Alvilor.net.netIntefaces.MainController;
import Alvilor.net.netModels.UserModel;
import Alvilor.net.netQuery.LoginRegisterQuery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import retrofit2.Response;

public class SignUpPage extends AppCompatActivity implements MainController {
    /**
     * Settings record with id 1: its api_token is sent with the registration, and onResponse
     * updates and saves it.
     */
    SettingsModel setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setting = SettingsModel.findById(SettingsModel.class, 1L);

        final EditText nameTxt = findViewById(R.id.nameTxt);
        final EditText password = findViewById(R.id.pass1);
        final EditText confirmPassword = findViewById(R.id.pass2);
        Button button = findViewById(R.id.CompleteAccountBtn);


        final LoginRegisterController lc = new LoginRegisterController(this);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nameText = nameTxt.getText().toString().trim();
                String passTxt = password.getText().toString().trim();
                // All three fields are trimmed before any check, so spaces around a password are
                // dropped and do not count toward the match.
                String confirmPassTxt = confirmPassword.getText().toString().trim();

                // Checks run in order and stop at the first failure: empty name, empty password,
                // empty confirmation, then a mismatch; for example "abc" and "abd" pass the first
                // three and show passesNotMatch.
                if (nameText.isEmpty()) {
                    Snackbar.make(view, R.string.emptyName, Snackbar.LENGTH_LONG).setAction("Action",
                            null).show();
                } else if (passTxt.isEmpty()) {
                    Snackbar.make(view, R.string.emtyPass, Snackbar.LENGTH_LONG).setAction("Action",
                            null).show();
                } else if (confirmPassTxt.isEmpty()) {
                    Snackbar.make(view, R.string.emtyConfirmPass, Snackbar.LENGTH_LONG).setAction("Action",
                            null).show();
                } else if (!passTxt.equals(confirmPassTxt)) {
                    Snackbar.make(view, R.string.passesNotMatch, Snackbar.LENGTH_LONG).setAction("Action",
                            null).show();
                } else {
                    // The token is read from the record loaded in onCreate, at the moment of the
                    // tap.
                    lc.register(SignUpPage.this.setting.api_token, nameText, passTxt);
                }
            }
        });
    }


    @Override
    public void onAuthenticateFail() {
        Toast.makeText(this, "auf", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onInputFail() {
        Toast.makeText(this, "in", Toast.LENGTH_SHORT).show();
    }

    @Override
    public <T> void onResponse(Response<T> response) {
        LoginRegisterQuery res = (LoginRegisterQuery) response.body();
        // Each returned user sets the logged flag and overwrites the name; token and email are not
        // touched here, so they keep the values already stored.
        for (UserModel u : res.getData()) {
            this.setting.isLogged = true;
            this.setting.name = u.getName();
        }
        this.setting.save();
        // Main_Activity is started and then this screen is finished, so it is gone from the back
        // stack once the user is in.
        Intent toMainActivity = new Intent(this.getBaseContext(), Main_Activity.class);
        this.startActivity(toMainActivity);
        this.finish();
    }

    @Override
    public <T> void onError(Response<T> response) {
        Toast.makeText(this, "err", Toast.LENGTH_SHORT).show();
    }
}
