/*
 * One comment: who wrote it (commenterid, commenternick, pic), its text and its creation time, all
 * held as Strings.
 */
package com.lorrivio.fitter.api.dto;

public class CommentItemDTO {
    /**
     * commenterid is a String, the same type as the uid of FriendItemDTO and UserDTO's neighbours,
     * so ids compare as text.
     */
    private String commenterid;
    private String commenternick;
    private String pic;
    private String content;
    /**
     * createtime stays the raw string as given; nothing here parses it as a date, so formatting it
     * or sorting by time is left to the caller.
     */
    private String createtime;

    public String getCommenterid() {
        return commenterid;
    }

    public void setCommenterid(String commenterid) {
        this.commenterid = commenterid;
    }

    public String getCommenternick() {
        return commenternick;
    }

    public void setCommenternick(String commenternick) {
        this.commenternick = commenternick;
    }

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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
