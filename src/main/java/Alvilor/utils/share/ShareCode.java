package Alvilor.utils.share;

import com.google.gson.Gson;

/**
 * A channel as it is shared: title, name and address, written as JSON text.
 */
public class ShareCode {
    private final String title, name, url;

    public ShareCode(String title, String name, String url) {
        this.title = title;
        this.name = name;
        this.url = url;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
