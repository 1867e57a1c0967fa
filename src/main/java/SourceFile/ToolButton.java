package SourceFile;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * A small button for a single action beside another control, as in a tool bar.
 */
class ToolButton extends JButton {
   ToolButton(String text) {
      super(text);
      // Narrow margins keep the button small; not focusable, so a click leaves focus in the
      // control beside it.
      setMargin(new Insets(1, 4, 1, 4));
      setFocusable(false);
   }
}
