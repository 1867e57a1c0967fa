/*
 * Transcription perspective: buildTabs always includes the transcription tab and adds the portal
 * uploads and categorization tabs only when their features are enabled. The tooltip text depends
 * on the same free-text category feature that adds the categorization tab, and the button label
 * reuses the title.
 */
package SourceFile;

import de.blubbsoft.zensus.Initializer;

import java.util.ArrayList;
import java.util.List;

public class TranscribePerspective extends AbstractTabbedPanel {
   @Override
   public String getButtonLabel() {
      return getTitle();
   }

   @Override
   protected List<? extends TabPanel[]> buildTabs(GroupType groupType) {
      ArrayList<TabPanel[]> result = new ArrayList<>();
      result.add(tabGroup(new TranscriptionTab()));
      // Feature flags are read at build time, so a later flag change shows only after a rebuild.
      if (Initializer.hasFeature(Feature.ONLINE_PORTAL)) {
         result.add(tabGroup(new PortalUploadsTab()));
      }
      if (Initializer.hasFeature(Feature.FREETEXT_CATEGORY_QUESTIONS)) {
         result.add(tabGroup(new CategorizationTab()));
      }
      return result;
   }

   @Override
   public String getTooltip() {
      return Initializer.hasFeature(Feature.FREETEXT_CATEGORY_QUESTIONS ) ?
            "Hochgeladene Handschriftbilder abtippen und kategorisieren" :
            "Hochgeladene Handschriftbilder abtippen";
   }

   @Override
   public String getIdentifier() {
      return "mp_abtippen";
   }

   @Override
   public String getTitle() {
      return "Abtippen";
   }
}
