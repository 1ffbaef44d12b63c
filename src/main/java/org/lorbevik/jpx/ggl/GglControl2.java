/*
 * Holds a control's position, size, and visible and enabled flags as plain fields, independent of
 * GglControl and GglEventHandler. Each of the three constructors takes the bounds in a different
 * form and requires non-negative width and height, while x and y may be any value. Each ends with
 * _finishConstruction, which starts the control visible and enabled.
 */
package org.lorbevik.jpx.ggl;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

import org.lorbevik.jpx.gui.JpxPoint;
import org.lorbevik.jpx.gui.JpxRectangle;
import org.lorbevik.jpx.util.JpxContract;

public abstract class GglControl2 {

  private int _x;
  private int _y;
  private int _width;
  private int _height;
  private boolean _visible;
  private boolean _enabled;

  public GglControl2(int x, int y, int width, int height) {
    JpxContract.ensureParameter((width >= 0), "width");
    JpxContract.ensureParameter((height >= 0), "height");
    _x = x;
    _y = y;
    _width = width;
    _height = height;
    _finishConstruction();
  }

  public GglControl2(Point origin, Dimension size) {
    JpxContract.ensureParameter((origin != null), "origin");
    JpxContract.ensureParameter(((size != null) && (size.width >= 0) && (size.height >= 0)), "size");
    _x = origin.x;
    _y = origin.y;
    _width = size.width;
    _height = size.height;
    _finishConstruction();
  }

  public GglControl2(Rectangle bounds) {
    JpxContract.ensureParameter(((bounds != null) && (bounds.width >= 0) && (bounds.height >= 0)), "bounds");
    _x = bounds.x;
    _y = bounds.y;
    _width = bounds.width;
    _height = bounds.height;
    _finishConstruction();
  }

  /**
   * Each getter builds a new object, so callers cannot alter the stored fields.
   */
  public JpxRectangle getPosition() {
    return (new JpxRectangle(_x, _y, _width, _height));
  }

  public JpxPoint getOrigin() {
    return (new JpxPoint(_x, _y));
  }

  /**
   * Returns width and height as the point's two coordinates.
   */
  public JpxPoint getSize() {
    return (new JpxPoint(_width, _height));
  }

  public boolean isEnabled() {
    return (_enabled);
  }

  public boolean isVisible() {
    return (_visible);
  }

  private final void _finishConstruction() {
    _visible = true;
    _enabled = true;
  }

}
