package SourceFile;

/**
 * A survey file is newer than the loader understands.
 */
public class UnsupportedVersionException extends Exception {

   public UnsupportedVersionException(String message, int version, int maxVersion) {
      // Example: "Datei" with 5 and 3 gives "Datei: 5 (at most 3)".
      super(message + ": " + version + " (at most " + maxVersion + ")");
   }
}
