package SourceFile;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * A tab of a perspective. Its content is built once, when it is first shown; its settings are loaded
 * each time it is shown and saved when it is left.
 */
public abstract class TabPanel extends JPanel implements Refreshable {
   private final String title;

   private final String description;

   /**
    * Set once the content is added, so it is added only once.
    */
   private boolean built;

   protected TabPanel() {
      this(null, null);
   }

   /**
    * For tabs that show their title and description.
    */
   protected TabPanel(String title, String description) {
      super(new BorderLayout());
      this.title = title;
      this.description = description;
   }

   protected String getTabTitle() {
      return title;
   }

   public String getMenuText() {
      return getTabTitle();
   }

   public String getDescription() {
      return description;
   }

   public String getTooltip() {
      return getDescription();
   }

   /**
    * @return the key the tab is reached by
    */
   public String getAccessKey() {
      // Two tab classes with the same simple name share one key.
      return getClass().getSimpleName();
   }

   protected Border createBorder() {
      return BorderFactory.createTitledBorder(getTabTitle());
   }

   protected JComponent createContent() {
      // Tabs without content of their own show their description.
      return new JLabel(getDescription());
   }

   public void loadSettings() {
   }

   public void onDeactivate() {
   }

   @Override
   public void refresh() {
      // Built on the first refresh, not in the constructor, so subclass fields are set when
      // createContent runs.
      if (!built) {
         setBorder(createBorder());
         add(createContent(), BorderLayout.CENTER);
         built = true;
      }
      // Runs on every refresh, the first included.
      loadSettings();
   }
}
