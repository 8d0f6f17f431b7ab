/*
 * Wraps the feed reply; Gson fills data with FeedModel posts, and data stays null when the reply
 * has none.
 */
package Alvilor.net.netQuery;

import Alvilor.net.netModels.FeedModel;

import java.util.List;

public class FeedQuery {
    private List<FeedModel> data;

    public List<FeedModel> getData() {
        return data;
    }
}
