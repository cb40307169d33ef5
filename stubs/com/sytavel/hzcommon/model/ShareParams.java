// Stand-in for the maker's platform SDK (not in any registry): what a share carries.
package com.sytavel.hzcommon.model;

import android.graphics.Bitmap;

public class ShareParams {
    private String title;
    private String text;
    private String url;
    private Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
