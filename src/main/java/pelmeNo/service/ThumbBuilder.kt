/*
 * Builds photo thumbnails by reading the image file, turning it upright by the photo's orientation
 * and scaling it into the configured maximum size, with a helper that crops to an aspect ratio.
 * applyOrientation and scaleToFit hand back their input when nothing changes, and callers compare
 * by identity so they flush only an image that was replaced.
 */
package pelmeNo.service

import pelmeNo.config.Options
import pelmeNo.model.data.Photo
import java.awt.Color
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.AffineTransform
import java.awt.image.AffineTransformOp
import java.awt.image.BufferedImage
import javax.imageio.ImageIO

import org.slf4j.LoggerFactory

/**
 * Utilities for working with thumbnails
 */
object ThumbBuilder {
  private val log = LoggerFactory.getLogger("ThumbBuilder")

  /**
   * Returns the bean's thumbnail if available.
   * Otherwise returns a scaled down version of the image.
   *
   * @param bean
   * bean with the image/thumbnails to process
   */
  fun getThumbnail(bean: Photo): BufferedImage? {
    // A stored thumbnail wins; otherwise the file is loaded already oriented, so makeThumbnail
    // gets orientation 0 and doesn't rotate twice. A failed load gives null.
    return bean.thumbnail ?: loadImage(bean, true)?.let { makeThumbnail(it, 0) }
  }

  fun cropToAspect(thumbImg: BufferedImage, aspectWidth: Int, aspectHeight: Int): BufferedImage {
    val iw = thumbImg.width
    val ih = thumbImg.height
    // Ratios are compared as integers scaled by 1000; aspectHeight and the image height must be
    // nonzero or the division throws.
    val aspectFactorPercent = 1000 * aspectWidth / aspectHeight
    val imageAspectFactorPercent = 1000 * iw / ih

    if(aspectFactorPercent == imageAspectFactorPercent) {
      return thumbImg
    }

    // amount cut away from width or height
    var cropW = 0
    var cropH = 0
    // A target wider than the image trims height: 16:9 on 800×800 gives 1777 > 1000, cropH 350 and
    // 800×450, drawn at y −175. Otherwise width is trimmed: 4:3 on 1000×500 gives cropW 334 and
    // 666×500.
    if(aspectFactorPercent > imageAspectFactorPercent) {
      cropH = ih - aspectHeight * iw / aspectWidth
    } else {
      cropW = iw - aspectWidth * ih / aspectHeight
    }

    val ntBuffer = BufferedImage(iw - cropW, ih - cropH, thumbImg.type)
    val g = ntBuffer.graphics
    g.drawImage(thumbImg, -cropW / 2, -cropH / 2, iw, ih, null)
    g.dispose()
    return ntBuffer
  }

  fun makeThumbnail(image: BufferedImage, orientation: Int): BufferedImage {
    val maxW = Options.DEFAULT_WIDTH // maximal thumbnail width
    val maxH = Options.DEFAULT_HEIGHT // maximal thumbnail height

    val ntBuffer = applyOrientation(image, orientation)
    // Flushing only a replaced image keeps the returned one intact.
    if(ntBuffer !== image) {
      image.flush()
    }

    val scaled = scaleToFit(ntBuffer, maxW, maxH)
    if(scaled !== ntBuffer) {
      ntBuffer.flush()
    }

    return scaled
  }

  fun loadImage(bean: Photo, withOrientation: Boolean): BufferedImage? {
    var image: BufferedImage? = null
    try {
      image = ImageIO.read(bean.imageFile)
      if(image != null && withOrientation) {
        val ntBuffer = applyOrientation(image, bean.orientation)
        if(ntBuffer !== image) {
          image.flush()
        }
        image = ntBuffer
      }
    } catch(e: Exception) {
      log.warn("Cannot read file " + bean.imageFile, e)
      image = null
    }

    return image
  }

  /**
   * Scale the image down.
   *
   * @param bim
   *          original image
   * @param maxW
   *          demanded maximal width
   * @param maxH
   *          demanded maximal height
   * @return scaled image
   */
  fun scaleToFit(bim: BufferedImage, maxW: Int, maxH: Int): BufferedImage {
    var rescale = false
    var w = bim.getWidth(null)
    var h = bim.getHeight(null)

    // Width is limited first, then only w is cut for height, and the final height comes from the
    // width ratio: 1000×3000 within 200×150 becomes 200×600, then width 50, and scaledH is 0.5 +
    // 3000 × 0.05, so 150.
    if(w > maxW) {
      rescale = true
      h = h * maxW / w
      w = maxW
    }
    if(h > maxH) {
      rescale = true
      w = w * maxH / h
    }

    if(rescale) {
      val sx = w.toDouble() / bim.getWidth(null).toDouble()
      val scaledH = (0.5 + bim.getHeight(null) * sx).toInt()
      // Type 0 is TYPE_CUSTOM, which the BufferedImage constructor rejects, so three-byte BGR is
      // used.
      val type = if (bim.type == 0) BufferedImage.TYPE_3BYTE_BGR else bim.type
      val img = BufferedImage(w, scaledH, type)
      val g = img.graphics as Graphics2D
      g.setRenderingHints(RenderingHints(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR))
      g.drawImage(bim, 0, 0, w, scaledH, null)
      g.dispose()
      return img
    }

    return bim
  }

  private fun applyOrientation(image: BufferedImage, orientation: Int): BufferedImage {
    val tr: AffineTransform

    // Cases follow EXIF orientation numbering: 2 and 4 mirror horizontally and vertically, 3 turns
    // 180°, 6 and 8 turn a quarter clockwise and counterclockwise, 5 and 7 flip across a diagonal.
    // For 6, (x, y) goes to (h − y, x), so w×h becomes h×w.
    when (orientation) {
      0, 1 -> return image
      2 -> tr = AffineTransform(-1.0, 0.0, 0.0, 1.0, image.width.toDouble(), 0.0)
      3 -> tr = AffineTransform(-1.0, 0.0, 0.0, -1.0, image.width.toDouble(), image.height.toDouble())
      4 -> tr = AffineTransform(1.0, 0.0, 0.0, -1.0, 0.0, image.height.toDouble())
      5 -> tr = AffineTransform(0.0, 1.0, 1.0, 0.0, 0.0, 0.0)
      6 -> tr = AffineTransform(0.0, 1.0, -1.0, 0.0, image.height.toDouble(), 0.0)
      7 -> tr = AffineTransform(0.0, -1.0, -1.0, 0.0, image.height.toDouble(), image.width.toDouble())
      8 -> tr = AffineTransform(0.0, -1.0, 1.0, 0.0, 0.0, image.width.toDouble())
      else -> return image
    }

    return try {
      val bio = AffineTransformOp(tr, AffineTransformOp.TYPE_NEAREST_NEIGHBOR)
      // Gray images pass their own color model; the white clear leaves pixels the filter doesn't
      // cover white.
      val btf = bio.createCompatibleDestImage(image, if (image.type == BufferedImage.TYPE_BYTE_GRAY) image.colorModel else null)
      val g = btf.createGraphics()
      g.background = Color.WHITE
      g.clearRect(0, 0, btf.width, btf.height)
      g.dispose()
      bio.filter(image, btf)
    } catch(e: Exception) {
      log.warn("Error rotating image", e)
      image
    }

  }
}
