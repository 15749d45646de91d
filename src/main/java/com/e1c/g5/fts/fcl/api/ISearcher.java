/*
 * Single-method search contract that turns a SearchRequest into a non-null SearchResponse.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;

public interface ISearcher {

    @Nonnull
    SearchResponse search(@Nonnull SearchRequest request);

}
