package de.blubbsoft.common.actions;

/**
 * A piece of work that {@link ActionRunner} runs in the background, with its title and the messages
 * that report its end.
 */
public abstract class Task {
   /**
    * These texts start empty so the status line shows no "null" unless a setter is given null.
    */
   private String taskTitle = "";

   private String succeededMessage = "";

   private String failedMessage = "";

   /**
    * This may stay null; ActionRunner checks it before running it.
    */
   private Runnable finishedListener;

   /**
    * Does the work; runs outside the event thread.
    */
   protected abstract void perform() throws Exception;

   public String getTaskTitle() {
      return taskTitle;
   }

   public void setTaskTitle(String taskTitle) {
      this.taskTitle = taskTitle;
   }

   public String getSucceededMessage() {
      return succeededMessage;
   }

   public void setSucceededMessage(String succeededMessage) {
      this.succeededMessage = succeededMessage;
   }

   public String getFailedMessage() {
      return failedMessage;
   }

   public void setFailedMessage(String failedMessage) {
      this.failedMessage = failedMessage;
   }

   /**
    * @return what runs on the event thread after the work succeeded, or null
    */
   public Runnable getFinishedListener() {
      return finishedListener;
   }

   public void setFinishedListener(Runnable finishedListener) {
      this.finishedListener = finishedListener;
   }
}
