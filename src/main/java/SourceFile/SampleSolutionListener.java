/*
 * Runs a SolutionPrintJob with the owning panel's print settings, its PDF save action and the
 * default options when the create button is pressed.
 */
package SourceFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SampleSolutionListener implements ActionListener {
   final SampleSolutionPanel owner;
   
   SampleSolutionListener(SampleSolutionPanel owner) {
      super();
      this.owner = owner;
   }
   
   @Override
   public void actionPerformed(ActionEvent e) {
      new SolutionPrintJob(owner.solutionPrintSettings, owner.sampleSaveAction, SolutionPrintJob.DEFAULT_OPTIONS)
            .execute(null);
   }
}
