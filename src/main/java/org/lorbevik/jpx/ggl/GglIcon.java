package org.lorbevik.jpx.ggl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.net.URL;

import org.lorbevik.jpx.util.JpxContract;

// ----  TYPES  ------------------------------------------------------------------------------------------------------
/** An image object built from a file, URL, image, encoded data or a pixel array. */
public class GglIcon extends GglImage {
  // ----  CONSTRUCTION  ---------------------------------------------------------------------------------------------
  /** Creates a new <code>GglIcon</code> object from the specified file (in GIF or JPG format). */
  public GglIcon(String fileName) {
    // Toolkit.getImage may return an image that is loaded lazily; the image constructor below
    // waits for it via a MediaTracker before reading its size.
    this(Toolkit.getDefaultToolkit().getImage(fileName));
  }

  /** Creates a new <code>GglIcon</code> object from the specified URL (in GIF or JPG format). */
  public GglIcon(URL url) {
    this(Toolkit.getDefaultToolkit().getImage(url));
  }

  /** Creates a new <code>GglIcon</code> object from the specified image object. */
  public GglIcon(Image image) {
    // A null image is rejected here, before any AWT call would touch it.
    JpxContract.ensureParameter(image != null, "image");
    //
    // Load image and make sure its contents have been cached.
    //
    MediaTracker mt = new MediaTracker(_hiddenComponent);

    // The image must be fully loaded before getWidth/getHeight, since AWT reports -1 while the
    // size is still unknown.
    mt.addImage(image, 0);
    try {
      mt.waitForAll();
    } catch (InterruptedException e) { /* nothing */ }
    //
    // Initialize internal data.
    //
    _width = image.getWidth(_hiddenComponent);
    // If loading fails, width and height stay -1 and the array allocation below throws.
    _height = image.getHeight(_hiddenComponent);
    //
    _pixels = new int[_width * _height];

    // The pixels are copied once into _pixels, so the icon can rebuild its image from memory after
    // the cached Image has been flushed.
    PixelGrabber pixelGrabber = new PixelGrabber(
        image, 0, 0, _width, _height, _pixels, 0, _width
      );
    try {
      pixelGrabber.grabPixels();
    } catch (InterruptedException e) { /* nothing */ }

    // With _data null, _activate builds the image from _pixelImageSource rather than from encoded
    // bytes.
    _data = null;

    _pixelImageSource = new MemoryImageSource(_width, _height, _pixels, 0, _width);

    // _image stays null so that _activate creates it and registers this icon in the active-image
    // cache.
    _image = null;
    //
    _activate();
    //
    _lockCount = 0;
  }

  /** Creates a new <code>GglIcon</code> object from the contents of a GIF or JPEG file. */
  public GglIcon(byte[] data) {
    // The bytes are cloned, so later changes to the caller's array do not alter the icon.
    JpxContract.ensureParameter(data != null, "data");
    //
    _data = data.clone();
    _pixels = null;
    _pixelImageSource = null;
    _image = null;
    //
    _activate();
    //
    _width = _image.getWidth(_getHiddenFrame());
    _height = _image.getHeight(_getHiddenFrame());
    //
    _lockCount = 0;
  }

  /** Creates a new <code>GglIcon</code> object from the specified pixels. */
  public GglIcon(int width, int height, int[] pixels) {
    JpxContract.ensureParameter(pixels != null, "pixels");
    JpxContract.ensureParameter(width > 0, "width");
    JpxContract.ensureParameter(height > 0, "height");
    // The array must hold at least width*height pixels.
    JpxContract.ensureParameter(width * height <= pixels.length, "pixels");
    //
    // Initialize internal data.
    //
    _data = null;
    _width = width;
    _height = height;
    // The pixels are cloned, so the caller's array can be reused without changing this icon.
    _pixels = pixels.clone();
    _pixelImageSource = new MemoryImageSource(_width, _height, _pixels, 0, _width);
    _image = null;
    //
    _activate();
    //
    _lockCount = 0;
  }

  /** Creates a new <code>GglIcon</code> object from the specified pixels. */
  public GglIcon(int width, int height, int[] pixels, int offset) {
    JpxContract.ensureParameter(pixels != null, "pixels");
    JpxContract.ensureParameter(width > 0, "width");
    JpxContract.ensureParameter(height > 0, "height");
    // The offset check below also covers this test, because offset is never negative.
    JpxContract.ensureParameter(width * height <= pixels.length, "pixels");
    JpxContract.ensureParameter(
        offset >= 0 && offset + width * height <= pixels.length, "offset"
      );
    //
    // Initialize internal data.
    //
    _data = null;
    _width = width;
    _height = height;
    // Only the width*height block starting at offset is copied. For example, width 4, height 2 and
    // offset 3 copy pixels[3..10].
    _pixels = new int[width * height];
    // The copy is tightly packed, so the scan size passed to MemoryImageSource equals _width.
    System.arraycopy(pixels, offset, _pixels, 0, width * height);
    _pixelImageSource = new MemoryImageSource(_width, _height, _pixels, 0, _width);
    _image = null;
    //
    _activate();
    //
    _lockCount = 0;
  }

  // ----  OPERATIONS  -----------------------------------------------------------------------------------------------
  /** Returns a new icon object, where one of the colors has been replaced by another. */
  public GglIcon replaceColor(Color fromColor, Color toColor) {
    JpxContract.ensureParameter(fromColor != null, "fromColor");
    JpxContract.ensureParameter(toColor != null, "toColor");
    //
    // Grab pixels of source icon.
    //
    _activate();

    // The pixels are grabbed from _image rather than from _pixels, so icons built from encoded
    // data work as well.
    int[] iconPixels = new int[_width * _height];
    PixelGrabber pixelGrabber = new PixelGrabber(
        _image, 0, 0, _width, _height, iconPixels, 0, _width
      );

    try {
      // If interrupted, the grab is abandoned and the array may be partly filled or zero.
      pixelGrabber.grabPixels();
    } catch (InterruptedException e) { /* nothing */ }
    //
    // Replace all occurrences of fromColor with toColor.
    //
    for (int i = 0; i < iconPixels.length; i++)
      if (iconPixels[i] == fromColor.getRGB()) iconPixels[i] = toColor.getRGB();
    //
    // Create new icon.
    //
    return new GglIcon(_width, _height, iconPixels);
  }

  // ----  PRIVATE SUPPORT  ------------------------------------------------------------------------------------------
  private static Component _hiddenComponent = new Panel(); // Dummy component

  //
  // Internal members.
  //
  byte[] _data; // The encoded data (if constructed from a byte-array).
  //
  int[] _pixels; // The pixel data (if constructed from pixels or an image).
  //
  private int _width, _height; // The local size of the image.
  //
  private MemoryImageSource _pixelImageSource; // Image-source (if constructed from pixels or an image).
  //
  Image _image; // the image (gets freed intermittently)
  //
  private int _lockCount; // '0' if the image is not locked, else the number of times it was locked.

  //
  // Implementation of GglImage
  //
  int _getWidth() {
    return _width;
  }

  //
  int _getHeight() {
    return _height;
  }

  //
  void _activate() {
    // The image is built again only if it was never created or was flushed by _deactivate or
    // _dispose.
    if (_image == null) {
      //
      // Prepare cache for a new image.
      //
      _prepareCacheForImage();
      //
      // Create the image from the given data.
      //
      if (_data != null)
        _image = Toolkit.getDefaultToolkit().createImage(_data);
      else
        _image = Toolkit.getDefaultToolkit().createImage(_pixelImageSource);
      //
      // Make sure the image is loaded.
      //
      MediaTracker mediaTracker = new MediaTracker(_hiddenComponent);

      // Waiting here ensures callers of _getImage receive a fully loaded image.
      mediaTracker.addImage(_image, 0);
      try {
        mediaTracker.waitForAll();
      } catch (InterruptedException e) { /* nothing */ }
      //
      // Register this image for cache management.
      //
      _registerImageInCache(this);
    }
  }

  //
  void _deactivate() {
    // Locked images are never flushed here, so clearing the cache leaves them loaded.
    if (_image != null && _lockCount == 0) {
      _image.flush();
      _image = null;
      _unregisterImageInCache(this);
    }
  }

  //
  void _dispose() {
    // Unlike _deactivate, this releases the image even while it is locked.
    _unregisterImageInCache(this);
    if (_image != null) {
      _image.flush();
      _image = null;
    }
  }

  //
  Image _getImage() {
    // A flushed image is rebuilt on demand, so callers never see null.
    if (_image == null) _activate();
    assert _image != null;
    return _image;
  }

  //
  boolean _isLocked() {
    if (_lockCount > 0)
      return true;
    else return false;
  }

  //
  void _lock() {
    // Locks nest, and each one needs a matching _unlock.
    _lockCount++;
  }

  //
  void _unlock() {
    // Extra unlocks are ignored, so the count never goes below zero.
    if (_lockCount > 0) _lockCount--;
  }

  //
  GglImage _getScaledInstance(int width, int height) {
    // Scaling goes through AWT and produces a new pixel-based icon that has no link to this one.
    Image scaledImage = _getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH);

    // The width and height must be positive for the GglIcon constructor to accept the scaled
    // pixels.
    int[] scaledImagePixels = new int[width * height];
    PixelGrabber pixelGrabber = new PixelGrabber(
        scaledImage, 0, 0, width, height, scaledImagePixels, 0, width
      );
    try {
      pixelGrabber.grabPixels();
    } catch (InterruptedException e) { /* nothing */ }

    return new GglIcon(width, height, scaledImagePixels);
  }
}
