/*
 * Immutable holder of an error code and error text for a failed operation, used as the failure
 * payload of the base responses. The builder sets either field independently, and build copies
 * them without checks, so either may be null.
 */
package com.e1c.g5.fts.fcl.api;

import java.util.Objects;

public class FailedResponse {

    private final String exceptionCode;

    private final String exceptionText;

    public static FailedResponse.Builder builder(){
        return new FailedResponse.Builder();
    }


    private FailedResponse(final FailedResponse.Builder builder){
        this.exceptionCode = builder.exceptionCode;
        this.exceptionText = builder.exceptionText;
    }

    public String getExceptionCode(){
        return exceptionCode;
    }

    public String getExceptionText(){
        return exceptionText;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FailedResponse that = (FailedResponse)o;
        // Equality needs both code and text to match; two responses with the same code but
        // different text are not equal.
        return (Objects.equals(exceptionCode, that.exceptionCode)) &&
                (Objects.equals(exceptionText, that.exceptionText));
    }

    @Override
    public int hashCode() {
        return Objects.hash(exceptionCode, exceptionText);
    }

    public static class Builder {
        private String exceptionCode;
        private String exceptionText;

        public FailedResponse.Builder setExceptionCode(final String exceptionCode) {
            this.exceptionCode = exceptionCode;
            return this;
        }

        public FailedResponse.Builder setExceptionText(final String exceptionText) {
            this.exceptionText = exceptionText;
            return this;
        }

        /**
         * The builder can be reused; each build snapshots its current two values.
         */
        public FailedResponse build(){
            return new FailedResponse(this);
        }
    }
}
