/*
 * Keeps the grouped-chart checkbox of a ResultAnnouncementPanel enabled only while its
 * attach-chart checkbox is selected, on every item state change.
 */
package SourceFile;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ChartCheckListener implements ItemListener {
   final ResultAnnouncementPanel owner;
   
   ChartCheckListener(ResultAnnouncementPanel owner) {
      super();
      this.owner = owner;
   }
   
   @Override
   public void itemStateChanged(ItemEvent e) {
      owner.groupChartCheck.setEnabled(owner.attachChartCheck.isSelected());
   }
}
