package com.e1c.g5.fts.fcl.api.internal.validation;

import com.e1c.g5.fts.fcl.api.OmdFilter;
import com.e1c.g5.fts.fcl.api.SearchRequest;

/**
 * Validates incoming search requests.
 */
public class RetrRequestValidator extends ValidationBase {
    private final SearchRequest request;

    public RetrRequestValidator(SearchRequest request) {
        this.request = request;
    }

    public void validate() {
        // Search Request message must always contain a non-empty query and 'page size'.
        if (request.getQuery() == null || request.getQuery().isEmpty() || 0 == request.getNumDocs()) {
            requestValidationFailed("Missing required fields.");
        }

        // Invalid values check.
        if (0 > request.getStartingOffset() || 0 > request.getNumDocs()) {
            requestValidationFailed("Invalid uint values.");
        }

        // Metadata Object Filter reference is optional, but if it exists, then it should be valid.
        if (request.hasOmdFilter()) {
            validateOmdFilter(request.getOmdFilter());
        }
    }

    /**
     * Used only when a filter is present; a present but empty filter is an error.
     */
    public static void validateOmdFilter(OmdFilter omdFilter) {
        // A Metadata Object Filter message must always contain at least one valid metadata object id.
        if (0 == omdFilter.getOmdIdList().size()) {
            requestValidationFailed("Empty metadata object filter.");
        }
        for (String omdId : omdFilter.getOmdIdList()) {
            if (!isValidId(omdId)) {
                requestValidationFailed("Invalid entry in metadata object filter.");
            }
        }
    }
}
