/*
 * One daily item: a link url, a pic and a summary text, all Strings held exactly as given, with no
 * checks or defaults.
 */
package com.lorrivio.fitter.api.dto;

public class DailyDTO {
    private String url;
    private String pic;
    private String summary;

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

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
