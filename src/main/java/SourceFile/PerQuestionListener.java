/*
 * Enables the points sub-options of a ResultAnnouncementPanel only while the per-question checkbox
 * is enabled and selected.
 */
package SourceFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerQuestionListener implements ActionListener {
   final ResultAnnouncementPanel owner;
   
   PerQuestionListener(ResultAnnouncementPanel owner) {
      super();
      this.owner = owner;
   }
   
   @Override
   public void actionPerformed(ActionEvent e) {
      // Skipped while the settings are loaded; loadSettings sets the sub-options itself.
      if (!owner.listenersActive)
         return;
      // Also checking isEnabled keeps the sub-options off when per-question is selected but
      // disabled.
      owner.pointsOptions.setOptionsEnabled(
         owner.pointsPerQuestionCheck.isEnabled() && owner.pointsPerQuestionCheck.isSelected());
   }
}
