package SourceFile;

import lombok.Getter;

/**
 * A heading or an explanation text of the questionnaire.
 */
@Getter
public class TextBlock extends Element {
   private final String text;
   private final HeadingLevel level;

   public TextBlock(String text, HeadingLevel level) {
      this.text = text;
      this.level = level;
   }

   public boolean isHeading() {
      // Every level other than NORMAL_TEXT counts as a heading.
      return level != HeadingLevel.NORMAL_TEXT;
   }

   /**
    * @return whether the block is a first-level heading, which gets space above it
    */
   public boolean hasSpacing() {
      // Lower-level headings are headings without this extra space.
      return level == HeadingLevel.FIRST_LEVEL_HEADING;
   }
}
