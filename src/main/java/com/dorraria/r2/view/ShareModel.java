/*
 * Plain holder of the title, text, image URL and link that SharePopupWindow reads when a platform
 * is chosen; any field may be left null.
 */
package com.dorraria.r2.view;

/**
 * What a share carries: title, text, picture and link.
 */
public class ShareModel {

    private String imageUrl;
    private String text;
    private String title;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
