/*
 * Immutable either-or result of creating or dropping a base: the builder records one outcome, a
 * SuccessfulBaseModificationResponse or a FailedResponse, and build refuses to run until one is
 * set. The has-methods read the stored tag, and each getter returns its payload cast to its type
 * only when the tag matches, otherwise null.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nullable;

import java.util.Objects;

/**
 * Result of creating or dropping base-related data structures.
 */
public class BaseModificationResponse {
    private enum ResponseType {SUCCESS, FAILURE}

    /**
     * Never null after build, so exactly one of hasSuccess and hasFailure is true.
     */
    private final ResponseType responseType;
    private final Object response;

    public static BaseModificationResponse.Builder builder() {
        return new BaseModificationResponse.Builder();
    }

    private BaseModificationResponse(final BaseModificationResponse.Builder builder) {
        this.responseType = builder.responseType;
        this.response = builder.response;

    }

    //Response holds either success or failure.
    public boolean hasSuccess() {
        return ResponseType.SUCCESS == responseType;
    }

    @Nullable
    public SuccessfulBaseModificationResponse getSuccess() {
        if (responseType == ResponseType.SUCCESS) {
            return (SuccessfulBaseModificationResponse) response;
        }
        return null;
    }

    public boolean hasFailure() {
        return ResponseType.FAILURE == responseType;
    }

    @Nullable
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
        BaseModificationResponse that = (BaseModificationResponse)o;
        // Two responses are equal when tag and payload are equal, so payload equality relies on
        // the payload types' own equals.
        return (Objects.equals(responseType, that.responseType)) && (Objects.equals(response, that.response));
    }

    @Override
    public int hashCode() {
        return Objects.hash(responseType, response);
    }

    public static class Builder {
        /**
         * Each setter overwrites both fields, so only the outcome from the last setter call
         * reaches the built response.
         */
        private ResponseType responseType;
        private Object response;

        public Builder setFailure(FailedResponse e) {
            responseType = ResponseType.FAILURE;
            response = e;
            return this;
        }

        public Builder setSuccess(SuccessfulBaseModificationResponse response) {
            this.responseType = ResponseType.SUCCESS;
            this.response = response;
            return this;
        }

        public BaseModificationResponse build(){
            // A builder with no outcome set fails here with IllegalStateException instead of
            // producing a response that is neither success nor failure.
            if (responseType == null) {
                throw new IllegalStateException("response is not set");
            }
            return new BaseModificationResponse(this);
        }
    }
}
