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
}
