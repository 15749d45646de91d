/*
 * Immutable value built by its Builder, where unset seconds and nanos stay 0, and compared field
 * by field. Indexer reads it with Instant.ofEpochSecond(seconds, nanos), which moves any nanos
 * beyond a whole second into the seconds.
 */
package com.e1c.g5.fts.fcl.api;

import java.util.Objects;

/**
 * A point in time as seconds since the epoch plus nanos.
 */
public class Timestamp {
    private final long seconds;
    private final int nanos;

    public static Builder builder() { return new Builder(); }

    private Timestamp(Builder builder) {
        this.seconds = builder.seconds;
        this.nanos = builder.nanos;
    }

    public long getSeconds() { return seconds; }

    public int getNanos() { return nanos; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Timestamp that = (Timestamp) o;
        return seconds == that.seconds && nanos == that.nanos;
    }

    @Override
    public int hashCode() {
        return Objects.hash(seconds, nanos);
    }

    public static class Builder {
        private long seconds;
        private int nanos;

        public Builder setSeconds(long seconds) {
            this.seconds = seconds;
            return this;
        }

        public Builder setNanos(int nanos) {
            this.nanos = nanos;
            return this;
        }

        public Timestamp build() { return new Timestamp(this); }
    }
}
