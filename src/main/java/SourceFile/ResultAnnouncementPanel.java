/*
 * Builds and manages the form for an exam result announcement PDF: point display options, color,
 * participant identification, chart options, a logo with placement controls, a headline and an
 * intro text. createContent builds the components once and caches the panel; loadSettings fills
 * them from UserSettings, StoredValues and the exam structure, so it needs createContent to have
 * run. saveSettings writes them back on deactivation and before each generation. The
 * package-private checkboxes and flags are read by the listener classes, which keep per-question
 * and per-part points mutually exclusive and let the sub-options follow the per-question check.
 */
package SourceFile;

import de.blubbsoft.common.Language;
import de.blubbsoft.zensus.Initializer;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.CC;
import net.miginfocom.layout.LC;

/**
 * A panel for generating a exam result announcement.
 */
class ResultAnnouncementPanel extends TabPanel {

   /**
    * Cached content; once set by createContent, later calls return it unchanged.
    */
   private MigPanel panel;
   
   /** the save action for the PDF file */
   FileAction pdfSaveAction = new FileChooserAction(FileDialogType.SAVE_FILE, "pdf",
         DirectorySettings.announcementDirectory, Messages.get("examresultannouncment.de.file.name"),
         Workspace.getMainWindow());

   /**
    * Configured and run by GenerateAnnouncementListener on each print.
    */
   AnnouncementGenerator announcementGenerator = new AnnouncementGenerator();
   /**
    * Status text shown when the PDF file dialog is cancelled.
    */
   static final String abortedMessage = Messages.get("examresultannouncment.it.aborted.generation");
   
   /**
    * Bound to SettingKeys.announcementIntroText; loaded and saved together with the other
    * settings.
    */
   private SettingTextEditor introTextEditor;
   
   /**
    * Headline, stored per project key in StoredValues.announcementTitle.
    */
   private JTextField headlineField;
   /** the check to show the sum of points */
   JCheckBox pointSumCheck; 
   
   /** the check to show the percentage of points */
   JCheckBox pointPercentCheck; 

   /** 
    * the check to show the points per question.
    * can be enabled only if at maximum 20 questions can be found.
    */
   JCheckBox pointsPerQuestionCheck;
   
   /**
    * the check to show points per exam part.
    */
   JCheckBox pointsPerPartCheck;
   
   /** false while the settings are loaded; the listeners ignore events meanwhile */
   boolean listenersActive = true;
   
   /**
    * if points per exam part can be shown, depending on the number of exam parts
    */
   private boolean partPointsAllowed;

   /**
    * True when the workspace has at most 20 questions; set by loadSettings and read by
    * updatePointsStates.
    */
   private boolean questionPointsAllowed;
   
   /** if the result announcement should be printed in color */
   JCheckBox colorCheck; 
   
   /** 
    * the combo for the identification options on the result announcement.
    */
   JComboBox<String> identCombo; 
   
   /** if the charts should be grouped by the registered participant groups */
   JCheckBox groupChartCheck; 
   
   /** if the charts should be shown */
   JCheckBox attachChartCheck; 
   
   /** panels with points sub-options */
   PointsOptionsPanel pointsOptions;

   /**
    * The chooser's change listener and the delete button keep placement, delete button and
    * use-logo check in step with whether an image exists.
    */
   private ImageChooser logoChooser;
   private ImageSizeControl logoPlacement;
   private ToolButton deleteLogoButton;
   private SettingCheckBox logoCheck;


   public ResultAnnouncementPanel() {
      super();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected String getTabTitle() {
      return Messages.get("klausresults.bt.result.announcement"); 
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
      
      // Components are built only once, so their state persists across activations of the tab.
      if (panel != null) 
         return panel;
      
      // Chooser for the image stored under the logo key of the current project.
      logoChooser = new ImageChooser("klaus.aushangLogo", Session.getProject(), 8.0F, 4.0F);
      logoPlacement = new ImageSizeControl(logoChooser.getPreview(), 20.0, 80.0, 5.0, 40.0);
      // The stored scale times 10, rounded, becomes the percent value; a scale of 4.5 gives 45.
      logoPlacement.setScalePercent(Math.round(logoChooser.getScale(Language.CANONICAL_LANGUAGE) * 10d));
      logoPlacement.updateControl();
      // The lambda reads deleteLogoButton and logoCheck when it runs, relying on both being
      // assigned further down in this method.
      logoChooser.setChangeListener(() -> {
         logoPlacement.updateControl();
         deleteLogoButton.setEnabled(true);
         logoCheck.setAvailable(true);
      });
      deleteLogoButton = Dialogs.createToolButton(Messages.get("exampersonalresult.delete.logo"));
      deleteLogoButton.setEnabled(logoChooser.hasImage());
      // Deleting resets the preview and disables placement, deletion and the use-logo check until
      // a new image is chosen.
      deleteLogoButton.addActionListener(e -> {
         logoChooser.deleteImage();
         logoChooser.resetPreview();
         logoPlacement.updateControl();
         logoPlacement.setControlEnabled(false);
         deleteLogoButton.setEnabled(false);
         logoCheck.setChecked(false);
         logoCheck.setAvailable(false);
      });
      
      introTextEditor = new SettingTextEditor(SettingKeys.announcementIntroText);

      // check for the sum of points
      pointSumCheck = Dialogs.createCheckBox(Messages.get("examresultannouncment.cb.show.point.sum"), true);
      pointPercentCheck = Dialogs.createCheckBox(Messages.get("examresultannouncment.cb.show.point.sum.percent"),
         true);
      pointsPerQuestionCheck = Dialogs.createCheckBox(
         Messages.get("examresultannouncment.rb.points.per.question"), false);
      // One instance on both point checks, so a change to either re-evaluates their mutual
      // exclusion.
      ExclusivePointsListener exclusiveListener = new ExclusivePointsListener(this);
      pointsPerQuestionCheck.addActionListener(exclusiveListener);
      // Per-question additionally drives the enabled state of the points sub-options.
      pointsPerQuestionCheck.addActionListener(new PerQuestionListener(this));
      pointsPerPartCheck = Dialogs.createCheckBox(Messages.get("examresultannouncment.rb.points.per.exam.part"),
         false);
      pointsPerPartCheck.addActionListener(exclusiveListener);
      
      JButton introButton = Workspace.createHelpButton(
            Messages.get("examresultannouncment.he.layout.introduction.text"), 
            true, false, null);
      
      colorCheck = Dialogs.createCheckBox(Messages.get("examresultannouncment.print.colored.announcement"), true);
      
      identCombo = new JComboBox<>();
      identCombo.addItem(AnnouncementOptions.IDENT_ANONYMOUS);
      identCombo.addItem(AnnouncementOptions.IDENT_NICKNAME);
      identCombo.addItem(AnnouncementOptions.IDENT_GROUP);
      // The full-name option is offered only without the online portal feature.
      if (! Initializer.hasFeature(Feature.ONLINE_PORTAL))
         identCombo.addItem(AnnouncementOptions.IDENT_FULL_NAME);
      // Anonymous is the default until loadSettings applies a stored choice.
      identCombo.setSelectedItem(AnnouncementOptions.IDENT_ANONYMOUS);
      // Capping at the preferred size keeps the layout from stretching the combo.
      identCombo.setMaximumSize(identCombo.getPreferredSize());

      JButton printButton = Dialogs.createButton(
            Messages.get("examresultannouncment.bt.print"),
            Icons.get("generate_pdf_normal", new Dimension(40, 28)));

      groupChartCheck = Dialogs.createCheckBox(
            Messages.get("examresultannouncment.cb.group.chart.by.groups"), true);

      // check for the generation of the chart
      attachChartCheck = Dialogs.createCheckBox(Messages.get("examresultannouncment.cb.attach.chart"), true); 
      // Set before the item listener is added, so ChartCheckListener does not react to it.
      attachChartCheck.setSelected(true);
      attachChartCheck.setOpaque(false);
      attachChartCheck.addItemListener(new ChartCheckListener(this));  

      // check whether a logo should be shown
      logoCheck = new SettingCheckBox(
            Messages.get("examresultannouncment.cb.use.logo"),
            "klaus.aushangLogo", SettingKeys.useAnnouncementLogo, true,
            Session.getContext(), LogoKind.PAPER_LOGO,
            Session.getProject());
      // The use-logo check is available only when an image exists.
      logoCheck.setAvailable(logoChooser.hasImage());
      
      printButton.addActionListener(new GenerateAnnouncementListener(this));
      
      headlineField = Dialogs.createTextField(20);

      pointsOptions = new PointsOptionsPanel(true);
      
      // One component per row, filling the width, with the column at most 800 wide.
      panel = new MigPanel(new LC().wrapAfter(1).fill(), new AC().size("::800"));
      
      // Starts a row split into cells for the sum, percent and per-question checks.
      CC cc = new CC().split(3);
      panel.add(pointSumCheck, cc);
      panel.add(pointPercentCheck, cc);
      panel.add(pointsPerQuestionCheck);
      cc.setSplit(4);
      panel.add(pointsPerPartCheck);
      pointsOptions.addToPanel(panel);
      panel.add(colorCheck);
      panel.add(Dialogs.createLabel(Messages.get("examresultannouncment.print.participant.info")), new CC().split(2));
      panel.add(identCombo);
      panel.add(attachChartCheck);
      panel.add(groupChartCheck);
      panel.add(logoCheck.getCheckBoxComponent());
      panel.add(Dialogs.createLabel(Messages.get("examresultannouncment.title")), new CC().split(2));
      panel.add(headlineField);
      panel.add(Dialogs.createLabel(Messages.get("examresultannouncment.logo")));
      panel.add(logoChooser.getPreview());
      // The placement control follows the preview.
      logoPlacement.insertInto(panel, panel.getComponentCount());
      // Select button, delete button and info label share one row.
      panel.add(logoChooser.getSelectButton(), new CC().split(3));
      panel.add(deleteLogoButton);
      panel.add(logoChooser.getInfoLabel());
      GraphicsSettings.addSection(panel, 
           Messages.get("examinternaloverview.ti.introduction.text"), introButton);
      panel.add(introTextEditor.getEditorComponent(), new CC().grow().height("50:300:300"));
      panel.add(printButton);
      panel.add(new JLabel(), new CC().grow().push()); // filler
     
      return panel;
   }
   
   @Override
   public String getMenuText() {
      return Messages.get("klausresults.bt.result.announcement"); 
   }

   
   /**
    * {@inheritDoc}
    */
   @Override
   public String getDescription() {
      return Messages.get("klausresults.bt.result.announcement"); 
   }

   
   /**
    * {@inheritDoc}
    */
   @Override
   public String getAccessKey() {
      return "verwalten"; 
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String getTooltip() {
      return Messages.get("klausresults.bt.result.announcement"); 
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void loadSettings() {
      // Turns the listeners off so the programmatic changes below trigger no reactions; they are
      // turned on again at the end.
      listenersActive = false;
      
      pointSumCheck.setSelected(UserSettings.getBoolean("resannounce.point.sum")); 
      pointPercentCheck.setSelected(UserSettings.getBoolean("resannounce.point.sum.percent")); 

      // Per-question points need at most 20 questions; with 21 the check is cleared and disabled
      // and its tooltip explains why.
      this.questionPointsAllowed = Workspace.countQuestions(null) <= 20; 
      pointsPerQuestionCheck.setEnabled(questionPointsAllowed);
      if (!questionPointsAllowed) {
         pointsPerQuestionCheck.setSelected(false);
         pointsPerQuestionCheck.setToolTipText(
               Messages.get("examresultannouncment.no.points.per.question")); 
      } else {
         pointsPerQuestionCheck.setSelected(UserSettings.getBoolean("resannounce.points.p.q")); 
         pointsPerQuestionCheck.setToolTipText(null);
      }
      
      int partCount = ExamStructure.getPartCount();
      // Per-part points need 2 to 20 parts; with 1 or 21 parts the check is cleared and disabled.
      partPointsAllowed =  partCount > 1 && partCount <= 20; 
      pointsPerPartCheck.setEnabled(partPointsAllowed);
      if (!partPointsAllowed) {
         pointsPerPartCheck.setSelected(false);
         pointsPerPartCheck.setToolTipText(
               Messages.get("examresultannouncment.no.points.per.question")); 
      } else {
         pointsPerPartCheck.setSelected(UserSettings.getBoolean("resannounce.points.p.ep")); 
         pointsPerPartCheck.setToolTipText(null);
      }
      // Applies the mutual exclusion to the states just loaded, since the listeners are off.
      updatePointsStates();
            
      attachChartCheck.setSelected(UserSettings.getBoolean("resannounce.show.histo")); 
      groupChartCheck.setSelected(UserSettings.getBoolean("resannounce.group.histo")); 
      
      String ident = UserSettings.getString("resannounce.ident"); 
      
      if (ident != null) {
         // If selecting the stored value leaves no selection, the previously selected index is
         // restored.
         int index = identCombo.getSelectedIndex();
         identCombo.setSelectedItem(ident);
         if (identCombo.getSelectedItem() == null)
            identCombo.setSelectedIndex(index);
      }
      
      colorCheck.setSelected(UserSettings.getBoolean("resannounce.color")); 
      
      // The headline is kept per project key.
      headlineField.setText(StoredValues.announcementTitle.get(Workspace.getProjectKey()));
      
      introTextEditor.loadText();
      
      pointsOptions.loadOptions();
      // Sub-options follow the per-question check only when question points are allowed; with more
      // than 20 questions they stay disabled.
      pointsOptions.setOptionsEnabled(
         this.questionPointsAllowed && pointsPerQuestionCheck.isEnabled() 
         && pointsPerQuestionCheck.isSelected());
      
      listenersActive = true;
   }
      
   /**
    * Keeps per-question and per-part points mutually exclusive: each check is disabled, with an
    * explaining tooltip, while the other is selected, but only if its own limit allows it at all.
    * Example with 10 questions and 3 parts: selecting per-part disables per-question; clearing it
    * re-enables per-question and removes the tooltip.
    */
   void updatePointsStates() {
      if (this.questionPointsAllowed) {
         boolean perPart = pointsPerPartCheck.isSelected();
         pointsPerQuestionCheck.setEnabled(!perPart);
         if (perPart) {
            pointsPerQuestionCheck.setToolTipText(
               Messages.get("examresultannouncment.either.points.per.exam.part.or.question")); 
         } else {
            pointsPerQuestionCheck.setToolTipText(null);
         }
      }
      if (this.partPointsAllowed) {
         boolean perQuestion = pointsPerQuestionCheck.isSelected();
         pointsPerPartCheck.setEnabled(!perQuestion);
         if (perQuestion) {
            pointsPerPartCheck.setToolTipText(
               Messages.get("examresultannouncment.either.points.per.exam.part.or.question")); 
         } else {
            pointsPerPartCheck.setToolTipText(null);
         }
      }
   }

   /** 
    * {@inheritDoc} <br>
    * saves the settings
    */
   @Override
   public void onDeactivate() {
      // Settings are stored whenever the tab is left.
      saveSettings();
   }
   
   /**
    * Stores the logo placement when the chooser has image settings, then all form values; called
    * on deactivation and before each generation.
    */
   void saveSettings() {
      ImageSettings imageSettings = logoChooser.getImageSettings();
      if (imageSettings != null) {
         // Stored as width and height joined by a comma for the canonical language, so 40 and 20
         // give 40,20.
         imageSettings.setPlacement(Language.CANONICAL_LANGUAGE,
               logoPlacement.getWidthValue() + "," + logoPlacement.getHeightValue());
         imageSettings.store();
      }
      
      UserSettings.putBoolean("resannounce.point.sum", pointSumCheck.isSelected()); 
      UserSettings.putBoolean("resannounce.point.sum.percent", pointPercentCheck.isSelected()); 
      // Point checks are saved as shown, even while disabled.
      UserSettings.putBoolean("resannounce.points.p.q", pointsPerQuestionCheck.isSelected()); 
      UserSettings.putBoolean("resannounce.points.p.ep", pointsPerPartCheck.isSelected()); 
      StoredValues.announcementTitle.put(Workspace.getProjectKey(), headlineField.getText());
      introTextEditor.saveText();
      UserSettings.putBoolean("resannounce.show.histo", attachChartCheck.isSelected()); 
      UserSettings.putBoolean("resannounce.group.histo", groupChartCheck.isSelected()); 
      // Needs a selected identification, because toString is called on it.
      UserSettings.putString("resannounce.ident", identCombo.getSelectedItem().toString()); 
      UserSettings.putBoolean("resannounce.color", colorCheck.isSelected()); 
   }

}
