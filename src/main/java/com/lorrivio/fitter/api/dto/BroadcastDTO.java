/*
 * Holds a list of course summaries from elem and one separate course summary from recommend. The
 * fixed serialVersionUID keeps serialized copies readable after compatible edits, and serializing
 * succeeds only if the summary objects are serializable too.
 */
package com.lorrivio.fitter.api.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class BroadcastDTO implements Serializable {
    private static final long serialVersionUID = -6891496095491758371L;
    @JSONField(name = "elem")
    private List<CourseSummaryDTO> luobo;
    @JSONField(name = "recommend")
    private CourseSummaryDTO recommend;

    public List<CourseSummaryDTO> getLuobo() {
        return luobo;
    }

    public void setLuobo(List<CourseSummaryDTO> luobo) {
        this.luobo = luobo;
    }

    public CourseSummaryDTO getRecommend() {
        return recommend;
    }

    public void setRecommend(CourseSummaryDTO recommend) {
        this.recommend = recommend;
    }
}
