/*
 * Watches typed characters on the time editor and commits its value only on a newline character.
 * All other keys pass through unchanged.
 */
package pelmeNo.view.comp;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public final class TimeEditorKeyListener extends KeyAdapter {
   final TimeSpinnerEditor editor;

   TimeEditorKeyListener(TimeSpinnerEditor editor) {
      this.editor = editor;
   }

   @Override
   public void keyTyped(KeyEvent event) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "e");
      // Enter commits the typed value
      if (event.getKeyChar() == '\n') {
         editor.commitValue();
      }

   }
}
