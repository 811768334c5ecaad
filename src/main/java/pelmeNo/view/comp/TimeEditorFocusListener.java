/*
 * Commits the time editor's typed text whenever the editor loses focus. This way a value is not
 * lost when the user tabs or clicks away.
 */
package pelmeNo.view.comp;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public final class TimeEditorFocusListener extends FocusAdapter {
   final TimeSpinnerEditor editor;

   TimeEditorFocusListener(TimeSpinnerEditor editor) {
      this.editor = editor;
   }

   @Override
   public void focusLost(FocusEvent event) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "e");
      editor.commitValue();
   }
}
