/*
 * Shows a short text message in a fading window: the text goes into a centered label in the
 * content pane, and the showMessage variants either only set that text or also start the fade-in
 * inherited from FadeWindow. When the window is hidden, onHidden launches MessageDialogOnHidden as
 * a coroutine in GlobalScope on the main dispatcher. The mask-taking constructor and the static
 * showMessage fill in default arguments from bit flags.
 */
package gui.control;

import kotlin.jvm.internal.DefaultConstructorMarker;

import gui.window.FadeWindow;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Window to display a short text message.
 */
public final class MessageDialog extends FadeWindow {
  public static final MessageDialogCompanion Companion = new MessageDialogCompanion(null);
  private static final long serialVersionUID = 9090718000278023500L;

  private final JLabel label = new JLabel("", SwingConstants.CENTER);

  //=== Instance =================================================================================

  /**
   * Constructor.
   *
   * @param owner Owner of this window.
   */
  public MessageDialog(Window owner) {
    super(owner);
    getContentPane().add(label, BorderLayout.CENTER);
  }

  /**
   * If bit 0 of mask is set, the owner is replaced by null, and the marker is ignored. The
   * no-argument constructor passes mask 1, so it builds a dialog with no owner.
   */
  public MessageDialog(Window owner, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? null : owner);
  }

  //=== Methods ==================================================================================

  /**
   * @return The label showing the message.
   */
  public JLabel getLabel() {
    return label;
  }

  public void showMessage(String message, boolean doSpringUpAndAway) {
    label.setText(message);
    if (doSpringUpAndAway) {
      startFadeIn();
    }
  }

  /**
   * If bit 1 (value 2) of mask is set, the flag is forced to true. For example, mask 2 with false
   * still fades in. obj is ignored.
   */
  public static void showMessage(MessageDialog toolTipWindow, String str, boolean shouldOpenOnLocation, int mask, Object obj) {
    if ((mask & 2) != 0) {
      shouldOpenOnLocation = true;
    }
    toolTipWindow.showMessage(str, shouldOpenOnLocation);
  }

  /**
   * Handles the window being hidden.
   */
  @Override
  protected void onHidden() {
    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new MessageDialogOnHidden(this, null));
  }

  /**
   * Shows the message with the fade-in, stay and fade-out.
   */
  public void showMessage(String message) {
    showMessage(message, true);
  }

  /**
   * Fades the current message in.
   */
  public void showMessage() {
    startFadeIn();
  }

  public void hideMessage() {
    close();
  }

  public MessageDialog() {
    this(null, 1, null);
  }

} // MessageDialog
