package org.lorbevik.jpx.ggl;

/**
 * This is thrown when trying to switch to a mode which is not supported by the given screen. The
 * resolution and color-mode correspond to the ones tried.
 */
public class GglScreenModeNotSupportedException extends Exception {
  /**
   * These fields record the mode that was requested, not one the screen supports.
   */
  public final int width, height; // The resolution in pixels.
  public final GglScreen.Mode mode; // The requested color-mode.

  public GglScreenModeNotSupportedException(int width, int height, GglScreen.Mode mode) {
    this.width = width;
    this.height = height;
    this.mode = mode;
  }
}
