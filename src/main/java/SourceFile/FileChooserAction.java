package SourceFile;

import java.awt.Window;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Asks for a file in a file dialog that opens in the remembered directory; the directory of the
 * chosen file is remembered for the next time.
 */
class FileChooserAction implements FileAction {
   private final FileDialogType type;

   private final String extension;

   private final StoredValue directory;

   private final String defaultName;

   private final Window owner;

   private String selectedPath;

   /**
    * @param extension   the extension files are filtered by and a saved file gets; to open, several
    *                    may be given, comma separated
    * @param directory   the remembered directory
    * @param defaultName the file name proposed when saving
    */
   FileChooserAction(FileDialogType type, String extension, StoredValue directory, String defaultName,
         Window owner) {
      this.type = type;
      this.extension = extension;
      this.directory = directory;
      this.defaultName = defaultName;
      this.owner = owner;
   }

   @Override
   public void selectFile() {
      // Reset first, so a cancelled dialog leaves null rather than the earlier path.
      selectedPath = null;
      String dir = directory.get();
      JFileChooser chooser = new JFileChooser(dir);
      String[] extensions = extension.split(",");
      // For "csv,txt" the filter reads "*.csv, *.txt".
      chooser.setFileFilter(new FileNameExtensionFilter("*." + String.join(", *.", extensions), extensions));
      int answer;
      if (type == FileDialogType.SAVE_FILE) {
         // For saving, extension is taken as one and appended whole. The dialog starts in the
         // remembered directory, or in the default one when none is stored.
         chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), defaultName + "." + extension));
         answer = chooser.showSaveDialog(owner);
      } else {
         answer = chooser.showOpenDialog(owner);
      }
      if (answer != JFileChooser.APPROVE_OPTION) {
         return;
      }
      File file = chooser.getSelectedFile();
      // The check ignores case, so "Report.DOCX" keeps its name, while "report" becomes
      // "report.docx".
      if (type == FileDialogType.SAVE_FILE && !file.getName().toLowerCase().endsWith("." + extension)) {
         file = new File(file.getPath() + "." + extension);
      }
      // The directory is stored only when a file was approved.
      directory.put(file.getAbsoluteFile().getParent());
      selectedPath = file.getAbsolutePath();
   }

   @Override
   public String getSelectedPath() {
      return selectedPath;
   }
}
