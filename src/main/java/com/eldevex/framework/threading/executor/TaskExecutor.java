/*
 * Contract for running a Task and delivering its outcome to a TaskResultHandler whose result and
 * exception types match the task's.
 */
package com.eldevex.framework.threading.executor;

import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.threading.task.Task;

public interface TaskExecutor {

   <Result, ExecuteTaskException extends Exception, //
         TTask extends Task<Result, ExecuteTaskException>, //
         TTaskResultHandler extends TaskResultHandler<Result, ExecuteTaskException>> //
   void execute(TTask task, TTaskResultHandler handler);
}
