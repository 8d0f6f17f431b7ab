package Alvilor.utils;

import Alvilor.activities.Category_jokeView_Activity;

import android.content.Context;

/**
 * Sends a vote and shows the counts the server returns, through the channel screen's LikeTask.
 * Votes are only sent from that screen, the one that gives the cards their channel URL.
 */
public class LikeTask {
    private final Context context;

    public LikeTask(Context context) {
        this.context = context;
    }

    public void execute(String url) {
        if (context instanceof Category_jokeView_Activity) {
            ((Category_jokeView_Activity) context).new LikeTask().execute(url);
        }
    }
}
