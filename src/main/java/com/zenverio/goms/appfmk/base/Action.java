package com.zenverio.goms.appfmk.base;

/**
 * A no-argument task with no result and no checked exceptions.
 */
public interface Action  {

    /**
     * Runs the action.
     */
    void run();
}
