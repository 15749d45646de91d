/*
 * Immutable search hit with a document id, an omd id and a float rank. The builder keeps fields
 * without checks, so unset strings stay null and an unset rank is 0.0, and its getters let code
 * read values back before build.
 */
package com.e1c.g5.fts.fcl.api;

import java.util.Objects;

/**
 * Document response.
 */
public class FoundDocument {
    private final String id;
    private final String omdId;
    private final float rank;

    public static FoundDocument.Builder builder() {
        return new FoundDocument.Builder();
    }

    private FoundDocument(final FoundDocument.Builder builder) {
        this.id = builder.id;
        this.omdId = builder.omdId;
        this.rank = builder.rank;
    }

    public String getId() {
        return id;
    }

    public String getOmdId() {
        return omdId;
    }

    //Document rank
    public float getRank() {
        return rank;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FoundDocument document = (FoundDocument)o;
        // Float.compare makes NaN equal to NaN and 0.0 differ from -0.0, matching the Float hash
        // that Objects.hash uses, so equal hits always hash alike.
        return Float.compare(document.rank, rank) == 0 && Objects.equals(id, document.id) && Objects.equals(omdId,
                document.omdId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, omdId, rank);
    }

    public static class Builder {
        private String id;
        private String omdId;
        private float rank;

        public FoundDocument.Builder setId(final String id) {
            this.id = id;
            return this;
        }

        public FoundDocument.Builder setOmdId(final String omdId) {
            this.omdId = omdId;
            return this;
        }

        //Document rank
        public FoundDocument.Builder setRank(final float rank) {
            this.rank = rank;
            return this;
        }

        public String getId() {
            return id;
        }

        public String getOmdId() {
            return omdId;
        }

        //Document rank
        public float getRank() {
            return rank;
        }

        /**
         * Each build copies the current values, so the builder can be changed and built again
         * without affecting earlier hits.
         */
        public FoundDocument build(){
            return new FoundDocument(this);
        }
    }

}
