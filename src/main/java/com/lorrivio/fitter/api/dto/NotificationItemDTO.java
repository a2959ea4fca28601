/*
 * One notification: a pic and a content text, both Strings held exactly as set, with no checks.
 */
package com.lorrivio.fitter.api.dto;

public class NotificationItemDTO {
    private String pic;
    private String content;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
