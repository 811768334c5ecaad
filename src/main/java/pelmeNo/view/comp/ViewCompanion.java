/*
 * Empty holder with no state; the marker argument is ignored.
 */
package pelmeNo.view.comp;

public final class ViewCompanion {
   private ViewCompanion() {
   }

   public ViewCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
   }
}
