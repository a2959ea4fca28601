/*
 * Pairs one alias with a set of tags; as a Set it holds no duplicate tag, and setTags stores the
 * caller's set itself, so later changes to it show here.
 */
package com.lorrivio.fitter.api.dto;

import java.util.Set;

public class AliasTagsDTO {
    private String alias;
    private Set<String> tags;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public void setTags(Set<String> tags) {
        this.tags = tags;
    }
}
