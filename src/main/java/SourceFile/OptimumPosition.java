package SourceFile;

/**
 * Where the best answer of a scale lies.
 */
public enum OptimumPosition {
   /**
    * Scales differ in whether one end or the middle counts as best.
    */
   OPTIMUM_LEFT, OPTIMUM_CENTER, OPTIMUM_RIGHT
}
