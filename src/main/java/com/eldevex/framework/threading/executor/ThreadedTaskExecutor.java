package com.eldevex.framework.threading.executor;

import android.os.Handler;
import android.os.Looper;

import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.threading.task.Task;

import java.util.Timer;
import java.util.concurrent.Executor;

/**
 * Executes tasks on the supplied executor and reports their results to the
 * supplied task result handler on the main thread.
 */
public class ThreadedTaskExecutor implements TaskExecutor {
    /**
     * Implementers of this interface can provide a visual or other notification that
     * there are tasks that are actively running.
     */
   public static interface TaskCountListener {
      void onCountChanged(int count);
   }

   /**
    * Shared by every executor instance; only one listener can be set at a time.
    */
   public static TaskCountListener listener = null;

   /**
    * Counts tasks across all instances, including tasks still waiting in the queue.
    */
   private static int activeTasks = 0;
   private static final Handler mainHandler = new Handler(Looper.getMainLooper());
   private final Executor executor;
   private Timer timer = null;

   /**
    * Creates a ThreadedTaskExecutor using the supplied <code>executor</code>.
    * 
    * @param executor The executor to use
    */
   public ThreadedTaskExecutor(Executor executor) {
      this.executor = executor;
   }

   @Override
   public <Result, ExecuteTaskException extends Exception, //
         TTask extends Task<Result, ExecuteTaskException>, //
         TTaskResultHandler extends TaskResultHandler<Result, ExecuteTaskException>> //
   void execute(final TTask task, final TTaskResultHandler handler) {
      // Raised on the caller's thread before submission, so the listener sees the task at once.
      activeTasks++;
      if (listener != null) {
         listener.onCountChanged(activeTasks);
      }

      executor.execute(new Runnable() {
         @Override
         public void run() {
            try {
                // Runs on a background thread; any exception it throws goes to the failure path.
                Result result = task.execute();
                notifySuccess(result, handler);
            } catch (Exception e) {
                //noinspection unchecked
                notifyFailure((ExecuteTaskException) e, handler);
            }
         }
      });
   }

   private <Result, ExecuteTaskException extends Exception, //
           TTask extends Task<Result, ExecuteTaskException>, //
           TTaskResultHandler extends TaskResultHandler<Result, ExecuteTaskException>> //
   void notifySuccess(final Result result, final TTaskResultHandler handler) {
      // Result delivery, the count update and the handler callback all run on the main thread.
      mainHandler.post(new Runnable() {
         @Override
         public void run() {
            // Lowered before the handler runs, so the listener is updated even if the handler
            // throws.
            activeTasks--;

            if (listener != null) {
               listener.onCountChanged(activeTasks);
            }

            handler.onTaskSuccess(result);
         }
      });
   }

   private <Result, ExecuteTaskException extends Exception, //
           TTask extends Task<Result, ExecuteTaskException>, //
           TTaskResultHandler extends TaskResultHandler<Result, ExecuteTaskException>> //
   void notifyFailure(final ExecuteTaskException exception, final TTaskResultHandler handler) {
      mainHandler.post(new Runnable() {
         @Override
         public void run() {
            // Same order as on success: update the count, then hand the exception to the handler.
            activeTasks--;

            if (listener != null) {
               listener.onCountChanged(activeTasks);
            }

            handler.onTaskFailed(exception);
         }
      });
   }
}
