package SourceFile;

import lombok.Getter;

/**
 * An open question: its answers are texts.
 */
@Getter
public class GroupBlock extends SurveyItem {
   private final String title;

   public GroupBlock(String title) {
      this.title = title;
   }

   @Override
   public boolean isGroup() {
      return true;
   }
}
