/*
 * Request listing the omd ids of documents to delete. The builder accumulates ids in order with no
 * validation, so duplicates, nulls and an empty list all pass, and build copies the current list
 * into the request. Because of that copy, the builder can be cleared and reused after build
 * without changing requests already built.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Deletes documents by their omd ids.
 */
public class DeleteDocumentsByOmdRequest {
    private final List<String> omdIds;

    public static DeleteDocumentsByOmdRequest.Builder builder(){
        return new DeleteDocumentsByOmdRequest.Builder();
    }

    private DeleteDocumentsByOmdRequest(final DeleteDocumentsByOmdRequest.Builder builder) {
        // Takes a copy of the builder's list.
        this.omdIds = new ArrayList<>(builder.omdIds);
    }

    //List of documents omd id to delete
    @Nonnull
    public List<String> getOmdIdList() {
        return omdIds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DeleteDocumentsByOmdRequest that = (DeleteDocumentsByOmdRequest)o;
        return (Objects.equals(omdIds, that.omdIds));
    }

    @Override
    public int hashCode() {
        return Objects.hash(omdIds);
    }

    public static class Builder {
        private List<String> omdIds;

        public Builder() {
            this.omdIds = new ArrayList<>();
        }

        //List of documents omd id to delete
        public Builder addOmdId(String omdId) {
            omdIds.add(omdId);
            return this;
        }

        public Builder addOmdIds(List<String> addedOmdIds) {
            // A null list throws NullPointerException from addAll; entries are appended in the
            // given list's iteration order.
            omdIds.addAll(addedOmdIds);
            return this;
        }

        /**
         * Read-only view backed by the builder list, so it shows ids added after the call.
         */
        public List<String> getOmdIds() {
            return Collections.unmodifiableList(omdIds);
        }

        public void clearOmdIds(){
            this.omdIds.clear();
        }

        public DeleteDocumentsByOmdRequest build(){
            return new DeleteDocumentsByOmdRequest(this);
        }
    }

}
