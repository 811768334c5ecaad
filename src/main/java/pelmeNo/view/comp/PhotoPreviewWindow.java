/*
 * Shows a photo in a picture window with a fading message overlay that displays the photo's file
 * path. The overlay dialog is owned by this window and follows it: it is shown and hidden with the
 * window's controls and with the window itself, and placed inside the area given to the controls.
 * When the app is restored, a closed window is left alone, and an open one restarts its fade-in
 * from full transparency.
 */
package pelmeNo.view.comp;

import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import event.Event;
import event.annotation.EventHandler;
import gui.control.MessageDialog;
import gui.graphics.PictureWindow;
import pelmeNo.model.data.Photo;

public final class PhotoPreviewWindow extends PictureWindow {

  /**
   * Shared holder with no members of its own.
   */
  public static final PhotoPreviewWindowCompanion companion = new PhotoPreviewWindowCompanion(null);
  /**
   * Overlay dialog holding the file path label. It is created once in the constructor and disposed
   * only after a fade-out ends while the window is closed.
   */
  private final MessageDialog controls;
  private static final long serialVersionUID = 1L;

  public PhotoPreviewWindow(BufferedImage pict, Window owner, Photo bean) {
    super(pict, owner, 0.0);
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pict, "pict");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "owner");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bean, "bean");

    MessageDialog dialog = new MessageDialog(this);
    dialog.setFadeInDuration(2000);
    dialog.setVisibleDuration(2000);
    dialog.setFadeOutDuration(2000);
    // The label shows the full path of the photo's image file. It is opaque so the text stays
    // readable over the picture.
    dialog.getLabel().setText(bean.getImageFile().getPath());
    dialog.getLabel().setOpaque(true);
    // Packing sizes the dialog to the label, and placeControls reuses that packed height.
    dialog.pack();
    this.controls = dialog;

    // Fade back in when the application is restored from the taskbar
    Event.COMPANION.dispatch("AppDeiconified", this);
  }

    @EventHandler(
      value = "AppDeiconified"
   )
   public final void relayout() {
      // A closed window stays closed.
      if (isClosed()) return;
      // Opacity is reset to zero first so that the fade-in always starts from fully transparent.
      this.setOpacity(0.0F);
      this.startFadeIn();
   }

  @Override
  public void showControls() {
    super.showControls();
    controls.showMessage();
  }

  @Override
  public void hideControls() {
    super.hideControls();
    controls.hideMessage();
  }

  @Override
  public void componentShown(ComponentEvent event) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "e");
    super.componentShown(event);
    controls.setVisible(true);
  }

  @Override
  protected void placeControls(int x, int y, int w, int h) {
    super.placeControls(x, y, w, h);
    // Insets the overlay by 5 pixels on the left, top and right and keeps its packed height. For
    // example, x=0 and w=400 give an overlay 390 wide starting at x=5.
    controls.setBounds(x + 5, y + 5, w - 10, controls.getHeight());
  }

  @Override
  public void componentHidden(ComponentEvent event) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "e");
    super.componentHidden(event);
    controls.setVisible(false);
  }

  @Override
  public void onFadeOutComplete() {
    super.onFadeOutComplete();
    // The dialog is disposed only when the fade-out belongs to a close. A fade-out that merely
    // hides the window keeps the dialog for reuse.
    if (isClosed()) {
      controls.dispose();
    }
  }
}
