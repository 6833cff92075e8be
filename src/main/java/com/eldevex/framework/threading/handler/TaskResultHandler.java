/*
 * Callback that receives either a task's result or its thrown exception.
 */
package com.eldevex.framework.threading.handler;

public interface TaskResultHandler<Result, TaskException extends Exception> {
   void onTaskFailed(TaskException exception);
   void onTaskSuccess(Result result);
}
