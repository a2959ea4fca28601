/*
 * A course item of a gym plan, mapped from JSON like CourseSummaryDTO through the keys fid,
 * ftitle, fbgpic1080, url and fpic1080. Unlike CourseSummaryDTO it is not Serializable, so it
 * cannot be passed as the value of BaseFragment.skipTo.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

public class GymPlanItemDTO {
    @JSONField(name = "fid")
    private int courseId;
    @JSONField(name = "ftitle")
    private String courseTitle;
    private boolean lock;
    /**
     * Reads fbgpic1080 where CourseSummaryDTO reads fbgpic, so the two types don't share one
     * background field.
     */
    @JSONField(name = "fbgpic1080")
    private String courseBg1080;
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

    public String getCourseBg1080() {
        return courseBg1080;
    }

    public void setCourseBg1080(String courseBg1080) {
        this.courseBg1080 = courseBg1080;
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
