package SourceFile;

/**
 * Picks categories, such as the ones a reordering leaves out.
 */
@FunctionalInterface
public interface CategoryFilter {
   /**
    * True for a category the filter picks; what picking means is left to the caller.
    */
   boolean matches(Category category);
}
