package SourceFile;

import lombok.Getter;
import lombok.Setter;

/**
 * An element that has answers in the survey's raw data.
 */
@Getter
@Setter
public abstract class SurveyItem extends Element {
   /** index among the raw data's items */
   private int position;
}
