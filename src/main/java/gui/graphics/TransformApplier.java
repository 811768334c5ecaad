package gui.graphics;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

/**
 * Carries affine transforms to be applied to graphics.
 */
public final class TransformApplier {
  private double rotation;
  private double offsetX;
  private double offsetY;

  /**
   * Applies translate and rotation.
   *
   * @param g2    Graphics component that is translated and rotated.
   * @param scale Scale factor of graphics component.
   */
  public void apply(Graphics2D g2, double scale) {
    // Offset is multiplied by scale but rotation is not, e.g. scale 2 with offset (5, 3)
    // translates by (10, 6).
    final var translateTransform = AffineTransform.getTranslateInstance(scale * offsetX, scale * offsetY);
    // Adds bilinear interpolation to the hints already on g2.
    g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    // Rotation in radians is added after the translation, so it turns around the shifted origin.
    translateTransform.rotate(rotation);
    // Concatenates with g2's current transform instead of replacing it, so repeated calls
    // accumulate.
    g2.transform(translateTransform);
  }

} // TransformApplier
