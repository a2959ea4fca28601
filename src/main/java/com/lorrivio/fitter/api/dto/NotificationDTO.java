/*
 * Combines three parts of one reply: a DailyDTO from daily_news, a FitterStarDTO from fitterstar
 * and a NotificationItemDTO list from elem. Each JSON key differs from its field name, so renaming
 * a field does not affect parsing, but changing an annotation changes which key is read.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NotificationDTO {
    @JSONField(name = "daily_news")
    private DailyDTO daily;
    @JSONField(name = "fitterstar")
    private FitterStarDTO fitterStar;
    @JSONField(name = "elem")
    private List<NotificationItemDTO> notifications;

    public FitterStarDTO getFitterStar() {
        return fitterStar;
    }

    public void setFitterStar(FitterStarDTO fitterStar) {
        this.fitterStar = fitterStar;
    }

    public List<NotificationItemDTO> getNotifications() {
        return notifications;
    }

    public void setNotifications(List<NotificationItemDTO> notifications) {
        this.notifications = notifications;
    }

    public DailyDTO getDaily() {
        return daily;
    }

    public void setDaily(DailyDTO daily) {
        this.daily = daily;
    }
}
