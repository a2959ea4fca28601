/*
 * A detail header: a pic, a title, the introl text and an int total, all held as given.
 */
package com.lorrivio.fitter.api.dto;

public class InfoDetailDTO {
    private String pic;
    private String title;
    private String introl;
    /**
     * total is an int; a reply without it leaves 0, which can't be told apart from a real zero.
     */
    private int total;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntrol() {
        return introl;
    }

    public void setIntrol(String introl) {
        this.introl = introl;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
