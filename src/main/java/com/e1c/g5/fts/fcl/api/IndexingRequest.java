/*
 * Wraps one indexing operation, plus common request info, as a tagged union: a RequestType tag and
 * an untyped payload. Each Builder payload setter sets the tag and the payload together, so the
 * last one called decides which kind the request is. build constructs the request and then runs
 * IdxRequestValidator on it before returning it. The typed getters cast the payload only when the
 * tag matches and return null otherwise, so callers check the has methods or getRequestType first.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;
import com.e1c.annotations.Nullable;
import com.e1c.g5.fts.fcl.api.internal.validation.IdxRequestValidator;

import java.util.Objects;

public class IndexingRequest {
    public static Builder builder() {
        return new Builder();
    }

    private final CommonRequestInfo info;
    private final RequestType requestType;
    /**
     * Holds an IndexDocumentsRequest, DeleteDocumentsRequest or DeleteDocumentsByOmdRequest, as
     * named by requestType; both stay null if no payload setter was called.
     */
    private final Object request;

    private IndexingRequest(Builder builder) {
        info = builder.info;
        requestType = builder.requestType;
        request = builder.request;
    }

    @Nonnull
    public CommonRequestInfo getInfo() { return info; }

    public boolean hasIndexDocuments() { return requestType == RequestType.INDEXDOCUMENTS; }

    public RequestType getRequestType() { return requestType; }

    @Nullable
    public IndexDocumentsRequest getIndexDocuments() {
        // The tag check keeps the cast sound: for a DELETEDOCUMENTS request this returns null
        // instead of throwing ClassCastException.
        return (requestType == RequestType.INDEXDOCUMENTS) ? (IndexDocumentsRequest) request : null;
    }

    public boolean hasDeleteDocuments() { return requestType == RequestType.DELETEDOCUMENTS; }

    @Nullable
    public DeleteDocumentsRequest getDeleteDocuments() {
        return (requestType == RequestType.DELETEDOCUMENTS) ? (DeleteDocumentsRequest) request : null;
    }

    public boolean hasDeleteDocumentsByOmd() { return requestType == RequestType.DELETEDOCUMENTSBYOMD; }

    @Nullable
    public DeleteDocumentsByOmdRequest getDeleteDocumentsByOmd() {
        return (requestType == RequestType.DELETEDOCUMENTSBYOMD) ? (DeleteDocumentsByOmdRequest )request : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        IndexingRequest that = (IndexingRequest) o;
        return Objects.equals(info, that.info) &&
                requestType == that.requestType &&
                Objects.equals(request, that.request);
    }

    @Override
    public int hashCode() {
        return Objects.hash(info, requestType, request);
    }

    public enum RequestType {
        INDEXDOCUMENTS,
        DELETEDOCUMENTS,
        DELETEDOCUMENTSBYOMD
    }

    public static class Builder {
        public Builder setInfo(CommonRequestInfo info) {
            this.info = info;
            return this;
        }

        public Builder setDeleteDocumentsRequest(DeleteDocumentsRequest r) {
            this.requestType = RequestType.DELETEDOCUMENTS;
            this.request = r;
            return this;
        }

        public Builder setDeleteDocumentsByOmdRequest(DeleteDocumentsByOmdRequest r) {
            this.requestType = RequestType.DELETEDOCUMENTSBYOMD;
            this.request = r;
            return this;
        }

        public Builder setIndexingDocumentRequest(IndexDocumentsRequest r) {
            this.requestType = RequestType.INDEXDOCUMENTS;
            this.request = r;
            return this;
        }

        /**
         * Validation runs on the finished request, so the validator sees exactly what the caller
         * will get, and whatever it does with bad input happens before the request is handed out.
         */
        public IndexingRequest build() {
            IndexingRequest request = new IndexingRequest(this);
            new IdxRequestValidator(request).validate();
            return request;
        }

        private CommonRequestInfo info;
        private RequestType requestType;
        private Object request;
    }
}
