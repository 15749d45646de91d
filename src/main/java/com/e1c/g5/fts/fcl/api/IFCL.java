package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;

import java.io.IOException;

import net.jcip.annotations.ThreadSafe;

/**
 * Full-text search engine: creates, checks, drops bases and opens their search contexts.
 */
@ThreadSafe
public interface IFCL {

    /**
     * Failures are reported in the returned response instead of being thrown.
     */
    @Nonnull
    BaseModificationResponse create(final BaseId baseId);

    @Nonnull
    BaseExistsResponse exists(final BaseId baseId);

    /**
     * Like create, this returns a response rather than throwing.
     */
    @Nonnull
    BaseModificationResponse drop(final BaseId baseId);

    /**
     * Unlike the other methods, this can throw IOException.
     */
    @Nonnull
    ISearchContext getContext(final BaseId baseId) throws IOException;

}
