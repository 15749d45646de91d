/*
 * Manages indices keyed by BaseId: creates, tests, drops, or opens one as a Closeable search
 * context, and each call can throw IOException.
 */
package com.e1c.g5.fts.fcl.api;

import com.e1c.annotations.Nonnull;

import java.io.IOException;

import net.jcip.annotations.ThreadSafe;

/**
 * A factory to create, drop, open indices.
 */
@ThreadSafe
public interface ISearchContextFactory {

    void create(final BaseId baseId) throws IOException;

    boolean exists(final BaseId baseId)  throws IOException;

    void drop(final BaseId baseId) throws IOException;

    @Nonnull
    ISearchContext getContext(final BaseId baseId)  throws IOException;

}
