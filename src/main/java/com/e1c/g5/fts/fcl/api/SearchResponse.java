/*
 * A value object with final fields that carries either a successful search result or a failure,
 * plus the qid and sid strings, and is assembled through a mutable Builder. The payload is stored
 * untyped, and an enum tag records which kind it is, so each getter checks the tag before it
 * casts.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nullable;

import java.util.Objects;

public class SearchResponse {
    private final ResponseType responseType;
    private final Object response;
    private final String qid;
    private final String sid;

    /**
     * Tag for the kind of object held in response. It stays null when the builder set neither
     * kind, and then hasSuccess and hasFailure both return false.
     */
    private enum ResponseType {
        SUCCESS,
        FAILURE
    }

    public static Builder builder() { return new Builder(); }

    private SearchResponse(Builder builder) {
        this.responseType = builder.responseType;
        this.response = builder.response;
        this.qid = builder.qid;
        this.sid = builder.sid;
    }

    public String getQid() { return qid; }

    public String getSid() { return sid; }

    public boolean hasSuccess() { return responseType == ResponseType.SUCCESS; }

    /**
     * Returns null unless the tag is SUCCESS. The cast holds because only setSuccess assigns
     * SUCCESS, and it takes a SuccessfulSearchResponse. A response built with setSuccess(null)
     * reports hasSuccess as true, yet this still returns null.
     */
    public @Nullable SuccessfulSearchResponse getSuccess() {
        if (responseType == ResponseType.SUCCESS) {
            return (SuccessfulSearchResponse) response;
        }

        return null;
    }

    public boolean hasFailure() { return responseType == ResponseType.FAILURE; }

    public @Nullable FailedResponse getFailure() {
        if (responseType == ResponseType.FAILURE) {
            return (FailedResponse) response;
        }

        return null;
    }

    /**
     * The tag is compared too, so two responses with null payloads and equal ids are unequal when
     * one was set as a success and the other as a failure.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SearchResponse that = (SearchResponse) o;
        return responseType == that.responseType &&
                Objects.equals(response, that.response) &&
                Objects.equals(qid, that.qid) &&
                Objects.equals(sid, that.sid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(responseType, response, qid, sid);
    }

    public static class Builder {
        private ResponseType responseType;
        private Object response;
        private String qid;
        private String sid;

        public Builder setQid(String qid) {
            this.qid = qid;
            return this;
        }

        public Builder setSid(String sid) {
            this.sid = sid;
            return this;
        }

        /**
         * setSuccess and setFailure overwrite the same two fields, so the later call decides the
         * kind and drops the earlier payload.
         */
        public Builder setSuccess(SuccessfulSearchResponse response) {
            this.responseType = ResponseType.SUCCESS;
            this.response = response;
            return this;
        }

        public Builder setFailure(FailedResponse response) {
            this.responseType = ResponseType.FAILURE;
            this.response = response;
            return this;
        }

        public SearchResponse build() {
            return new SearchResponse(this);
        }
    }
}
