/*
 * Request listing document ids to delete. The builder appends ids in order without checks,
 * allowing duplicates, nulls and an empty list, and build copies the list. Clearing or adding to
 * the builder after build does not affect a request already built.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Deletes documents by their ids.
 */
public class DeleteDocumentsRequest {
    private final List<String> ids;

    public static DeleteDocumentsRequest.Builder builder() {
        return new DeleteDocumentsRequest.Builder();
    }

    private DeleteDocumentsRequest(DeleteDocumentsRequest.Builder builder) {
        // Takes a copy of the builder's list.
        this.ids = new ArrayList<>(builder.ids);
    }

    //List of ids to delete
    @Nonnull
    public List<String> getIdList() {
        return this.ids;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeleteDocumentsRequest that = (DeleteDocumentsRequest)o;
        // Equality is by the ordered list, so [a, b] and [b, a] are different requests, and
        // duplicates count.
        return (Objects.equals(ids, that.ids));
    }

    @Override
    public int hashCode() {
        return Objects.hash(ids);
    }

    public static class Builder {
        private List<String> ids;

        public Builder() {
            this.ids = new ArrayList<>();
        }

        //List of ids to delete
        public Builder addId(String id) {
            ids.add(id);
            return this;
        }

        public Builder addIds(List<String> addedIds) {
            ids.addAll(addedIds);
            return this;
        }

        public List<String> getIds() {
            return Collections.unmodifiableList(ids);
        }

        /**
         * Empties the builder so it can collect a new batch; requests built earlier keep their own
         * copies.
         */
        public void clearIds(){
            this.ids.clear();
        }

        public DeleteDocumentsRequest build(){
            return new DeleteDocumentsRequest(this);
        }
    }

}
