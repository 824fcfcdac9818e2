package com.solvolin.goodbaba.app.domain.executor;

import java.util.concurrent.Executor;

/**
 * Executor that runs the work of a use case off the thread that asked for it.
 */
public interface ThreadExecutor extends Executor {
}
