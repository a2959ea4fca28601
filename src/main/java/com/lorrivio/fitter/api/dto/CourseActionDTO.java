/*
 * One action of a course plan: a title and icon, several ints (type, amount, ids, duration,
 * feelId), and three video URLs, each paired with a path field. It implements Serializable, so
 * every member must stay serializable; today all are ints or Strings. No setter fills one field
 * from another, so each pair is set separately by its caller.
 */
package com.lorrivio.fitter.api.dto;

import java.io.Serializable;

public class CourseActionDTO implements Serializable {
    /**
     * Fixed at 1L so the stream id does not change whenever a member is added; change it only if
     * copies serialized by an older layout must be rejected.
     */
    private static final long serialVersionUID = 1L;
    private int actionType;
    private String actionTitle;
    private String actionIcon;
    private int actionAmount;
    private String videoIntroduceUrl;
    private String videoPreviewUrl;
    /**
     * mainViedoUrl keeps this spelling; renaming the field or its getter and setter changes the
     * property name that callers and any name-based mapping use.
     */
    private String mainViedoUrl;
    /**
     * planId and actionId are plain ints, so 0 is also what an id that was never set reads as.
     */
    private int planId;
    private int actionId;
    private int playDuration;
    private int feelId;
    /**
     * introduceFilePath, previewFilePath and mainVideoFilePath pair with videoIntroduceUrl,
     * videoPreviewUrl and mainViedoUrl; nothing here keeps a pair in step, so after a URL changes
     * the caller must reset its path.
     */
    private String introduceFilePath;
    private String previewFilePath;
    private String mainVideoFilePath;
    private String backgroundUrl;

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public String getActionIcon() {
        return actionIcon;
    }

    public void setActionIcon(String actionIcon) {
        this.actionIcon = actionIcon;
    }

    public int getActionAmount() {
        return actionAmount;
    }

    public void setActionAmount(int actionAmount) {
        this.actionAmount = actionAmount;
    }

    public String getVideoIntroduceUrl() {
        return videoIntroduceUrl;
    }

    public void setVideoIntroduceUrl(String videoIntroduceUrl) {
        this.videoIntroduceUrl = videoIntroduceUrl;
    }

    public String getVideoPreviewUrl() {
        return videoPreviewUrl;
    }

    public void setVideoPreviewUrl(String videoPreviewUrl) {
        this.videoPreviewUrl = videoPreviewUrl;
    }

    public String getMainViedoUrl() {
        return mainViedoUrl;
    }

    public void setMainViedoUrl(String mainViedoUrl) {
        this.mainViedoUrl = mainViedoUrl;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(int playDuration) {
        this.playDuration = playDuration;
    }

    public int getFeelId() {
        return feelId;
    }

    public void setFeelId(int feelId) {
        this.feelId = feelId;
    }

    public void setIntroduceFilePath(String introduceFilePath) {
        this.introduceFilePath = introduceFilePath;
    }

    public void setPreviewFilePath(String previewFilePath) {
        this.previewFilePath = previewFilePath;
    }

    public void setMainVideoFilePath(String mainVideoFilePath) {
        this.mainVideoFilePath = mainVideoFilePath;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getIntroduceFilePath() {
        return introduceFilePath;
    }

    public String getPreviewFilePath() {
        return previewFilePath;
    }

    public String getMainVideoFilePath() {
        return mainVideoFilePath;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }
}
