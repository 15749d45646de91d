/*
 * A successful search result that holds an ordered list of FoundDocument entries, collected
 * through a Builder and exposed read-only. The constructor copies the builder's list at build
 * time, so one builder can build several responses, and each keeps the documents added up to that
 * point.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class SuccessfulSearchResponse {
    private final List<FoundDocument> documents;

    public static Builder builder() { return new Builder(); }

    private SuccessfulSearchResponse(Builder builder) {
        // The wrapper is a view over a copy of the builder's list, so adding through the same
        // builder after build does not change this response.
        this.documents = Collections.unmodifiableList(new ArrayList<>(builder.documents));
    }

    /**
     * The returned list rejects changes with UnsupportedOperationException. It is never null,
     * since the builder starts with an empty list.
     */
    public @Nonnull List<FoundDocument> getResultList() { return documents; }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SuccessfulSearchResponse that = (SuccessfulSearchResponse) o;
        return Objects.equals(documents, that.documents);
    }

    @Override
    public int hashCode() {
        return Objects.hash(documents);
    }

    public static class Builder {
        private List<FoundDocument> documents;

        public Builder() {
            this.documents = new ArrayList<>();
        }

        public Builder add(FoundDocument doc) {
            this.documents.add(doc);
            return this;
        }

        /**
         * Appends the documents in their given order. docs itself must not be null, because
         * ArrayList.addAll throws NullPointerException on a null collection.
         */
        public Builder addAll(List<FoundDocument> docs) {
            this.documents.addAll(docs);
            return this;
        }

        public SuccessfulSearchResponse build() { return new SuccessfulSearchResponse(this); }
    }
}
