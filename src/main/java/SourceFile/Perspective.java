package SourceFile;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * A view of the workspace, chosen by its button: a title and its tab groups. The tabs are shown on
 * the first refresh and again after {@link #rebuild()}.
 */
public abstract class Perspective extends JPanel implements Refreshable {
   private final JTabbedPane tabPane = new JTabbedPane();

   private final List<TabPanel> shownTabs = new ArrayList<>();

   private TabPanel activeTab;

   protected Perspective() {
      super(new BorderLayout());
      add(tabPane, BorderLayout.CENTER);
      // Every change of selection, including those that adding or removing tabs causes, goes
      // through activate, so the tab that is left hears of it first.
      tabPane.addChangeListener(e -> activate(tabPane.getSelectedComponent()));
   }

   public abstract String getButtonLabel();

   public abstract String getTooltip();

   public abstract String getTitle();

   /**
    * @return the key the workspace knows this perspective by
    */
   public abstract String getIdentifier();

   /**
    * @return the tab groups; an empty group draws as a separator
    */
   protected abstract TabPanel[][] getTabPanels();

   protected static TabPanel[] tabGroup(TabPanel... tabs) {
      return tabs;
   }

   protected static TabPanel[][] toTabArray(List<? extends TabPanel[]> groups) {
      return groups.toArray(new TabPanel[0][]);
   }

   /**
    * Drops the shown tabs, so the next refresh shows the current ones.
    */
   public void rebuild() {
      // The active tab is told it is left before the tabs are removed; the selection change that
      // removeAll causes then finds no active tab.
      deactivate();
      shownTabs.clear();
      tabPane.removeAll();
   }

   /**
    * Shows the tab groups if they are not shown yet and refreshes the selected tab.
    */
   @Override
   public void refresh() {
      // An empty list marks tabs that are not shown yet.
      if (shownTabs.isEmpty()) {
         for (TabPanel[] group : getTabPanels()) {
            if (group.length == 0) {
               // A separator tab is disabled so it cannot be selected.
               tabPane.addTab("", new JSeparator(SwingConstants.VERTICAL));
               tabPane.setEnabledAt(tabPane.getTabCount() - 1, false);
            }
            for (TabPanel tab : group) {
               shownTabs.add(tab);
               tabPane.addTab(tab.getMenuText(), null, tab, tab.getTooltip());
            }
         }
      }
      // Clearing the active tab makes activate refresh the selected tab even when it was already
      // active, so each refresh reaches it.
      activeTab = null;
      activate(tabPane.getSelectedComponent());
   }

   /**
    * @return the tabs shown, in their order
    */
   public List<TabPanel> getShownTabs() {
      // This is the list itself, not a copy; rebuild empties it.
      return shownTabs;
   }

   /**
    * Tells the active tab that it is left, as when another perspective is chosen.
    */
   public void deactivate() {
      if (activeTab != null) {
         activeTab.onDeactivate();
         activeTab = null;
      }
   }

   private void activate(Object selected) {
      // Selecting the active tab again neither tells it it is left nor refreshes it.
      if (selected == activeTab) {
         return;
      }
      deactivate();
      // With a separator or no selection, no tab is active afterwards.
      if (selected instanceof TabPanel tab) {
         activeTab = tab;
         tab.refresh();
      }
   }
}
