/*
 * Popup menu type that FadingPopupFactory hands to the stored default factory, so these menus
 * never fade.
 */
package gui.popup;

import kotlin.jvm.internal.DefaultConstructorMarker;

import javax.swing.JPopupMenu;

public class PopupMenuBase extends JPopupMenu {

  public PopupMenuBase(String label) {
    super(label);
  }

  /**
   * If bit 0 of mask is set, the label becomes null; the no-argument constructor passes mask 1.
   */
  public PopupMenuBase(String str, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? null : str);
  }

  public PopupMenuBase() {
    this(null, 1, null);
  }
} // PopupMenuBase
