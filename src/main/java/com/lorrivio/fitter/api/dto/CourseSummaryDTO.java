/*
 * One course as listed: @JSONField maps the server keys fid, ftitle, fbgpic, url and fpic1080 onto
 * clearer property names, while lock binds by its own name. The class is Serializable, so a whole
 * item can be passed as the Serializable value of BaseFragment.skipTo.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class CourseSummaryDTO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Parsing goes by the key given in name, not by the field name; if the key and the reply
     * differ, courseId simply stays 0.
     */
    @JSONField(name = "fid")
    private int courseId;
    @JSONField(name = "ftitle")
    private String courseTitle;
    private boolean lock;
    /**
     * GymPlanItemDTO reads fbgpic1080 here instead of fbgpic, so copying between the two must map
     * courseBg1080 to courseBg by hand.
     */
    @JSONField(name = "fbgpic")
    private String courseBg;
    @JSONField(name = "url")
    private String actionsUrl;
    @JSONField(name = "fpic1080")
    private String pic1080;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public String getCourseBg() {
        return courseBg;
    }

    public void setCourseBg(String courseBg) {
        this.courseBg = courseBg;
    }

    public String getActionsUrl() {
        return actionsUrl;
    }

    public void setActionsUrl(String actionsUrl) {
        this.actionsUrl = actionsUrl;
    }

    public String getPic1080() {
        return pic1080;
    }

    public void setPic1080(String pic1080) {
        this.pic1080 = pic1080;
    }
}
