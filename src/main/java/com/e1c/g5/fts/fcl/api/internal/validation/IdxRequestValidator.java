/*
 * Checks an indexing request and throws BadRequestException at the first problem. It first rejects
 * a request that carries none of the three payloads, then dispatches on the request type. Document
 * indexing goes to IndexDocumentsRequestValidator, and the two delete kinds go to the id-list
 * check inherited from ValidationBase.
 */
package com.e1c.g5.fts.fcl.api.internal.validation;

import com.e1c.g5.fts.fcl.api.BadRequestException;
import com.e1c.g5.fts.fcl.api.DeleteDocumentsByOmdRequest;
import com.e1c.g5.fts.fcl.api.DeleteDocumentsRequest;
import com.e1c.g5.fts.fcl.api.IndexingRequest;

public class IdxRequestValidator extends ValidationBase {
    private final IndexingRequest request;

    public IdxRequestValidator(IndexingRequest request) {
        this.request = request;
    }

    public void validate() {
        if (!request.hasIndexDocuments() && !request.hasDeleteDocuments() && !request.hasDeleteDocumentsByOmd()) {
            throw new BadRequestException("Request is empty.");
        }

        // Each branch validates only the payload that matches the type, and any other type value
        // reaches default and is rejected.
        switch (request.getRequestType()) {
            case INDEXDOCUMENTS:
                new IndexDocumentsRequestValidator(request.getIndexDocuments()).validate();
                break;
            case DELETEDOCUMENTS:
                validateDeleteDocumentsRequest(request.getDeleteDocuments());
                break;
            case DELETEDOCUMENTSBYOMD:
                validateDeleteDocumentsByOmdRequest(request.getDeleteDocumentsByOmd());
                break;
            default:
                throw new BadRequestException(
                        String.format("Unsupported request type: %s.", request.getRequestType().toString())
                );
        }
    }

    /**
     * Both delete kinds pass only if their list is non-empty and every id in it is non-null and
     * non-empty.
     */
    private static void validateDeleteDocumentsRequest(DeleteDocumentsRequest request) {
        validateIdList(request.getIdList());
    }

    private static void validateDeleteDocumentsByOmdRequest(DeleteDocumentsByOmdRequest request) {
        validateIdList(request.getOmdIdList());
    }
}
