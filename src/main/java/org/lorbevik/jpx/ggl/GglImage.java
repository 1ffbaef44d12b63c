package org.lorbevik.jpx.ggl;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.lorbevik.jpx.util.JpxContract;

// ----  TYPES  ------------------------------------------------------------------------------------------------------
/** Abstract image object used for bitmap display. */
public abstract class GglImage {
  //
  // IMPORTANT: Image item can be flagged "locked" which means it
  // stays in memory at all times. In addition, the image has an "active" status,
  // which means that its actual image data is allocated in memory. If a non-locked image
  // item is deactivated, it frees its image data and is removed from the cache of active images.
  //
  // FINALIZATION
  //
  /** Frees up the underlying resources of the image. */
  protected void finalize() {
    // Disposal unregisters the image from the static cache, but the cache itself holds a strong
    // reference to every active image.
    dispose();

    try {
      super.finalize();
    } catch (Throwable e) { /* nothing */
    }
  }

  // ----  PUBLIC OPERATIONS  ----------------------------------------------------------------------------------------
  /** Returns the width of the image in pixels. */
  public final int getWidth() {
    return _getWidth();
  }

  /** Returns the height of the image in pixels. */
  public final int getHeight() {
    return _getHeight();
  }

  /** Returns the dimension of the image. */
  public final Dimension getDimension() {
    return new Dimension(_getWidth(), _getHeight());
  }

  /**
   * Returns true if the image is locked and cannot be freed when the cache capacity is exceeded.
   * 
   * @see lock
   */
  public final boolean isLocked() {
    return _isLocked();
  }

  /**
   * Locks the image in memory so it cannot be automatically swapped out when the cache is full.<BR>
   * Note that it should be considered a programming error to have a large number of locked items around
   * because it will cause performance degradation!<BR>
   * Images are brought back in memory automatically and the locking mechanism may be nested.<BR>
   * 
   * @see unlock
   * @see isLocked
   */
  public final void lock() {
    _lock();
  }

  /**
   * Removes one reference of a locked item. Unlocks the respective <code>GglImage</code> if all
   * locks are released.
   * 
   * @see lock
   * @see isLocked
   */
  public final void unlock() {
    _unlock();
  }

  /**
   * This frees all resources allocated by image objects created so far. Any subsequent use of
   * these image objects may cause performance degradation because all images are then
   * forced to be reloaded.
   */
  public static void clearImageCache() {
    // Iterate over a copy, since deactivating an image removes it from the cache.
    for (Iterator<GglImage> activeImageIter = new ArrayList<GglImage>(_activeImageCache).iterator(); activeImageIter.hasNext();)
      activeImageIter.next()._deactivate();
    // Locked images survive _deactivate but are still dropped from the cache here, so a later lock
    // overflow cannot evict them.
    _activeImageCache.clear();
    System.gc();
  }

  /** Returns the pixels of the image in a newly allocated array. */
  public int[] grabPixels() {
    // The width and height come from the subclass, so the array always fits the whole image.
    int[] pixels = new int[_getWidth() * _getHeight()];

    _grabPixels(pixels, 0);

    return pixels;
  }

  /** Returns the pixels of the image in the given array. */
  public void grabPixels(int[] pixels, int offset) {
    _grabPixels(pixels, offset);
  }

  /**
   * Returns a scaled image of this image. Note that technically, this is realized using
   * <code>Image.getScaledInstance</code>.
   */
  public GglImage getScaledInstance(int width, int height) {
    return _getScaledInstance(width, height);
  }

  /**
   * Disposes the image.<BR>
   * This method is called automatically when the object is finalized.
   * 
   * @see finalize
   */
  public void dispose() {
    _dispose();
  }

  // ----  PRIVATE STUFF  --------------------------------------------------------------------------------------------
  // Abstract methods that are implemented in derived classes.
  abstract int _getWidth();

  abstract int _getHeight();

  abstract void _activate();

  abstract void _deactivate();

  abstract void _dispose();

  abstract Image _getImage();

  abstract boolean _isLocked();

  abstract void _lock();

  abstract void _unlock();

  abstract GglImage _getScaledInstance(int width, int height);

  //
  // DATA ITEMS
  //
  /** Hidden frame to perform image operations in. */
  private static Frame _hiddenFrame = null;
  /** The list of all instances in use. */
  private static HashSet<GglImage> _activeImageCache = new HashSet<GglImage>();
  /**
   * Max. number of active images allowed. If more than these images are in use, they are
   * deactivated and re-activated when needed.
   */
  private static final int _MAXIMUM_ACTIVE_IMAGES = 512;

  // ----  PRIVATE SUPPORT  ------------------------------------------------------------------------------------------
  static void _prepareCacheForImage() {
    // Once the cache exceeds 512 entries, every unlocked image is flushed at once rather than one
    // by one.
    if (_activeImageCache.size() > _MAXIMUM_ACTIVE_IMAGES) {
      //
      // Deactivate all images in cache (iterating over a copy, since deactivation modifies the cache).
      //
      for (Iterator<GglImage> activeImageIter = new ArrayList<GglImage>(_activeImageCache).iterator(); activeImageIter.hasNext();)
        activeImageIter.next()._deactivate();
      _activeImageCache.clear();
      /* Do paranoic flush. */ _getHiddenFrame().dispose();
      _getHiddenFrame().pack();
      System.gc();
    }
  }

  //
  static void _registerImageInCache(GglImage image) {
    _activeImageCache.add(image);
  }

  //
  static void _unregisterImageInCache(GglImage image) {
    _activeImageCache.remove(image);
  }

  //
  static Frame _getHiddenFrame() {
    if (_hiddenFrame == null) {
      _hiddenFrame = new Frame("GGL Hidden Frame");
      // The frame is placed off-screen and never shown; it only serves as an AWT component for
      // image queries.
      _hiddenFrame.setBounds(-400, -400, 200, 200);
      _hiddenFrame.pack();
    }
    return _hiddenFrame;
  }

  //
  void _grabPixels(int pixels[], int offset) {
    assert pixels != null;
    // These assertions hold only when assertions are enabled; callers of the public grabPixels
    // must pass a large enough array.
    assert offset >= 0 && offset + _getHeight() * _getWidth() <= pixels.length;
    //
    while (true)
      try {
        PixelGrabber pixelGrabber = new PixelGrabber(
            _getImage(), 0, 0, _getWidth(), _getHeight(), pixels, offset, _getWidth()
          );
        // An error or abort of the image producer leaves the array unfilled, so it is reported.
        JpxContract.ensure(pixelGrabber.grabPixels(), "Image pixels could not be grabbed");
        return;
      } catch (InterruptedException e) { /* repeat */
      }
  }
}
