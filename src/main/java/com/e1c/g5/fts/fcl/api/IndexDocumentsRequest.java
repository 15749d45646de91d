/*
 * Carries one batch for indexing: a list of documents, a list of Omd entries and a create-mode
 * flag. Callers fill the nested Builder, either item by item or by handing over whole lists, and
 * then call build, which snapshots both lists into the request. equals and hashCode compare all
 * three parts, and list order counts.
 */
package com.e1c.g5.fts.fcl.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IndexDocumentsRequest {
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Returns the request's own list field; two requests with equal list contents in the same
     * order compare equal.
     */
    public List<Document> getDocumentsList() {
        return docs;
    }

    public boolean getCreateMode() {
        return createdMode;
    }

    public List<Omd> getOmdInfoList() {
        return omds;
    }

    private final List<Document> docs;
    private final boolean createdMode;
    private final List<Omd> omds;

    /**
     * Both builder lists must be non-null here, since ArrayList's copy constructor throws
     * NullPointerException on null; a setDocs or setOmds call with null makes build fail.
     */
    private IndexDocumentsRequest(Builder builder) {
        // The builder's lists are copied, so later builder calls do not change this request.
        docs = new ArrayList<>(builder.docs);
        createdMode = builder.createdMode;
        omds = new ArrayList<>(builder.omds);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IndexDocumentsRequest that = (IndexDocumentsRequest) o;
        return createdMode == that.createdMode &&
                Objects.equals(docs, that.docs) &&
                Objects.equals(omds, that.omds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(docs, createdMode, omds);
    }

    public static class Builder {
        public Builder addDocument(Document document) {
            docs.add(document);
            return this;
        }

        public List<Document> getDocuments() {
            return docs;
        }

        public boolean isCreatedMode() {
            return createdMode;
        }

        public List<Omd> getOmds() { return omds; }

        public Builder setCreatedMode(boolean createdMode) {
            this.createdMode = createdMode;
            return this;
        }

        /**
         * Keeps the given list itself, not a copy, so a later addDocument appends to the caller's
         * list until build snapshots it.
         */
        public Builder setDocs(List<Document> docs) {
            this.docs = docs;
            return this;
        }

        public Builder setOmds(List<Omd> omds) {
            this.omds = omds;
            return this;
        }

        public Builder addOmdInfo(Omd omdInfo) {
            omds.add(omdInfo);
            return this;
        }

        public IndexDocumentsRequest build() {
            return new IndexDocumentsRequest(this);
        }

        private List<Document> docs = new ArrayList<>();
        private boolean createdMode;
        private List<Omd> omds = new ArrayList<>();
    }
}
