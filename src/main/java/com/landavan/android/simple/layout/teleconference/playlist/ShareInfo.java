/*
 * Serializable holder for a share's title, URL, image URL and summary, with plain getters and
 * setters. All four fields start as null and nothing checks the values set.
 */
package com.landavan.android.simple.layout.teleconference.playlist;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private String title;
    private String url;
    private String imageUrl;
    private String summary;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

}
