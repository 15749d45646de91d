/*
 * Closeable per-index handle that supplies its indexer and searcher, either of which may throw
 * IOException.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;

import java.io.Closeable;
import java.io.IOException;

import net.jcip.annotations.ThreadSafe;

/**
 * A search context of index.
 */
@ThreadSafe
public interface ISearchContext extends Closeable {

    @Nonnull
    IIndexer getIndexer() throws IOException;

    @Nonnull
    ISearcher getSearcher() throws IOException;

}
