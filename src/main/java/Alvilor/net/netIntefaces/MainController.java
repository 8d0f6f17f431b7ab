package Alvilor.net.netIntefaces;

import retrofit2.Response;

/**
 * Receives the outcome of a server call on the main thread: a success, a refused token, rejected
 * input, or any other refusal with the server's parsed answer.
 */
public interface MainController {
    <T> void onResponse(Response<T> response);

    <T> void onError(Response<T> response);

    void onInputFail();

    void onAuthenticateFail();
}
