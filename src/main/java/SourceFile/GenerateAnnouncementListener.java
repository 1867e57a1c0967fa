/*
 * Handles the print button of a ResultAnnouncementPanel: the user picks a PDF file, the current
 * settings are saved, the form values are bundled into one AnnouncementOptions, and the owner's
 * AnnouncementGenerator is configured to write that file and run through ActionRunner.
 * Per-question and per-part points count only when their checkbox is both enabled and selected. A
 * cancelled file choice shows a status message and generates nothing.
 */
package SourceFile;

import de.blubbsoft.common.Language;
import de.blubbsoft.common.actions.ActionRunner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.EnumSet;
import java.util.Vector;

class GenerateAnnouncementListener implements ActionListener {
   final ResultAnnouncementPanel owner;
   
   GenerateAnnouncementListener(ResultAnnouncementPanel owner) {
      super();
      this.owner = owner;
   }
   
   @Override
   public void actionPerformed(ActionEvent e) {
      
      owner.pdfSaveAction.selectFile();
      // Saving right after the dialog means the settings are stored even when the dialog is
      // cancelled.
      owner.saveSettings();
      
      // get the file to generate the result announcement in
      String path = owner.pdfSaveAction.getSelectedPath();
      
      if (path == null) {
         // show the aborted message
         StatusMessages.show(ResultAnnouncementPanel.abortedMessage);
         return;
      }
      
      // generate the announcement options bean for the generation
      AnnouncementOptions options = new AnnouncementOptions(owner.pointSumCheck.isSelected(),
         owner.pointPercentCheck.isSelected(), 
         owner.pointsPerQuestionCheck.isEnabled() && owner.pointsPerQuestionCheck.isSelected(),
         owner.pointsPerPartCheck.isEnabled() && owner.pointsPerPartCheck.isSelected(),
            
         owner.attachChartCheck.isSelected(),
         owner.groupChartCheck.isSelected(), 
         owner.colorCheck.isSelected(),
         (String) owner.identCombo.getSelectedItem(),
         owner.pointsOptions.getSelectedOptions());
      
      // generate the announcement result array and fill the result
      Vector<AnnouncementOptions> results = new Vector<>(1);
      // A single options entry, so one announcement is produced.
      results.add(options);
      // The chosen path is split into its parent directory and a fixed file name for configure.
      File pdfFile = new File(path);
      owner.announcementGenerator.configure(
         pdfFile.getParent(), results, null, new FixedFileName(pdfFile.getName()), 
         EnumSet.of(OutputFormat.PDF), null, 
         null, null, Language.CANONICAL_LANGUAGE);
      owner.announcementGenerator.setSucceededMessage(
         Messages.get("examresultannouncment.it.successfully.generated")); 
      owner.announcementGenerator.setFailedMessage(
         Messages.get("examresultannouncment.er.error.on.writing.announcement")); 
      owner.announcementGenerator.setTaskTitle(
         Messages.get("examresultannouncment.ti.generate.announcment")); 
      // The finished listener receives the save action and the detail text wrapped in html tags.
      owner.announcementGenerator.setFinishedListener(new OpenResultListener(
         owner.pdfSaveAction,
         Messages.get("examresultannouncment.ti.finished.announcement.generation"),
         "<html>" + Messages.get("examresultannouncment.it.announcement.generated.detail.text"), //$NON-NLS-1$
         "</html>"));
      ActionRunner.run(owner.announcementGenerator);
   }
}
