package SourceFile;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

import de.blubbsoft.zensus.Initializer;

/**
 * The workspace: a bar with one button per perspective, the active perspective under its title, and
 * the status line.
 */
public class Workspace extends JPanel {
   private static JFrame mainWindow;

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
         center.add(perspective, perspective.getIdentifier());
      }
      title.setFont(title.getFont().deriveFont(Font.BOLD, 16f));
      JPanel page = new JPanel(new BorderLayout());
      page.add(title, BorderLayout.NORTH);
      page.add(center, BorderLayout.CENTER);
      add(bar, BorderLayout.NORTH);
      add(page, BorderLayout.CENTER);
      add(StatusMessages.LINE, BorderLayout.SOUTH);
      show(perspectives.getFirst());
   }

   /**
    * @return the perspectives of the edition the settings name, in the order of their buttons
    */
   static List<Perspective> createPerspectives() {
      boolean primary = Initializer.isPrimaryEdition();
      return List.of(new AnalysisPerspective(),
            primary ? new AppPublishingPerspective() : new AppSettingsPerspective(),
            new ArchivePerspective(),
            primary ? new ProjectAdministrationPerspective() : new ProjectManagementPerspective(),
            new TranscribePerspective());
   }

   /**
    * Shows the perspective under its title and refreshes it.
    */
   void show(Perspective perspective) {
      if (active != null) {
         active.deactivate();
      }
      active = perspective;
      title.setText(perspective.getTitle());
      cards.show(center, perspective.getIdentifier());
      perspective.refresh();
   }

   /**
    * @return the program's window, made on the first call
    */
   public static JFrame getMainWindow() {
      if (mainWindow == null) {
         mainWindow = new JFrame("Befragungen");
         mainWindow.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
         mainWindow.setContentPane(new Workspace());
         mainWindow.setSize(1000, 700);
         mainWindow.setLocationRelativeTo(null);
      }
      return mainWindow;
   }
}
