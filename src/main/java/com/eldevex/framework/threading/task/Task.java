package com.eldevex.framework.threading.task;

/**
 * Runs on a background thread; anything it throws is passed to onTaskFailed.
 */
public interface Task<Result, ExecuteTaskException extends Exception> {
   Result execute() throws ExecuteTaskException;
}
