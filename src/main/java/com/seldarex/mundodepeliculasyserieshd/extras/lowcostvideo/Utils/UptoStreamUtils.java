package com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.Utils;

import java.net.MalformedURLException;
import java.net.URL;

public class UptoStreamUtils {

    public UptoStreamUtils() {
    }

    /**
     * @param url A video page url.
     * @return the uptostream iframe url built from the last path segment, or the input if it is malformed.
     */
    public static String prepareUptoStream(final String url) {
        try {
            // Only the path is used; query and fragment are dropped. A trailing slash leaves an
            // empty last segment, so the result ends in "iframe/".
            final String[] paths = (new URL(url)).getPath().split("/");
            return "https://uptostream.com/iframe/" + paths[paths.length - 1];
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return url;
        }
    }

}
