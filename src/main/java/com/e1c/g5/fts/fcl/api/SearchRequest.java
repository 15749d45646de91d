/*
 * Describes one search: common request info, a query string, an optional sid, paging values
 * startingOffset and numDocs, and an optional OmdFilter. Callers fill the Builder, whose getters
 * expose the values set so far, and build constructs the request and then runs
 * RetrRequestValidator on it before returning it. The constructor is public and runs no checks
 * itself, so only instances made through build have passed validation. The offset and count
 * default to 0 when not set.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5.fts.fcl.api.internal.validation.RetrRequestValidator;

import java.util.Objects;

public class SearchRequest {
    public static Builder builder() {
        return new Builder();
    }

    @Nonnull
    public CommonRequestInfo getInfo() {
        return info;
    }

    public String getQuery() {
        return query;
    }

    @Nullable
    public String getSid() {
        return sid;
    }

    public int getStartingOffset() {
        return startingOffset;
    }

    public int getNumDocs() {
        return numDocs;
    }

    /**
     * A null filter means none was set, and getOmdFilter then returns null.
     */
    public boolean hasOmdFilter() { return omdFilter != null; }

    @Nullable
    public OmdFilter getOmdFilter() {
        return omdFilter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchRequest that = (SearchRequest) o;
        // Equality covers all six fields, so two requests that differ only in startingOffset, for
        // example 0 and 20, are not equal.
        return startingOffset == that.startingOffset &&
                numDocs == that.numDocs &&
                Objects.equals(info, that.info) &&
                Objects.equals(query, that.query) &&
                Objects.equals(sid, that.sid) &&
                Objects.equals(omdFilter, that.omdFilter);
    }

    @Override
    public int hashCode() {
        return Objects.hash(info, query, sid, startingOffset, numDocs, omdFilter);
    }

    private final CommonRequestInfo info;
    private final String query;
    private final String sid;
    private final int startingOffset;
    private final int numDocs;
    private final OmdFilter omdFilter;

    /**
     * Copies every value as the builder holds it at this moment; the OmdFilter reference is shared
     * with the builder, and OmdFilter's id list is read-only.
     */
    public SearchRequest(Builder builder) {
        info = builder.info;
        query = builder.query;
        sid = builder.sid;
        startingOffset = builder.startingOffset;
        numDocs = builder.numDocs;
        omdFilter = builder.omdFilter;
    }

    public static class Builder {

        public Builder setInfo(CommonRequestInfo info) {
            this.info = info;
            return this;
        }

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder setStartingOffset(int startingOffset) {
            this.startingOffset = startingOffset;
            return this;
        }

        public Builder setNumDocs(int numDocs) {
            this.numDocs = numDocs;
            return this;
        }

        public Builder setOmdFilter(OmdFilter omdFilter) {
            this.omdFilter = omdFilter;
            return this;
        }

        public CommonRequestInfo getInfo() {
            return info;
        }

        public String getQuery() {
            return query;
        }

        public String getSid() {
            return sid;
        }

        public int getStartingOffset() {
            return startingOffset;
        }

        public int getNumDocs() {
            return numDocs;
        }

        public OmdFilter getOmdFilter() {
            return omdFilter;
        }

        /**
         * Validation runs on the finished object after every field is copied, so whatever
         * RetrRequestValidator does with bad input happens before the caller receives the request.
         */
        public SearchRequest build() {
            SearchRequest val = new SearchRequest(this);
            new RetrRequestValidator(val).validate();
            return val;
        }

        private CommonRequestInfo info;
        private String query;
        private String sid;
        private int startingOffset;
        private int numDocs;
        private OmdFilter omdFilter;
    }
}
