/*
 * Single-method indexing contract that turns an IndexingRequest into a non-null IndexingResponse.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;

public interface IIndexer {

    @Nonnull
    public IndexingResponse index(@Nonnull final IndexingRequest request);

}
