/*
 * Runs a two-step SMS check for a phone number: the first press of the main button asks the server
 * to send a code, and after a successful send the same button submits the typed code. The sendSMS
 * flag records which step is active. initView sets it back to the send step and hides the code
 * field and the resend link; a successful send shows them and clears the flag. The first request
 * uses the type taken from the intent's "forget" extra, while the resend and forgot-password links
 * send the fixed types "0" and "1". When the code is confirmed, user fields from the response are
 * saved into the stored settings row before SignUpPage opens.
 */
package Alvilor.activities;

import Alvilor.R;
import Alvilor.data.SettingsModel;
import Alvilor.net.netControllers.LoginRegisterController;
import Alvilor.net.netIntefaces.MainController;
import Alvilor.net.netModels.UserModel;
import Alvilor.net.netQuery.LoginRegisterQuery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import retrofit2.Response;

public class SMSPage extends AppCompatActivity
{
    Button sendSMSBtn;
    EditText phoneNumber,code;
    TextView sendAgain,forgetPass,signIn;
    /**
     * True while the next press of the main button should request an SMS; false once a code has
     * been sent and the press should confirm it.
     */
    private Boolean sendSMS;
    String forget;
    SettingsModel setting;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smspage);

        sendSMSBtn = findViewById(R.id.sendSmsBtn);
        phoneNumber = findViewById(R.id.phoneEdit);
        code = findViewById(R.id.codeEdit);
        sendAgain = findViewById(R.id.sendAgainLink);
        forgetPass = findViewById(R.id.forgotPassLink);
        signIn = findViewById(R.id.ahaTxt);

        // Settings are kept as one row with id 1; the confirmation callback writes login data into
        // this object and saves it.
        setting = SettingsModel.findById(SettingsModel.class, 1L);
        initView();
        // The extra defaults to false, so a launch without it sends type "0".
        if(getIntent().getBooleanExtra("forget",false))
            forget = "1";
        else
            forget = "0";
        String phone = getIntent().getStringExtra("phone");
        // Prefills the number passed by the caller; a missing extra gives null, which the field
        // shows as empty.
        phoneNumber.setText(phone);

        signIn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(getBaseContext(),SignInPage.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
            }
        });

        sendAgain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                sendSMS(phoneNumber.getText().toString(), "0");
            }
        });

        forgetPass.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Goes back to the send step first, so the code field stays hidden unless this new
                // request succeeds.
                initView();
                sendSMS(phoneNumber.getText().toString(), "1");
            }
        });
        sendSMSBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Which request runs depends only on the flag, and only a successful send response
                // turns it false.
                if (sendSMS)
                    sendSMS(phoneNumber.getText().toString(), forget);
                else
                {
                    LoginRegisterController loginRegisterController = new LoginRegisterController(new MainController()
                    {
                        @Override
                        public <T> void onResponse(Response<T> response)
                        {
                            LoginRegisterQuery body = (LoginRegisterQuery) response.body();
                            // Every user in the response overwrites the same four fields, so with
                            // several entries the last one wins. With an empty list only save
                            // runs, and isLogged keeps its earlier value.
                            for (UserModel user : body.getData())
                            {
                                setting.isLogged = true;
                                setting.api_token = user.getApi_token();
                                setting.name = user.getName();
                                setting.email = user.getEmail();
                            }
                            setting.save();
                            Intent intent = new Intent(getBaseContext(), SignUpPage.class);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onAuthenticateFail()
                        {
                            show_msg("auth fail");
                        }

                        @Override
                        public void onInputFail()
                        {
                            show_msg(getString(R.string.wrong_input));
                        }

                        @Override
                        public <T> void onError(Response<T> response)
                        {
                            LoginRegisterQuery body = (LoginRegisterQuery) response.body();
                            show_msg(body.getMessage());
                        }
                    });
                    // Both values are trimmed, so spaces typed around them are not sent.
                    loginRegisterController.confirmSMS(phoneNumber.getText().toString().trim(), code.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Called in onCreate before the intent extras are read, and again by the forgot-password link.
     * It changes only the flag and the visibility of the two views, not the button text.
     */
    private void initView()
    {
        sendSMS = true;
        sendAgain.setVisibility(View.GONE);
        code.setVisibility(View.GONE);
    }

    /**
     * Every call builds a new controller whose callbacks update this activity's views. A success
     * switches the screen to the confirm step with the confirmCode label; failures show a fixed
     * text or the server's message through show_msg.
     */
    public void sendSMS(String phone,String type)
    {
        LoginRegisterController loginRegisterController = new LoginRegisterController(new MainController()
        {
            @Override
            public <T> void onResponse(Response<T> response)
            {
                sendAgain.setVisibility(View.VISIBLE);
                code.setVisibility(View.VISIBLE);
                sendSMSBtn.setText(getString(R.string.confirmCode));
                sendSMS = false;
            }

            @Override
            public void onAuthenticateFail()
            {
                show_msg("auth fail");
            }

            @Override
            public void onInputFail()
            {
                show_msg(getString(R.string.wrong_input));
            }

            @Override
            public <T> void onError(Response<T> response)
            {
                LoginRegisterQuery body = (LoginRegisterQuery) response.body();
                 show_msg(body.getMessage());
            }
        });
        // Only the phone is trimmed; the type is sent as given.
        loginRegisterController.sendSMS(phone.trim(), type);

    }

    /**
     * Hides the keyboard first when a view has focus, so the keyboard does not cover the Snackbar,
     * which is attached to the phone field.
     */
    public void show_msg(String msg)
    {
        View view = this.getWindow().getCurrentFocus();
        if (view != null)
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        Snackbar.make(phoneNumber, msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

}
