package com.eldevex.framework.threading.manager;

import com.eldevex.framework.logging.Logger;
import com.eldevex.framework.threading.executor.TaskExecutor;
import com.eldevex.framework.threading.executor.ThreadedTaskExecutor;
import com.eldevex.framework.threading.handler.TaskResultHandler;
import com.eldevex.framework.threading.task.Task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Manages thread creation and task execution.
 */
public class ThreadingManager {

   /**
    * One executor per process, built when the class loads and shared by every manager.
    */
   private static final TaskExecutor sharedExecutor;
   private static ManagerThreadFactory threadFactory = null;

   private TaskExecutor executor;

   static {
      sharedExecutor = new ThreadedTaskExecutor(createExecutor());
   }

   public ThreadingManager() {
      executor = sharedExecutor;
   }

   protected <Result, ExecuteTaskException extends Exception> //
   void executeTask(Task<Result, ExecuteTaskException> task,
         TaskResultHandler<Result, ExecuteTaskException> handler) {
      executor.execute(task, handler);
   }

   /**
    * @return the default executor for this tasks
    */
   public static TaskExecutor getSharedExecutor() {
      return sharedExecutor;
   }

   /**
    * Creates an executor to pass to ThreadedTaskExecutor
    * 
    * @return a thread pool executor to execute all tasks asynchronously
    */
   private static Executor createExecutor() {
      // Keeps 2 core threads and queues up to 5 more tasks. It grows toward 8 threads only when
      // the queue is full, so at most 13 tasks are in the pool at once. Extra threads idle for
      // 10 s are removed.
      return new ThreadPoolExecutor(2, 8, 10L, TimeUnit.SECONDS, new //
            ArrayBlockingQueue<Runnable>(5, true), //
            getThreadFactory(), //
            new RejectedExecutionHandler() {
               @Override
               public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                  // The pool and its queue are full: the task runs on a thread of its own, so that
                  // its handler still gets its one callback.
                  Logger.warn("ThreadingManager", "Task rejected");
                  getThreadFactory().newThread(runnable).start();
               }
            });
   }

   private static ManagerThreadFactory getThreadFactory() {
      if (threadFactory == null) {
         threadFactory = new ManagerThreadFactory();
      }
      return threadFactory;
   }

   private static class ManagerThreadFactory implements ThreadFactory {
      private final ThreadGroup threadGroup = new ThreadGroup("ManagerThreadGroup");

      @Override
      public Thread newThread(Runnable runnable) {
         Thread thread = new Thread(threadGroup, runnable);
         // Minimum priority keeps background work from competing with the main thread.
         thread.setPriority(Thread.MIN_PRIORITY);
         thread.setDaemon(false);
         return thread;
      }
   }
}
