package com.seldarex.mundodepeliculasyserieshd.extras.lowcostvideo.Model;

/**
 * One direct video link found by LowCostVideo, with its quality label ("360p", "720p"...).
 */
public class XModel {
    private String url;
    private String quality;

    /**
     * LowCostVideo always passes a quality, "Normal" when the page gives none.
     */
    public XModel(String url, String quality) {
        this.url = url;
        this.quality = quality;
    }

    public String getUrl() {
        return url;
    }

    public String getQuality() {
        return quality;
    }
}
