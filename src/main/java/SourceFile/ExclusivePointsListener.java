/*
 * Shared action listener of the per-question and per-part checkboxes; asks the owner to
 * re-evaluate their mutual exclusion unless settings are loading.
 */
package SourceFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExclusivePointsListener implements ActionListener {
   final ResultAnnouncementPanel owner;
   
   ExclusivePointsListener(ResultAnnouncementPanel owner) {
      super();
      this.owner = owner;
   }
   
   @Override
   public void actionPerformed(ActionEvent e) {
      if (!owner.listenersActive)
         return;
      owner.updatePointsStates();
   }
}
