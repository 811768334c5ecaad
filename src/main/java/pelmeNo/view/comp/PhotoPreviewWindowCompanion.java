/*
 * Empty holder: both constructors create an instance with no state, and the public one ignores its
 * marker argument.
 */
package pelmeNo.view.comp;

public final class PhotoPreviewWindowCompanion {
   private PhotoPreviewWindowCompanion() {
   }

   public PhotoPreviewWindowCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
   }
}
