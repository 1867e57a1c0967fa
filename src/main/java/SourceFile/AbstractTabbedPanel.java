package SourceFile;

import java.util.List;

/**
 * Builds its tabs lazily and rebuilds them when the session context, its group type or its editor
 * settings change.
 */
public abstract class AbstractTabbedPanel extends Perspective {
   private List<? extends TabPanel[]> tabs;
   
   private GroupType groupType;

   private Context currentConfig;

   private EditorSettings editorSettings;
   
   /**
    * Tabs are built only once; the context values used are kept for needsRebuild.
    */
   final void ensureLoaded() {
      if (tabs != null) {
         return;
      }
      currentConfig = Session.getContext();
      editorSettings = currentConfig.getEditorSettings();
      groupType = currentConfig.getGroupType();
      tabs = buildTabs(groupType);
   }
   
   /**
    * @param groupType the group type
    * @return configure tabs (tabs settings and current settings are stored in member variables)
    */
   protected abstract List<? extends TabPanel[]> buildTabs(GroupType groupType);
   
   @Override
   public void refresh() {
      ensureLoaded();
      if (needsRebuild()) {
         // Tabs are cleared first so ensureLoaded builds them again for the new context.
         invalidateTabs();
         rebuild();
      }
      // Runs after a possible rebuild, so the refresh covers the new tabs.
      super.refresh();
   }
   
   /**
    * @return true if tabs should be rebuilt
    */
   protected boolean needsRebuild() {
      Context newConfig = Session.getContext();
      // The context is compared by equals, the group type and editor settings by identity.
      return !newConfig.equals(currentConfig)
            || newConfig.getGroupType() != groupType 
            || newConfig.getEditorSettings() != editorSettings;
   }
   
   /**
    * forces tabs to be rebuilt on next access
    */
   final void invalidateTabs() {
      tabs = null;
   }
   
   @Override
   protected final TabPanel[][] getTabPanels() {
      ensureLoaded();
      return toTabArray(
            tabs
      );
   }
   
}
