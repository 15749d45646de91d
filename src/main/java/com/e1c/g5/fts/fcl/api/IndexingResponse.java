/*
 * Holds the outcome of an indexing call as either a success or a failure payload, tagged by a
 * private ResponseType. The Builder's two setters each set tag and payload together, so the last
 * call wins, and build does no checks. If neither setter was called, both has methods return false
 * and both getters return null.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nullable;

import java.util.Objects;

public class IndexingResponse {
    public static Builder builder() {
        return new Builder();
    }

    private ResponseType responseType;
    private Object response;

    private IndexingResponse(Builder builder) {
        responseType = builder.responseType;
        response = builder.response;
    }

    public boolean hasSuccess() { return responseType == ResponseType.SUCCESS; }

    @Nullable
    public SuccessfulIndexingResponse getSuccess() {
        // Casts only when the tag is SUCCESS; for a failure response this yields null, never a
        // ClassCastException.
        return (responseType == ResponseType.SUCCESS) ? (SuccessfulIndexingResponse) response : null;
    }

    public boolean hasFailure() { return responseType == ResponseType.FAILURE; }

    @Nullable
    public FailedResponse getFailure() {
        return (responseType == ResponseType.FAILURE) ? (FailedResponse) response : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IndexingResponse that = (IndexingResponse) o;
        return responseType == that.responseType &&
                Objects.equals(response, that.response);
    }

    @Override
    public int hashCode() {
        return Objects.hash(responseType, response);
    }

    public static class Builder {
        public Builder setFailure(FailedResponse e) {
            this.responseType = ResponseType.FAILURE;
            this.response = e;
            return this;
        }

        public Builder setSuccess(SuccessfulIndexingResponse response) {
            this.responseType = ResponseType.SUCCESS;
            this.response = response;
            return this;
        }

        public IndexingResponse build() {
            return new IndexingResponse(this);
        }

        private ResponseType responseType;
        private Object response;
    }

    /**
     * Private, so outside code can tell the kind only through hasSuccess and hasFailure.
     */
    private enum ResponseType {
        SUCCESS,
        FAILURE
    }
}
