/*
 * Immutable either-or result of a base existence check: the builder records one outcome, a
 * SuccessfulBaseExistsResponse or a FailedResponse, and build copies it into the response. The two
 * has-methods read the stored tag, and each getter casts the untyped payload only when the tag
 * matches, so the tag alone decides which payload type is present.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;

import java.util.Objects;

/**
 * Result of checking if base exists.
 */
public class BaseExistsResponse {
    private enum ResponseType {SUCCESS, FAILURE}

    /**
     * Tag that decides which cast is done on response; it stays null if build runs before either
     * setter was called, and then hasSuccess and hasFailure both return false.
     */
    private final ResponseType responseType;
    private final Object response;

    public static BaseExistsResponse.Builder builder() {
        return new BaseExistsResponse.Builder();
    }

    private BaseExistsResponse(final BaseExistsResponse.Builder builder) {
        this.responseType = builder.responseType;
        this.response = builder.response;

    }

    //Response holds either success or failure.
    public boolean hasSuccess() {
        return ResponseType.SUCCESS == responseType;
    }

    @Nonnull
    public SuccessfulBaseExistsResponse getSuccess() {
        if (responseType == ResponseType.SUCCESS) {
            return (SuccessfulBaseExistsResponse) response;
        }
        return null;
    }

    public boolean hasFailure() {
        return ResponseType.FAILURE == responseType;
    }

    @Nonnull
    public FailedResponse getFailure() {
        if (responseType == ResponseType.FAILURE) {
            return (FailedResponse) response;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BaseExistsResponse that = (BaseExistsResponse)o;
        return (Objects.equals(responseType, that.responseType)) && (Objects.equals(response, that.response));
    }

    @Override
    public int hashCode() {
        return Objects.hash(responseType, response);
    }

    public static class Builder {
        /**
         * Each setter overwrites both tag and payload, so the last setter called wins; calling
         * setSuccess and then setFailure yields a failure.
         */
        private ResponseType responseType;
        private Object response;

        public Builder setFailure(FailedResponse e) {
            responseType = ResponseType.FAILURE;
            response = e;
            return this;
        }

        public Builder setSuccess(SuccessfulBaseExistsResponse response) {
            this.responseType = ResponseType.SUCCESS;
            this.response = response;
            return this;
        }

        public BaseExistsResponse build(){
            return new BaseExistsResponse(this);
        }
    }
}
