package SourceFile;

/**
 * Shows the progress of a long job, on one of several levels (0 the whole job, higher levels its steps).
 */
@FunctionalInterface
public interface ProgressView {
   /**
    * The value counts up towards the maximum on the given level.
    */
   void showProgress(int level, int value, int maximum, String text);
}
