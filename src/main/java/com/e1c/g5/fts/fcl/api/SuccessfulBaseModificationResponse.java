package com.e1c.g5.fts.fcl.api;

/**
 * Result of a successful creation or drop of a base; success carries no data.
 */
public class SuccessfulBaseModificationResponse {
    public static Builder builder() { return new Builder(); }

    private SuccessfulBaseModificationResponse(Builder builder) {
    }

    /**
     * The class has no state, so any two instances are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        // The hash is constant to agree with equals, since all instances are equal.
        return 0;
    }

    public static class Builder {
        public SuccessfulBaseModificationResponse build() { return new SuccessfulBaseModificationResponse(this); }
    }
}
