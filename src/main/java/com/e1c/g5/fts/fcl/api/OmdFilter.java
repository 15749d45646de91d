/*
 * Lists the Omd ids a search may be limited to. The Builder appends ids one at a time or in bulk,
 * and build freezes a copy, so the filter cannot change afterwards and the same builder can go on
 * to make further filters.
 */
package com.e1c.g5.fts.fcl.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class OmdFilter {
    public static Builder builder() {
        return new Builder();
    }

    public List<String> getOmdIdList() {
        return omdIdList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OmdFilter omdFilter = (OmdFilter) o;
        return Objects.equals(omdIdList, omdFilter.omdIdList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(omdIdList);
    }

    private final List<String> omdIdList;

    private OmdFilter(Builder builder) {
        // Read-only view over a copy of the builder's list, so the builder cannot change it after
        // build().
        omdIdList = Collections.unmodifiableList(new ArrayList<>(builder.omdIdList));
    }

    public static class Builder {
        public Builder addOmdId(String omdId) {
            omdIdList.add(omdId);
            return this;
        }

        /**
         * Appends in the given order and keeps duplicates; a null list throws NullPointerException
         * from addAll.
         */
        public Builder addOmdIds(List<String> omdIds) {
            omdIdList.addAll(omdIds);
            return this;
        }

        public OmdFilter build() {
            return new OmdFilter(this);
        }

        private List<String> omdIdList = new ArrayList<>();
    }
}
