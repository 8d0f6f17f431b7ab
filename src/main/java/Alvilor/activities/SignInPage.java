/*
 * Shows a phone-and-password login screen and sends the credentials through a
 * LoginRegisterController that reports back to this activity through the MainController callbacks.
 * On success it copies the returned user fields into the settings record with id 1, saves it and
 * closes the screen. Two text links open SMSPage, one with a forget flag and the typed phone
 * number. The settings record is loaded in onCreate and written in onResponse, so the login button
 * is only wired up after the record has been read.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import retrofit2.Response;

public class SignInPage extends AppCompatActivity implements MainController {
    /**
     * Settings record with id 1, read once in onCreate; onResponse overwrites its login fields and
     * saves it.
     */
    SettingsModel setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_page);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setting = SettingsModel.findById(SettingsModel.class, 1L);
        final EditText phone = findViewById(R.id.phone);
        final EditText password = findViewById(R.id.password);
        Button button = findViewById(R.id.LoginBtn);
        TextView aha = findViewById(R.id.AhaTxt);
        TextView forget = findViewById(R.id.ForgetPasswordTxt);

        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Go to forget Password page with phone number ;
                Intent intent = new Intent(SignInPage.this.getBaseContext(), SMSPage.class);
                // Passes the forget flag and whatever is in the phone field, even an empty string,
                // so SMSPage gets both the mode and the number.
                intent.putExtra("forget", true);
                intent.putExtra("phone", phone.getText().toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                SignInPage.this.startActivity(intent);
            }
        });


        // One controller is built per screen and reused by every tap; it is given this activity as
        // the MainController that receives the outcome.
        final LoginRegisterController lc = new LoginRegisterController(this);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Both fields are trimmed, so input made only of spaces counts as empty and never
                // reaches the controller.
                String phoneTxt = phone.getText().toString().trim();
                String passwordTxt = password.getText().toString().trim();

                // Checks run in order and stop at the first problem: an empty phone is reported
                // before an empty password, and only when both are filled is login called.
                if (phoneTxt.isEmpty()) {
                    Snackbar.make(view, R.string.emptyPhone, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else if (passwordTxt.isEmpty()) {
                    Snackbar.make(view, R.string.emtyPass, Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    lc.login(phoneTxt, passwordTxt);
                }

            }
        });
        aha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Go to SMSPage
                Intent intent = new Intent(SignInPage.this.getBaseContext(), SMSPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                SignInPage.this.startActivity(intent);
            }
        });
    }

    @Override
    public void onAuthenticateFail() {
        /*
        Authentication failed
         */
    }

    @Override
    public void onInputFail() {
        /*
        Inputs have some problem
         */
    }

    @Override
    public <T> void onResponse(Response<T> response) {
        /*
        Response get successfully from server
         */
        LoginRegisterQuery res = (LoginRegisterQuery) response.body();
        // Every user in the response overwrites the same four settings fields, so with two users
        // the second one's token, name and email are kept; with an empty list nothing changes but
        // the record is still saved.
        for (UserModel u : res.getData()) {
            this.setting.isLogged = true;
            this.setting.api_token = u.getApi_token();
            this.setting.name = u.getName();
            this.setting.email = u.getEmail();
        }
        // Saving after the loop persists the new values before finish closes this screen and
        // returns to the previous one in the task.
        this.setting.save();
        this.finish();
    }


    @Override
    public <T> void onError(Response<T> response) {
        Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
    }
}
