package SourceFile;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

import de.blubbsoft.zensus.Initializer;

/**
 * The workspace: a bar with one button per perspective, the active perspective under its title, and
 * the status line.
 */
public class Workspace extends JPanel {
   /**
    * Made on the first getMainWindow call and then shared.
    */
   private static JFrame mainWindow;

   /**
    * A field initializer, so the list exists before the constructor body adds buttons and cards.
    */
   final List<Perspective> perspectives = createPerspectives();

   private final JLabel title = new JLabel();

   private final CardLayout cards = new CardLayout();

   private final JPanel center = new JPanel(cards);

   private Perspective active;

   public Workspace() {
      super(new BorderLayout());
      JToolBar bar = new JToolBar();
      bar.setFloatable(false);
      for (Perspective perspective : perspectives) {
         JButton button = new JButton(perspective.getButtonLabel());
         button.setToolTipText(perspective.getTooltip());
         button.addActionListener(e -> show(perspective));
         bar.add(button);
         // Cards are found by identifier, so identifiers must differ.
         center.add(perspective, perspective.getIdentifier());
      }
      title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
      JPanel page = new JPanel(new BorderLayout());
      page.add(title, BorderLayout.NORTH);
      page.add(center, BorderLayout.CENTER);
      add(bar, BorderLayout.NORTH);
      add(page, BorderLayout.CENTER);
      add(StatusMessages.LINE, BorderLayout.SOUTH);
      // The first perspective shows on start; with none active yet, show skips deactivation.
      show(perspectives.getFirst());
   }

   /**
    * @return the perspectives of the edition the settings name, in the order of their buttons
    */
   static List<Perspective> createPerspectives() {
      // The edition fixes the set at creation; the second and fourth buttons differ between
      // editions.
      boolean primary = Initializer.isPrimaryEdition();
      return List.of(new AnalysisPerspective(),
            primary ? new AppPublishingPerspective() : new AppSettingsPerspective(),
            new ArchivePerspective(),
            primary ? new ProjectAdministrationPerspective() : new ProjectManagementPerspective(),
            new TranscribePerspective(),
            new ExamPerspective());
   }

   /**
    * Shows the perspective under its title and refreshes it.
    */
   void show(Perspective perspective) {
      if (active != null) {
         // The previous perspective is deactivated first; showing the active one again deactivates
         // and refreshes it.
         active.deactivate();
      }
      active = perspective;
      title.setText(perspective.getTitle());
      cards.show(center, perspective.getIdentifier());
      perspective.refresh();
   }

   /**
    * @return the program's window, made on the first call; null without a screen
    */
   public static JFrame getMainWindow() {
      // Without a screen no window is made, and every call returns null.
      if (mainWindow == null && !GraphicsEnvironment.isHeadless()) {
         mainWindow = new JFrame("Befragungen");
         mainWindow.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
         // Building the workspace here also refreshes its first perspective.
         mainWindow.setContentPane(new Workspace());
         mainWindow.setSize(1000, 700);
         mainWindow.setLocationRelativeTo(null);
      }
      return mainWindow;
   }

   /**
    * @param html     whether the text is HTML
    * @param labelled whether the button says "Hilfe", else it shows a question mark
    * @param title    the title of the help window, or null for "Hilfe"
    * @return a button that shows the help text
    */
   public static JButton createHelpButton(String text, boolean html, boolean labelled, String title) {
      JButton button = new JButton(labelled ? "Hilfe" : "?");
      button.setToolTipText("Hilfe");
      // With html only "<html>" is put before the text; Swing needs no closing tag to render it.
      button.addActionListener(e -> JOptionPane.showMessageDialog(button, html ? "<html>" + text : text,
            title == null ? "Hilfe" : title, JOptionPane.INFORMATION_MESSAGE));
      return button;
   }

   /**
    * @return the number of the current project's exam questions, or of the part's
    */
   public static int countQuestions(ExamPart part) {
      // Without a part, the join counts the questions of all parts of the current project.
      return part == null
            ? ExamStructure.count("SELECT COUNT(*) AS n FROM frage f JOIN exam_parts p ON f.part_id = p.id "
                  + "WHERE p.project_id = ?", Session.getProject().getId())
            : ExamStructure.count("SELECT COUNT(*) AS n FROM frage WHERE part_id = ?", part.id());
   }

   /**
    * @return the key values of the current project are kept under
    */
   public static String getProjectKey() {
      // Project id 7 gives "project7".
      return "project" + Session.getProject().getId();
   }
}
