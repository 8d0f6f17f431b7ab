/*
 * Holds the account reply: a message and a list of users. FeedController's error path also builds
 * one holding only a message.
 */
package Alvilor.net.netQuery;

import Alvilor.net.netModels.UserModel;

import java.util.List;

public class LoginRegisterQuery {
    private String message;
    private List<UserModel> data;

    public String getMessage() {
        return message;
    }

    public List<UserModel> getData() {
        return data;
    }
}
