/*
 * A perspective for exam results that offers the result announcement and the sample solution
 * panels together in one tab group.
 */
package SourceFile;

import java.util.List;

/**
 * The exam results: the result announcement and the sample solution, whatever the group type.
 */
public class ExamPerspective extends AbstractTabbedPanel {

   @Override
   protected List<? extends TabPanel[]> buildTabs(GroupType groupType) {
      // The group type is ignored; every call builds new panels and puts them in a single tab
      // group.
      return List.<TabPanel[]>of(tabGroup(new ResultAnnouncementPanel(), new SampleSolutionPanel()));
   }

   @Override
   public String getButtonLabel() {
      return "Klausurergebnisse";
   }

   @Override
   public String getTooltip() {
      return "Ergebnisse einer Klausur aushängen und die Musterlösung drucken";
   }

   @Override
   public String getTitle() {
      return "Klausurergebnisse";
   }

   @Override
   public String getIdentifier() {
      return "exam";
   }
}
