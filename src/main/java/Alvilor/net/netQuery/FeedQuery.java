package Alvilor.net.netQuery;

import Alvilor.net.netModels.FeedModel;

import java.util.List;

public class FeedQuery {
    private String message;
    private List<FeedModel> data;

    public String getMessage() { return message; }

    public List<FeedModel> getData() { return data; }
}
