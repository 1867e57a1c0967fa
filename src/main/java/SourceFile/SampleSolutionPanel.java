/*
 * Tab offering a sample solution print: createContent builds the content once, embedding the
 * widgets of a SolutionPrintSettings for sample solutions and a centered create button below them.
 * The button's SampleSolutionListener hands those settings and sampleSaveAction to a print job.
 * Values are loaded once while the content is built; loadSettings and onDeactivate are empty, so
 * nothing is reloaded on activation or saved when the tab is left.
 */
package SourceFile;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.Border;

import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;

/**
 * A panel for generating a sample solution print.
 */
public class SampleSolutionPanel extends TabPanel {

   /** the save action for the PDF file */
   final FileAction sampleSaveAction = new FileChooserAction(FileDialogType.SAVE_FILE, "pdf", StoredValues.sampleSolutionDirectory, //$NON-NLS-1$
         Messages.get("klausurview.de.samplesol.filename"), Workspace.getMainWindow()); 

   private MigPanel panel;
   
   /**
    * Null until createContent runs; the listener that reads it is only created after it is set.
    */
   SolutionPrintSettings solutionPrintSettings;


   public SampleSolutionPanel() {
      super();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected String getTabTitle() {
      return Messages.get("klausresult.bt.sample.solution");  //$NON-NLS-1$
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected Border createBorder() {
      return null; 
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected JComponent createContent() {
      // Returning the cached panel keeps a single settings object for the tab's lifetime.
      if (panel != null)
         return panel;
      
      panel = new MigPanel(
            new LC().fill().wrapAfter(1));
      
      solutionPrintSettings = new SolutionPrintSettings(PrintType.SAMPLE_SOLUTION, true);
      // Initialized before its content is taken, with values loaded afterwards.
      solutionPrintSettings.initialize();
      
      JComponent content = solutionPrintSettings.getContent();
      panel.add(content, new CC().grow().push());

      
      JButton createBtn = Dialogs.createButton(Messages.get("samplesolution.bt.create"),
         Icons.get("generate_pdf_normal", new Dimension(40, 28)));
      // Values are loaded once per panel, here and nowhere else in this class.
      solutionPrintSettings.loadValues();
      createBtn.addActionListener(new SampleSolutionListener(this));
      
      // Centered and spanning every column of its row.
      panel.add(createBtn, new CC().alignX("center").spanX());
      
      return panel;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getMenuText() {
      return Messages.get("klausresult.bt.sample.solution");  //$NON-NLS-1$
   }

   
   /**
    * {@inheritDoc}
    */
   @Override
   public String getDescription() {
      return Messages.get("klausresult.bt.sample.solution");  //$NON-NLS-1$
   }

   
   /**
    * {@inheritDoc}
    */
   @Override
   public String getAccessKey() {
      return "verwalten"; //$NON-NLS-1$
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getTooltip() {
      return Messages.get("klausresult.bt.sample.solution"); //$NON-NLS-1$
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void loadSettings() {
   }

   /** 
    * {@inheritDoc}
    */
   @Override
   public void onDeactivate() {
   }

}
