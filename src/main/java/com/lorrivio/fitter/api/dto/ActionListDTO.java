/*
 * Binds the reply's elem array to a list of CourseActionDTO; the field stays null when the key is
 * absent.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ActionListDTO {
    @JSONField(name = "elem")
    private ArrayList<CourseActionDTO> actions;

    public ArrayList<CourseActionDTO> getActions() {
        return actions;
    }

    public void setActions(ArrayList<CourseActionDTO> actions) {
        this.actions = actions;
    }
}
