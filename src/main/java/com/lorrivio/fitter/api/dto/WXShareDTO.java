/*
 * The data for a share: title, content, url and pic from the server, plus thumbImagePath filled in
 * on the client. It is Serializable, so every member must stay serializable; all five are Strings
 * today.
 */
package com.lorrivio.fitter.api.dto;

import java.io.Serializable;

public class WXShareDTO implements Serializable {
    /**
     * Fixed at 1L so the stream id stays the same when members are added.
     */
    private static final long serialVersionUID = 1L;
    private String title;
    private String content;
    private String url;
    private String pic;
    /** Local path of the downloaded thumbnail; set on the client, not sent by the server. */
    public String thumbImagePath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
