/*
 * Wraps four form-encoded POST endpoints in a Retrofit interface on a fixed base URL. Each public
 * method builds its call and queues it with FeedController.callback, so the outcome reaches the
 * MainController on the main thread as a LoginRegisterQuery.
 */
package Alvilor.net.netControllers;

import Alvilor.net.netIntefaces.MainController;
import Alvilor.net.netQuery.LoginRegisterQuery;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Account calls to the app API; outcomes reach the MainController as FeedController reports them.
 */
public class LoginRegisterController {
    /**
     * Relative paths such as "login" resolve against this base, which Retrofit requires to end in
     * '/'.
     */
    private static final String BASE_URL = "https://alvilor.example/";
    private final MainController controller;
    /**
     * Built once per controller instance, with the main-thread callback executor from
     * FeedController.retrofit.
     */
    private final AccountApi api = FeedController.retrofit(BASE_URL).create(AccountApi.class);

    interface AccountApi {
        @FormUrlEncoded
        @POST("login")
        Call<LoginRegisterQuery> login(@Field("phone") String phone, @Field("password") String password);

        @FormUrlEncoded
        @POST("register")
        Call<LoginRegisterQuery> register(@Field("api_token") String apiToken, @Field("name") String name, @Field("password") String password);

        @FormUrlEncoded
        @POST("sms/send")
        Call<LoginRegisterQuery> sendSMS(@Field("phone") String phone, @Field("type") String type);

        @FormUrlEncoded
        @POST("sms/confirm")
        Call<LoginRegisterQuery> confirmSMS(@Field("phone") String phone, @Field("code") String code);
    }

    public LoginRegisterController(MainController controller) {
        this.controller = controller;
    }

    public void login(String phone, String password) {
        enqueue(api.login(phone, password));
    }

    public void register(String apiToken, String name, String password) {
        enqueue(api.register(apiToken, name, password));
    }

    /**
     * type is "0" for a new account and "1" for a password reset.
     */
    public void sendSMS(String phone, String type) {
        enqueue(api.sendSMS(phone, type));
    }

    public void confirmSMS(String phone, String code) {
        enqueue(api.confirmSMS(phone, code));
    }

    /**
     * Returns at once; the result arrives only through the controller.
     */
    private void enqueue(Call<LoginRegisterQuery> call) {
        call.enqueue(FeedController.callback(controller, LoginRegisterQuery.class));
    }
}
