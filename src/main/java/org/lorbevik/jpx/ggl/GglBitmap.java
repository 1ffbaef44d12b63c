/*
 * Keeps a bitmap in one of two forms: a packed int pixel array, or an AWT Image with its Graphics.
 * _activate draws the pixels into a new image made by the hidden frame and registers it in the
 * image cache. _deactivate grabs the pixels back with PixelGrabber, frees the image and
 * unregisters it, but only while the lock count is zero. _getImage and _getGraphics activate on
 * demand, and the stored color, font, clip and XOR mode are reapplied each time a Graphics is
 * created, so drawing state survives a round trip.
 */
package org.lorbevik.jpx.ggl;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.net.URL;

import org.lorbevik.jpx.util.JpxContract;

public class GglBitmap extends GglImage {

  int _width;
  int _height;
  /**
   * Row-major ARGB values at index y * width + x; null or out of date while the image form is
   * current.
   */
  private int[] _pixels;
  private Image _image;
  private Graphics _graphics;
  private _GglBitmapSurface _surface;
  /**
   * Nesting counter kept by _lock and _unlock. While it is above zero, _deactivate leaves the
   * image in place and replaceColor refuses to run.
   */
  private int _lockCount;
  /**
   * Drawing state copied onto each Graphics made by _activate. A null clip means no clip, and a
   * null XOR color means paint mode.
   */
  Color _currentColor;
  Font _currentFont;
  Rectangle _currentClipRectangle;
  Color _xorModeColor;

  public GglBitmap(String fileName) {
    this(Toolkit.getDefaultToolkit().getImage(fileName));
  }

  public GglBitmap(URL url) {
    this(Toolkit.getDefaultToolkit().getImage(url));
  }

  public GglBitmap(Image image) {
    JpxContract.ensureParameter((image != null), "image");
    // The image may load lazily, as Toolkit.getImage does, so it is waited for before its width
    // and height are read through the hidden frame as observer.
    MediaTracker mediaTracker = new MediaTracker(_getHiddenFrame());
    mediaTracker.addImage(image, 0);
    try {
      // An interrupted wait is ignored, and construction goes on.
      mediaTracker.waitForAll();
    } catch(InterruptedException ex) {
    }
    _width = image.getWidth(_getHiddenFrame());
    _height = image.getHeight(_getHiddenFrame());
    _pixels = null;
    _image = image;
    _graphics = null;
    _surface = new _GglBitmapSurface(this);
    _lockCount = 0;
    // Converts the loaded image to pixels at once and drops it. _getGraphics below then rebuilds
    // an image from those pixels and takes its initial drawing state from it.
    _deactivate();
    Graphics graphics = _getGraphics();
    _currentColor = graphics.getColor();
    _currentFont = graphics.getFont();
    _currentClipRectangle = graphics.getClipBounds();
    _xorModeColor = null;
  }

  public GglBitmap(int width, int height) {
    JpxContract.ensureParameter((width > 0), "width");
    JpxContract.ensureParameter((height > 0), "height");
    _prepareCacheForImage();
    _width = width;
    _height = height;
    // A fresh array is all zeros, so the first _activate paints every pixel black.
    _pixels = new int[width * height];
    _image = null;
    _graphics = null;
    _surface = new _GglBitmapSurface(this);
    _lockCount = 0;
    Graphics graphics = _getGraphics();
    _currentColor = graphics.getColor();
    _currentFont = graphics.getFont();
    _currentClipRectangle = graphics.getClipBounds();
    _xorModeColor = null;
  }

  public GglBitmap(int width, int height, int[] pixels) {
    JpxContract.ensureParameter((width > 0), "width");
    JpxContract.ensureParameter((height > 0), "height");
    JpxContract.ensureParameter(((pixels != null) && (pixels.length >= width * height)), "pixels");
    _prepareCacheForImage();
    _width = width;
    _height = height;
    _pixels = pixels.clone();
    _image = null;
    _graphics = null;
    _surface = new _GglBitmapSurface(this);
    _lockCount = 0;
    Graphics graphics = _getGraphics();
    _currentColor = graphics.getColor();
    _currentFont = graphics.getFont();
    _currentClipRectangle = graphics.getClipBounds();
    _xorModeColor = null;
  }

  public GglBitmap(int width, int height, int[] pixels, int offset) {
    JpxContract.ensureParameter((width > 0), "width");
    JpxContract.ensureParameter((height > 0), "height");
    JpxContract.ensureParameter((pixels != null), "pixels");
    // The slice from offset to offset + width * height must lie in the array; for example, width
    // 2, height 2 and offset 2 need at least 6 entries.
    JpxContract.ensureParameter(((offset >= 0) && (offset + width * height <= pixels.length)), "offset");
    _prepareCacheForImage();
    _width = width;
    _height = height;
    _pixels = new int[width * height];
    System.arraycopy(pixels, offset, _pixels, 0, width * height);
    _image = null;
    _graphics = null;
    _surface = new _GglBitmapSurface(this);
    _lockCount = 0;
    Graphics graphics = _getGraphics();
    _currentColor = graphics.getColor();
    _currentFont = graphics.getFont();
    _currentClipRectangle = graphics.getClipBounds();
    _xorModeColor = null;
  }

  public GglSurface getSurface() {
    return (_surface);
  }

  public void replaceColor(Color fromColor, Color toColor) {
    JpxContract.ensureParameter((fromColor != null), "fromColor");
    JpxContract.ensureParameter((toColor != null), "toColor");
    JpxContract.ensure((_lockCount == 0), "Bitmap is locked");
    // An active bitmap is first converted to pixels, since its pixel array may be stale; RGB
    // comparison includes alpha, so only exact ARGB matches are replaced.
    _deactivate();
    for (int i = 0; i < _pixels.length; ++i) {
      if (_pixels[i] == fromColor.getRGB()) {
        _pixels[i] = toColor.getRGB();
      }
    }
  }

  int _getWidth() {
    return (_width);
  }

  int _getHeight() {
    return (_height);
  }

  void _activate() {
    if (_image == null) {
      //--------------------------------------------------------------------------------------------------------------
      // Cache manipulation comes first, before the image is created.
      //--------------------------------------------------------------------------------------------------------------
      _prepareCacheForImage();
      _image = _getHiddenFrame().createImage(_width, _height);
      _graphics = _image.getGraphics();
      for (int x = 0; x < _width; ++x) {
        for (int y = 0; y < _height; ++y) {
          // Each pixel is drawn as a one-pixel line; for width 4, pixel (1, 2) is read from index
          // 9.
          int rgb = _pixels[y * _width + x];
          Color color = new Color(rgb);
          _graphics.setColor(color);
          _graphics.drawLine(x, y, x, y);
        }
      }
      _graphics.setColor(_currentColor);
      _graphics.setFont(_currentFont);
      if (_currentClipRectangle != null) {
        _graphics.setClip(_currentClipRectangle.x, _currentClipRectangle.y,
          _currentClipRectangle.width, _currentClipRectangle.height);
      }
      if (_xorModeColor == null) {
        _graphics.setPaintMode();
      } else {
        _graphics.setXORMode(_xorModeColor);
      } 
      //--------------------------------------------------------------------------------------------------------------
      // Just created the image, registering it in the cache.
      //--------------------------------------------------------------------------------------------------------------
      _registerImageInCache(this);
    }
  }

  void _deactivate() {
    if (_image != null) {
      if (_lockCount == 0) {
        if ((_pixels == null) || (_pixels.length != _width * _height)) {
          _pixels = new int[_width * _height];
        }
        // Reuses the pixel array when its length still equals width * height, and grabs into it
        // with scan width _width.
        PixelGrabber pixelGrabber = new PixelGrabber(_image, 0, 0, _width, _height, _pixels, 0, _width);
        try {
          // Interruption is ignored, and the image is freed anyway.
          pixelGrabber.grabPixels();
        } catch(InterruptedException ex) {
        }
        _image.flush();
        _image = null;
        if (_graphics != null) {
          _graphics.dispose();
          _graphics = null;
        }
        _unregisterImageInCache(this);
      }
    }
  }

  void _dispose() {
    // Unlike _deactivate, this ignores the lock count and also drops the pixel array.
    _unregisterImageInCache(this);
    if (_image != null) {
      _image.flush();
      _image = null;
    }
    if (_graphics != null) {
      _graphics.dispose();
      _graphics = null;
    }
    _pixels = null;
  }

  Image _getImage() {
    if (_image == null) _activate();
    return (_image);
  }

  boolean _isLocked() {
    if (_lockCount > 0) return (true);
    return (false);
  }

  void _lock() {
    ++_lockCount;
  }

  void _unlock() {
    // Unmatched unlocks stop at zero rather than going negative.
    if (_lockCount > 0) --_lockCount;
  }

  GglImage _getScaledInstance(int width, int height) {
    // The scaled image goes through the Image constructor, which waits for it to load and converts
    // it into a new bitmap with its own pixels.
    return (new GglBitmap(_getImage().getScaledInstance(width, height, java.awt.Image.SCALE_SMOOTH)));
  }

  Graphics _getGraphics() {
    _getImage();
    assert (_graphics != null);
    return (_graphics);
  }

}
