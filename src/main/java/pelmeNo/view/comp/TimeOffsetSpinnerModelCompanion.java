/*
 * Empty holder with no state; its public constructor ignores the marker and calls the private one.
 */
package pelmeNo.view.comp;

public final class TimeOffsetSpinnerModelCompanion {
   private TimeOffsetSpinnerModelCompanion() {
   }

   public TimeOffsetSpinnerModelCompanion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
   }
}
