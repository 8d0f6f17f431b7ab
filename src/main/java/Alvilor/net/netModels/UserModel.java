/*
 * Gson fills these fields from the account reply by name; there are getters only.
 */
package Alvilor.net.netModels;

public class UserModel {
    private String name, email, api_token;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getApi_token() {
        return api_token;
    }
}
