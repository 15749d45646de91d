package com.e1c.g5.fts.fcl.api;

import net.jcip.annotations.NotThreadSafe;

/**
 * Signals base is in illegal state to start console transaction or other operation that requires
 * unique access.
 */
@NotThreadSafe
public class BaseConcurrentModificationException extends BaseException {

    public BaseConcurrentModificationException(final String message) {
        // Takes only a message; there is no cause-taking constructor at this level.
        super(message);
    }

}
