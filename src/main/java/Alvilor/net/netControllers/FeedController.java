package Alvilor.net.netControllers;

import Alvilor.net.netIntefaces.MainController;
import Alvilor.net.netQuery.FeedQuery;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

/**
 * Fetches the posts at a URL, sending the token in the api_token header, and reports the outcome
 * to its MainController on the main thread.
 */
public class FeedController {
    private final MainController controller;

    interface FeedApi {
        @GET
        Call<FeedQuery> feed(@Url String url, @Header("api_token") String token);
    }

    public FeedController(MainController controller) {
        this.controller = controller;
    }

    /**
     * Returns false, and sends nothing, when the URL is not a valid http or https URL.
     */
    public boolean start(String url, String token) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            return false;
        }
        retrofit(httpUrl.resolve("/").toString()).create(FeedApi.class).feed(url, token)
                .enqueue(callback(controller, FeedQuery.class));
        return true;
    }

    static Retrofit retrofit(String baseUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(main::post)
                .build();
    }

    /**
     * 2xx reaches onResponse, 401 onAuthenticateFail, 422 onInputFail. Any other status, or a
     * failed connection, reaches onError with the answer parsed as type, so getMessage() holds the
     * server's words (or the connection error).
     */
    static <T> Callback<T> callback(MainController controller, Class<T> type) {
        return new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (response.isSuccessful()) {
                    controller.onResponse(response);
                } else if (response.code() == 401) {
                    controller.onAuthenticateFail();
                } else if (response.code() == 422) {
                    controller.onInputFail();
                } else {
                    T body = null;
                    try {
                        body = new Gson().fromJson(response.errorBody().charStream(), type);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (body == null) {
                        body = error(type, response.message());
                    }
                    controller.onError(Response.success(body));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                controller.onError(Response.success(error(type, String.valueOf(t.getMessage()))));
            }
        };
    }

    private static <T> T error(Class<T> type, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        return new Gson().fromJson(json, type);
    }
}
