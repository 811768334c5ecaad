package gui.control;

import kotlin.jvm.internal.DefaultConstructorMarker;

import gui.window.FadeWindow;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JPanel;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * Window that shows a panel of components, such as buttons.
 */
public final class ButtonPanel extends FadeWindow {
  public static final ButtonPanelCompanion Companion = new ButtonPanelCompanion(null);
  private static final long serialVersionUID = 9090718000278023500L;

  private final JPanel panel = new JPanel();

  //=== Instance =================================================================================

  /**
   * Constructor.
   *
   * @param owner Owner of this window.
   */
  public ButtonPanel(Window owner) {
    super(owner);
    panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
    // Transparent so the window behind the buttons shows through.
    panel.setOpaque(false);
    getContentPane().add(panel, BorderLayout.CENTER);
    // Overrides FadeWindow's visible duration for this panel with 3000.
    setVisibleDuration(3000);
  }

  /**
   * Bit 1 of mask discards owner and passes null.
   */
  public ButtonPanel(Window owner, int mask, DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? null : owner);
  }

  //=== Methods ==================================================================================

  /**
   * Adds the specified component and returns it.
   *
   * @param comp Component to add.
   * @return The component.
   */
  @Override
  public Component add(Component comp) {
    // Components go into the inner panel, not the content pane, so they line up right-aligned by
    // its FlowLayout.
    return panel.add(comp);
  }

  /**
   * Adds the specified component and returns it.
   *
   * @param comp Component to add.
   * @param idx  Index at which the component is added.
   * @return The component.
   */
  @Override
  public Component add(Component comp, int idx) {
    // Same as add(Component), with idx as the position within the inner panel.
    return panel.add(comp, idx);
  }

  /**
   * Handles the window being hidden.
   */
  @Override
  protected void onHidden() {
    // Work on hide is in ButtonPanelOnHidden, handed to kotlinx.coroutines rather than run inline
    // here.
    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new ButtonPanelOnHidden(this, null));
  }

  /**
   * Fades the panel in; it stays visible for the visible duration, then fades out by itself.
   */
  public void showPanel() {
    startFadeIn();
  }

  public ButtonPanel() {
    // Mask 1 makes the owner null.
    this(null, 1, null);
  }

} // ButtonPanel
