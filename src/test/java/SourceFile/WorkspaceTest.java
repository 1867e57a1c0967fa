package SourceFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import de.blubbsoft.zensus.Initializer;

class WorkspaceTest {
   private static int databases;

   private static Workspace start(String edition, String features) {
      Properties values = new Properties();
      values.setProperty("edition", edition);
      values.setProperty("features", features);
      values.setProperty("database.url", "jdbc:h2:mem:workspace" + databases++ + ";DB_CLOSE_DELAY=-1");
      Initializer.start(new Settings(values));
      return new Workspace();
   }

   private static Perspective perspective(Workspace workspace, String identifier) {
      return workspace.perspectives.stream().filter(p -> p.getIdentifier().equals(identifier)).findFirst()
            .orElseThrow();
   }

   private static List<Class<?>> shownTabs(Workspace workspace, Perspective perspective) {
      workspace.show(perspective);
      return perspective.getShownTabs().stream().<Class<?>>map(Object::getClass).toList();
   }

   @Test
   void editionChoosesPerspectives() {
      assertEquals(List.of(AnalysisPerspective.class, AppPublishingPerspective.class, ArchivePerspective.class,
            ProjectAdministrationPerspective.class, TranscribePerspective.class),
            start("primary", "").perspectives.stream().map(Object::getClass).toList());
      Workspace secondary = start("secondary", "");
      assertEquals(List.of(AppSettingsTab.class), shownTabs(secondary, perspective(secondary, "np_app")));
      assertEquals(List.of(ProjectManagementTab.class),
            shownTabs(secondary, perspective(secondary, "np_projektverwaltung")));
   }

   @Test
   void featuresChooseTranscribeTabs() {
      Workspace plain = start("primary", "");
      Perspective transcribe = perspective(plain, "mp_abtippen");
      assertEquals(List.of(TranscriptionTab.class), shownTabs(plain, transcribe));
      assertEquals("Hochgeladene Handschriftbilder abtippen", transcribe.getTooltip());
      Workspace full = start("tertiary", "ONLINE_PORTAL, FREETEXT_CATEGORY_QUESTIONS");
      transcribe = perspective(full, "mp_abtippen");
      assertEquals(List.of(TranscriptionTab.class, PortalUploadsTab.class, CategorizationTab.class),
            shownTabs(full, transcribe));
      assertEquals("Hochgeladene Handschriftbilder abtippen und kategorisieren", transcribe.getTooltip());
   }

   @Test
   void groupTypeChangedInEditTabRebuildsAppTabs() {
      Workspace workspace = start("primary", "");
      Perspective app = perspective(workspace, "np_app");
      assertEquals(List.of(AppPublicationTab.class, AppReleaseTab.class, AnonymousAppTab.class),
            shownTabs(workspace, app));
      Perspective projects = perspective(workspace, "np_projektverwaltung");
      shownTabs(workspace, projects);
      ProjectEditTab edit = (ProjectEditTab) projects.getShownTabs().get(1);
      edit.refresh();
      edit.groupTypeCombo.setSelectedItem(GroupType.PERSONAL_GROUPS);
      edit.saveProject();
      assertEquals(List.of(AppPublicationTab.class, AppReleaseTab.class, AppGroupsTab.class),
            shownTabs(workspace, app));
   }

   @Test
   void otherCurrentProjectRebuildsTabs() {
      Workspace workspace = start("primary", "");
      Perspective app = perspective(workspace, "np_app");
      shownTabs(workspace, app);
      TabPanel before = app.getShownTabs().getFirst();
      Perspective projects = perspective(workspace, "np_projektverwaltung");
      shownTabs(workspace, projects);
      ProjectOverviewTab overview = (ProjectOverviewTab) projects.getShownTabs().getFirst();
      overview.createProject();
      overview.list.setSelectedIndex(1);
      overview.selectProject();
      assertEquals("Projekt 2", Session.getProject().getName());
      shownTabs(workspace, app);
      assertNotSame(before, app.getShownTabs().getFirst());
      assertEquals(2, AppProjects.PROJECTS.size());
   }

   @Test
   void newEditorSettingsRebuildTabs() {
      Workspace workspace = start("primary", "");
      Perspective archive = perspective(workspace, "archive");
      shownTabs(workspace, archive);
      TabPanel before = archive.getShownTabs().getFirst();
      shownTabs(workspace, archive);
      assertSame(before, archive.getShownTabs().getFirst());
      Session.getContext().setEditorSettings(new EditorSettings());
      shownTabs(workspace, archive);
      assertNotSame(before, archive.getShownTabs().getFirst());
   }

   @Test
   void limitedStateChangeRebuildsAnalysisTabs() throws Exception {
      Workspace workspace = start("primary", "");
      Perspective analysis = perspective(workspace, "mp_auswertungen");
      assertEquals(8, shownTabs(workspace, analysis).size());
      TabPanel before = analysis.getShownTabs().getFirst();
      shownTabs(workspace, analysis);
      assertSame(before, analysis.getShownTabs().getFirst());
      Session.getProject().setLimited(true);
      Session.getProject().save();
      shownTabs(workspace, analysis);
      assertNotSame(before, analysis.getShownTabs().getFirst());
      assertEquals(List.of("generally", "detailauswertung", "gesamtauswertung", "filtered_single_answers",
            "indicator_overview"), analysis.getShownTabs().subList(3, 8).stream().map(TabPanel::getAccessKey).toList());
   }
}
