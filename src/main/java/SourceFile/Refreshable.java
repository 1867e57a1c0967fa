/*
 * Contract for components that update their displayed state on request.
 */
package SourceFile;

public interface Refreshable {
   void refresh();
}
