package Alvilor.data;

import com.orm.SugarRecord;

/**
 * The one settings record (id 1): login state and account details.
 */
public class SettingsModel extends SugarRecord {
    public boolean isLogged;
    public String api_token;
    public String name;
    public String email;
    public String localPassword;
}
