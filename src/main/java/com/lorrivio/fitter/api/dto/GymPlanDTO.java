/*
 * Reads the elem array into a list of GymPlanItemDTO entries, leaving courses null when the reply
 * has no elem.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 健身房课表
 */
public class GymPlanDTO {
    @JSONField(name = "elem")
    private List<GymPlanItemDTO> courses;

    public List<GymPlanItemDTO> getCourses() {
        return courses;
    }

    public void setCourses(List<GymPlanItemDTO> courses) {
        this.courses = courses;
    }
}
