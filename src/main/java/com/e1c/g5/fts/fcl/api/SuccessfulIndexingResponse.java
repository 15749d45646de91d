/*
 * Marks a successful indexing request without carrying data: any two instances are equal and all
 * hash to 0.
 */
package com.e1c.g5.fts.fcl.api;

/**
 * Result of a successful indexing request; success carries no data.
 */
public class SuccessfulIndexingResponse {
    public static Builder builder() { return new Builder(); }

    private SuccessfulIndexingResponse(Builder builder) {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o != null && getClass() == o.getClass();
    }

    @Override
    public int hashCode() {
        return 0;
    }

    public static class Builder {
        public SuccessfulIndexingResponse build() { return new SuccessfulIndexingResponse(this); }
    }
}
