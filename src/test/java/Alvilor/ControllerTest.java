/*
 * Checks which MainController callback FeedController and LoginRegisterController call for each
 * kind of reply. Outcome records which callback ran and its body. Each request is started and then
 * waited on until a kind is set, so every test reads a single settled outcome.
 */
package Alvilor;

import static Alvilor.Support.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Alvilor.net.netControllers.FeedController;
import Alvilor.net.netControllers.LoginRegisterController;
import Alvilor.net.netIntefaces.MainController;
import Alvilor.net.netQuery.FeedQuery;
import Alvilor.net.netQuery.LoginRegisterQuery;

import androidx.test.ext.junit.runners.AndroidJUnit4;

import org.junit.Test;
import org.junit.runner.RunWith;

import retrofit2.Response;

/** How the controllers hand each outcome on. */
@RunWith(AndroidJUnit4.class)
public class ControllerTest {
    /**
     * Keeps only the last callback it received. Tests use a fresh instance so that a null kind
     * means no callback has fired.
     */
    static class Outcome implements MainController {
        String kind;
        Object body;

        @Override
        public <T> void onResponse(Response<T> response) {
            kind = "response";
            body = response.body();
        }

        @Override
        public <T> void onError(Response<T> response) {
            kind = "error";
            body = response.body();
        }

        @Override
        public void onInputFail() {
            kind = "input";
        }

        @Override
        public void onAuthenticateFail() {
            kind = "authenticate";
        }
    }

    private static Outcome feed(String url, String token) {
        Outcome outcome = new Outcome();
        // start has to accept the URL, or no callback would come and the wait below could not
        // finish.
        assertTrue(new FeedController(outcome).start(url, token));
        waitFor(() -> outcome.kind != null);
        return outcome;
    }

    @Test
    public void aFeedReachesOnResponse() {
        Outcome outcome = feed("http://channel.example/?&id=4", "");
        assertEquals("response", outcome.kind);
        assertEquals(3, ((FeedQuery) outcome.body).getData().size());
        // The feed requested with id=4 returns three items, the first of which has id 3.
        assertEquals(3, ((FeedQuery) outcome.body).getData().get(0).getId());
    }

    @Test
    public void aRefusedTokenReachesOnAuthenticateFail() {
        assertEquals("authenticate", feed("https://alvilor.example/", "unknown").kind);
    }

    @Test
    public void rejectedInputReachesOnInputFail() {
        Outcome outcome = new Outcome();
        // Empty credentials are rejected as input, which reaches onInputFail rather than onError.
        new LoginRegisterController(outcome).login("", "");
        waitFor(() -> outcome.kind != null);
        assertEquals("input", outcome.kind);
    }

    @Test
    public void otherRefusalsReachOnErrorWithTheMessage() {
        Outcome outcome = new Outcome();
        // A refusal that carries a body reaches onError with the server's message; a missing feed
        // also ends in onError, with a body that holds no data.
        new LoginRegisterController(outcome).confirmSMS("0911", "12");
        waitFor(() -> outcome.kind != null);
        assertEquals("error", outcome.kind);
        assertEquals("Wrong code.", ((LoginRegisterQuery) outcome.body).getMessage());

        Outcome missing = feed("http://channel.example/nothing", "");
        assertEquals("error", missing.kind);
        assertNull(((FeedQuery) missing.body).getData());
    }

    @Test
    public void aFailedConnectionReachesOnError() {
        // A host that cannot be reached also ends in onError.
        Outcome outcome = feed("http://no-such-host.example/", "");
        assertEquals("error", outcome.kind);
    }

    @Test
    public void startRefusesAnInvalidUrl() {
        Outcome outcome = new Outcome();
        // Both a malformed string and a non-HTTP scheme are refused at once with false; after
        // idling, no callback has fired.
        assertFalse(new FeedController(outcome).start("not a url", ""));
        assertFalse(new FeedController(outcome).start("ftp://channel.example/", ""));
        Support.idleFor(300);
        assertNull(outcome.kind);
    }
}
