/*
 * Robolectric tests that drive the account screens the way a user would: they type into fields,
 * click buttons, then check which activity opens next and what SettingsModel holds. Screens are
 * built and followed through Support's start and follow helpers. Steps whose outcome arrives
 * asynchronously use waitFor or idleFor before asserting. Permission is granted before each test,
 * and snackbars are cleared after it, so the texts read by a later check belong to the current
 * test.
 */
package Alvilor;

import static Alvilor.Support.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Alvilor.activities.Main_Activity;
import Alvilor.activities.SMSPage;
import Alvilor.activities.SignInPage;
import Alvilor.activities.SignUpPage;
import Alvilor.activities.SplashScreenActivity;
import Alvilor.data.SettingsModel;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Jobs 1 to 4: start, sign in, phone code, complete account. */
@RunWith(AndroidJUnit4.class)
public class AccountTest {
    /** Lets this test's snackbars go, so that none is shown when a later test starts one. */
    @After
    public void endSnackbars() {
        dismissSnackbars();
    }

    @Before
    public void grant() {
        // Granted before every test so that no screen under test finds the storage permission
        // denied.
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens a fresh sign-in page, types Support's PHONE and the given password, then presses
     * login. The outcome arrives later, so callers wait on or inspect the returned page.
     */
    private static SignInPage signIn(String password) {
        SignInPage page = start(SignInPage.class);
        type(page, R.id.phone, PHONE);
        type(page, R.id.password, password);
        page.findViewById(R.id.LoginBtn).performClick();
        return page;
    }

    @Test
    public void startWithoutAccountOpensSignIn() {
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        follow(splash, SignInPage.class);
        // After handing over to sign-in, the splash finishes itself, and with no stored account
        // the login flag stays false.
        assertTrue(splash.isFinishing());
        assertFalse(settings().isLogged);
    }

    @Test
    public void startWithKnownTokenOpensMainScreen() {
        settings();
        // The correct password finishes the sign-in page and stores a token; a new splash then
        // goes straight to Main_Activity.
        waitFor(signIn(PASSWORD)::isFinishing);
        follow(start(SplashScreenActivity.class), Main_Activity.class);
    }

    @Test
    public void startOfflineOffersRetry() {
        // Offline, the splash shows the retry button and the network message and starts no
        // activity, yet a settings row with id 1 still exists.
        offline();
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.retryBtn).getVisibility());
        assertTrue(texts(splash).contains(string(R.string.network_not_available)));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertNotNull(SettingsModel.findById(SettingsModel.class, 1L));
    }

    @Test
    public void signInChecksFieldsAndStoresTheAccount() {
        settings();
        SignInPage empty = start(SignInPage.class);
        empty.findViewById(R.id.LoginBtn).performClick();
        assertTrue(texts(empty).contains(string(R.string.emptyPhone)));

        SignInPage wrong = signIn("wrong");
        // A wrong password leaves the page open; idleFor gives the reply time to arrive before the
        // check that no token was stored.
        idleFor(1500);
        assertFalse(wrong.isFinishing());
        assertNull(settings().api_token);

        waitFor(signIn(PASSWORD)::isFinishing);
        SettingsModel setting = settings();
        assertTrue(setting.isLogged);
        assertEquals(40, setting.api_token.length());
        assertEquals("sara@example.com", setting.email);

        // With a phone typed in, the forget-password link opens SMSPage with the forget extra set
        // to true, and the other link also opens SMSPage.
        SignInPage links = start(SignInPage.class);
        type(links, R.id.phone, PHONE);
        links.findViewById(R.id.ForgetPasswordTxt).performClick();
        assertTrue(follow(links, SMSPage.class).getIntent().getBooleanExtra("forget", false));
        links.findViewById(R.id.AhaTxt).performClick();
        follow(links, SMSPage.class);
    }

    /** Sends a code to a new phone and confirms it; returns the page that opens. */
    private static SignUpPage confirmNewPhone() throws Exception {
        settings();
        // The remainder of the clock's nanoseconds makes each run very likely to use an unused
        // number. For example, nanoTime 123456789012 gives 0935 followed by 6789012. Remainders
        // below a million give a shorter phone.
        String phone = "0935" + System.nanoTime() % 10000000;
        SMSPage page = start(SMSPage.class);
        type(page, R.id.phoneEdit, phone);
        Button button = page.findViewById(R.id.sendSmsBtn);
        button.performClick();
        // After the code is sent, the same button becomes the confirm button, and the code field
        // and the send-again link become visible.
        waitFor(() -> page.findViewById(R.id.codeEdit).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.sendAgainLink).getVisibility());
        assertEquals(string(R.string.confirmCode), button.getText().toString());

        // A wrong code must bring up the server's message before the right one, fetched with
        // smsCode for this phone, is sent.
        type(page, R.id.codeEdit, "wrong");
        button.performClick();
        waitFor(() -> texts(page).contains("Wrong code."));

        type(page, R.id.codeEdit, smsCode(phone));
        button.performClick();
        return follow(page, SignUpPage.class);
    }

    @Test
    public void phoneCodeConfirmsAndOpensSignUp() throws Exception {
        confirmNewPhone();
        // Confirming a phone logs the user in with a token of the same length that signing in
        // gives.
        assertTrue(settings().isLogged);
        assertEquals(40, settings().api_token.length());

        SMSPage reset = start(SMSPage.class);
        type(reset, R.id.phoneEdit, "0999999");
        // Snackbars left from earlier steps are cleared, so the check below can only match the
        // reply to the reset link.
        dismissSnackbars();
        reset.findViewById(R.id.forgotPassLink).performClick();
        waitFor(() -> texts(reset).contains("No account for this phone."));
    }

    @Test
    public void completeAccountChecksInOrderAndRegisters() throws Exception {
        SignUpPage page = confirmNewPhone();
        // Each row fills in one more field than the one before, so each click trips the next rule
        // in turn: name, password, confirmation, then mismatch. messages is indexed in step with
        // these rows.
        String[][] steps = {{"", "", ""}, {"Omid", "", ""}, {"Omid", "pw1", ""}, {"Omid", "pw1", "pw2"}};
        int[] messages = {R.string.emptyName, R.string.emtyPass, R.string.emtyConfirmPass, R.string.passesNotMatch};
        for (int i = 0; i < steps.length; i++) {
            type(page, R.id.nameTxt, steps[i][0]);
            type(page, R.id.pass1, steps[i][1]);
            type(page, R.id.pass2, steps[i][2]);
            // Clearing the previous snackbar makes each assertion see only the message from this
            // click.
            dismissSnackbars();
            page.findViewById(R.id.CompleteAccountBtn).performClick();
            assertTrue(texts(page).contains(string(messages[i])));
        }
        // Setting the confirmation equal to the password passes every check, so the account is
        // completed, the main screen opens and the name is saved to settings.
        type(page, R.id.pass2, "pw1");
        page.findViewById(R.id.CompleteAccountBtn).performClick();
        follow(page, Main_Activity.class);
        assertEquals("Omid", settings().name);
    }
}
