/*
 * Turns the factory's base operations into responses. Create and drop run through one helper that
 * reports success or wraps the caught failure, and exists wraps the factory's answer the same way.
 * getContext is the only call that lets the factory's exceptions reach the caller. Each failure is
 * described by the exception's simple class name and message, and the indexer and searcher reuse
 * that form for their own responses.
 */
package com.e1c.g5.fts.fcl;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.fts.fcl.api.BaseExistsResponse;
import com.e1c.g5.fts.fcl.api.BaseId;
import com.e1c.g5.fts.fcl.api.BaseModificationResponse;
import com.e1c.g5.fts.fcl.api.FailedResponse;
import com.e1c.g5.fts.fcl.api.FclException;
import com.e1c.g5.fts.fcl.api.IFCL;
import com.e1c.g5.fts.fcl.api.ISearchContext;
import com.e1c.g5.fts.fcl.api.ISearchContextFactory;
import com.e1c.g5.fts.fcl.api.SuccessfulBaseExistsResponse;
import com.e1c.g5.fts.fcl.api.SuccessfulBaseModificationResponse;

import java.io.IOException;

import net.jcip.annotations.ThreadSafe;

/**
 * Full-text search engine over the bases of a search context factory.
 */
@ThreadSafe
public class FCL implements IFCL {

    private final ISearchContextFactory factory;

    public FCL(final ISearchContextFactory factory) {
        this.factory = factory;
    }

    @Nonnull
    @Override
    public BaseModificationResponse create(final BaseId baseId) {
        // An existing base fails with BaseExistsException, which the response names by that class
        // name.
        return modify(factory::create, baseId);
    }

    @Nonnull
    @Override
    public BaseExistsResponse exists(final BaseId baseId) {
        try {
            return BaseExistsResponse.builder()
                    .setSuccess(SuccessfulBaseExistsResponse.builder().setExists(factory.exists(baseId)).build())
                    .build();
        } catch (FclException | IOException e) {
            return BaseExistsResponse.builder().setFailure(failure(e)).build();
        }
    }

    @Nonnull
    @Override
    public BaseModificationResponse drop(final BaseId baseId) {
        // Fails with BaseNotFoundException for a missing base and with
        // BaseConcurrentModificationException while a context holds the base.
        return modify(factory::drop, baseId);
    }

    @Nonnull
    @Override
    public ISearchContext getContext(final BaseId baseId) throws IOException {
        // Not wrapped: BaseNotFoundException, BaseConcurrentModificationException and
        // CorruptIndexException reach the caller as thrown exceptions.
        return factory.getContext(baseId);
    }

    private static BaseModificationResponse modify(final BaseModification modification, final BaseId baseId) {
        try {
            // Any caught exception returns a failure response; nothing from the factory escapes
            // create or drop.
            modification.apply(baseId);
            return BaseModificationResponse.builder()
                    .setSuccess(SuccessfulBaseModificationResponse.builder().build()).build();
        } catch (FclException | IOException e) {
            return BaseModificationResponse.builder().setFailure(failure(e)).build();
        }
    }

    /**
     * Every response of the engine reports a failure this way: the exception's simple class name
     * and its message.
     */
    static FailedResponse failure(final Exception e) {
        return FailedResponse.builder()
                .setExceptionCode(e.getClass().getSimpleName())
                .setExceptionText(e.getMessage())
                .build();
    }

    /**
     * Creation or drop of a base by the factory.
     */
    private interface BaseModification {
        void apply(BaseId baseId) throws IOException;
    }
}
