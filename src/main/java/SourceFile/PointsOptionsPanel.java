package SourceFile;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;

import net.miginfocom.layout.CC;

/**
 * The sub-options of points per question, indented below that check.
 */
class PointsOptionsPanel {
   /** what a question's column shows besides the points */
   enum Option {
      /** the number of the chosen answer */
      CHOSEN_ANSWER("Gew\u00e4hlte Antwort zeigen"),
      /** the question's most points, in the header */
      MAX_POINTS("H\u00f6chstpunktzahl je Frage zeigen");

      final String label;

      Option(String label) {
         this.label = label;
      }
   }

   /**
    * An EnumMap keeps declaration order, so the checks are added to the panel and read in the
    * order of Option.
    */
   final Map<Option, JCheckBox> checks = new EnumMap<>(Option.class);

   /**
    * @param remember whether each change is kept in the user settings
    */
   PointsOptionsPanel(boolean remember) {
      for (Option option : Option.values()) {
         JCheckBox check = new JCheckBox(option.label);
         if (remember) {
            // Every change of state is written, including the one setSelected makes in
            // loadOptions, which writes back the value just read.
            check.addItemListener(e -> UserSettings.putBoolean(key(option), check.isSelected()));
         }
         checks.put(option, check);
      }
   }

   void addToPanel(MigPanel panel) {
      checks.values().forEach(check -> panel.add(check, new CC().gapLeft("indent")));
   }

   /**
    * Shows the kept choices.
    */
   void loadOptions() {
      checks.forEach((option, check) -> check.setSelected(UserSettings.getBoolean(key(option))));
   }

   void setOptionsEnabled(boolean enabled) {
      checks.values().forEach(check -> check.setEnabled(enabled));
   }

   Set<Option> getSelectedOptions() {
      // Nothing checked gives an empty set.
      Set<Option> selected = EnumSet.noneOf(Option.class);
      checks.forEach((option, check) -> {
         if (check.isSelected()) {
            selected.add(option);
         }
      });
      return selected;
   }

   private static String key(Option option) {
      // CHOSEN_ANSWER, for example, is kept under "resannounce.option.chosen_answer".
      return "resannounce.option." + option.name().toLowerCase();
   }
}
