package com.e1c.g5.fts.fcl.api.internal.validation;

import com.e1c.g5.fts.fcl.api.Document;
import com.e1c.g5.fts.fcl.api.IndexDocumentsRequest;
import com.e1c.g5.fts.fcl.api.Omd;

/**
 * Validates incoming document indexing requests.
 */
public class IndexDocumentsRequestValidator extends ValidationBase {
    private final IndexDocumentsRequest request;

    public IndexDocumentsRequestValidator(IndexDocumentsRequest request) {
        this.request = request;
    }

    public void validate() {
        // Document Index Request message must always contain some documents.
        if (0 == request.getDocumentsList().size()) {
            requestValidationFailed("Missing documents.");
        }

        // Validating every document top-down: look for and validate embedded documents if any.
        for (Document doc : request.getDocumentsList()) {
            validateDocument(doc);
        }
    }

    /**
     * Also called for embedded documents, which must meet the same rules as top-level ones.
     */
    public void validateDocument(Document doc) {
        // Each document must have required fields set.
        // It must have a valid ID and at least one property.
        // Also, a document should have an OMD identifier.
        if (!isValidId(doc.getId()) || !isValidId(doc.getOmdId()) || 0 == doc.getPropertiesList().size()) {
            requestValidationFailed("Missing required fields.", doc.getClass(), doc.getId());
        }

        // Check for OMD presence in the request OMD Info List.
        Omd mDesc = null;
        // If several entries share the id, the last one wins; no break is used.
        for (Omd o : request.getOmdInfoList()) {
            if (o.getOmdId().equals(doc.getOmdId())) {
                mDesc = o;
            }
        }

        // requestValidationFailed always throws, so mDesc is non-null after this check.
        if (mDesc == null) {
            requestValidationFailed("Metadata object is absent.", doc.getClass(), doc.getId());
        }

        // Check for the properties scheme mismatch.
        if (doc.getPropertiesList().size() != mDesc.getPropertiesList().size()) {
            requestValidationFailed("Properties scheme mismatch.", doc.getClass(), doc.getId());
        }

        // Recursive validation of embedded documents.
        for (Document d : doc.getEmbeddedDocumentsList()) {
            validateDocument(d);
        }
    }
}
