package de.blubbsoft.common.actions;

import SourceFile.StatusMessages;

import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

/**
 * Runs a task in the background: its title shows in the status line while it runs, then the
 * succeeded message and its finished listener, or the failed message with the cause.
 */
public final class ActionRunner {
   private static final Logger logger = Logger.getLogger(ActionRunner.class.getName());

   private ActionRunner() {
   }

   public static void run(Task task) {
      // This is shown at once on the calling thread; the worker reports only the end.
      StatusMessages.show(task.getTaskTitle() + " \u2026");
      new SwingWorker<Void, Void>() {
         @Override
         protected Void doInBackground() throws Exception {
            task.perform();
            return null;
         }

         @Override
         protected void done() {
            try {
               get();
            } catch (InterruptedException | ExecutionException e) {
               // ExecutionException wraps what perform threw. It is unwrapped so the log and
               // status line show the task's own exception. A cause without a message shows as
               // "null".
               Throwable cause = e instanceof ExecutionException ? e.getCause() : e;
               logger.log(Level.WARNING, task.getTaskTitle(), cause);
               StatusMessages.show(task.getFailedMessage() + ": " + cause.getMessage());
               return;
            }
            StatusMessages.show(task.getSucceededMessage());
            // The listener runs only after success, never after a failure.
            if (task.getFinishedListener() != null) {
               task.getFinishedListener().run();
            }
         }
      }.execute();
   }
}
