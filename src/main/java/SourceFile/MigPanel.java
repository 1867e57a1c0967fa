package SourceFile;

import javax.swing.JPanel;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;
import net.miginfocom.swing.MigLayout;

/**
 * A panel laid out by MigLayout; components are added with a {@code CC} or without constraints.
 */
class MigPanel extends JPanel {
   MigPanel(LC layout) {
      // Without column constraints, MigLayout uses its default columns.
      super(new MigLayout(layout));
   }

   MigPanel(LC layout, AC columns) {
      super(new MigLayout(layout, columns));
   }
}
