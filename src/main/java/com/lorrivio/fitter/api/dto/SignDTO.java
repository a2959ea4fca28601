/*
 * Holds sign-in counters read from three JSON keys: total into signedDaysAll, continue into
 * signedDaysContinuous and today into signedScore.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SignDTO implements Serializable {
    private static final long serialVersionUID = 7523750318007948935L;

    @JSONField(name = "total")
    private int signedDaysAll;

    /**
     * The key continue is a Java keyword and cannot be a field name, so only the annotation links
     * it to this field.
     */
    @JSONField(name = "continue")
    private int signedDaysContinuous;

    /**
     * Like the other counters, this primitive int stays 0 when its key is absent.
     */
    @JSONField(name = "today")
    private int signedScore;

    public int getSignedDaysAll() {
        return signedDaysAll;
    }

    public void setSignedDaysAll(int signedDaysAll) {
        this.signedDaysAll = signedDaysAll;
    }

    public int getSignedDaysContinuous() {
        return signedDaysContinuous;
    }

    public void setSignedDaysContinuous(int signedDaysContinuous) {
        this.signedDaysContinuous = signedDaysContinuous;
    }

    public int getSignedScore() {
        return signedScore;
    }

    public void setSignedScore(int signedScore) {
        this.signedScore = signedScore;
    }
}
