/*
 * A value holding a single boolean that reports existence, built through a Builder. Equality and
 * the hash code depend on that flag alone.
 */
package com.e1c.g5.fts.fcl.api;

import java.util.Objects;

public class SuccessfulBaseExistsResponse {
    private final boolean exists;

    public static Builder builder() { return new Builder(); }

    private SuccessfulBaseExistsResponse(Builder builder) {
        this.exists = builder.exists;
    }

    public boolean isExists() { return exists; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SuccessfulBaseExistsResponse that = (SuccessfulBaseExistsResponse) o;
        return exists == that.exists;
    }

    @Override
    public int hashCode() {
        return Objects.hash(exists);
    }

    public static class Builder {
        /**
         * Defaults to false, so build() without setExists yields a response whose isExists is
         * false.
         */
        private boolean exists;

        public Builder setExists(boolean exists) {
            this.exists = exists;
            return this;
        }

        public SuccessfulBaseExistsResponse build() { return new SuccessfulBaseExistsResponse(this); }
    }
}
