package Alvilor.utils;

import Alvilor.PageFragment;

public class Json_Helper {
    /**
     * The whole answer of the URL, or "" when it fails.
     */
    public String readJson(String url) {
        return PageFragment.fetchHttpJson(url);
    }
}
