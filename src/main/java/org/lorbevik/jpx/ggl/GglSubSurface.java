package org.lorbevik.jpx.ggl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;

import org.lorbevik.jpx.util.JpxContract;

/** Surface object that maps onto some sub-area of another surface object. */
public class GglSubSurface extends GglSurface {
  // ----  CONSTRUCTION/FINALIZATION  ---------------------------------------------------------------------------------
  /**
   * Creates a new sub-surface object given an existing surface. The sub-surface will refer to the
   * given position and dimension of the host-surface. Any drawing on the sub-surface is carried
   * out relative to the origin of the sub-surface (top left corner = <i>(0,0)</i>). Note that
   * the width and height must be positive (greater than zero).
   */
  public GglSubSurface(GglSurface host, int originX, int originY, int width, int height) {
    // The origin may be negative or lie outside the host; only the width and height are checked.
    JpxContract.ensureParameter(host != null, "host");
    JpxContract.ensureParameter(width > 0, "width");
    JpxContract.ensureParameter(height > 0, "height");
    //
    _host = host;
    _originX = originX;
    _originY = originY;
    _width = width;
    _height = height;
    //
    _currentColor = Color.BLACK;
    // The sub-surface keeps its own state and applies it to the host only for the length of each
    // draw call.
    _currentFont = new Font("SansSerif", Font.PLAIN, 10);
    // The clip is given in sub-surface coordinates and starts out covering the whole area.
    _currentClipRectangle = new Rectangle(0, 0, width, height);
    _xorModeColor = null;
  }

  /** Versatile constructor calling the above with <code>Point</code> and <code>Dimension</code> objects. */
  public GglSubSurface(GglSurface host, Point origin, Dimension size) {
    // A null origin or size throws a NullPointerException before the host check runs.
    this(host, origin.x, origin.y, size.width, size.height);
  }

  /**
   * Versatile constructor calling the above with a <code>Rectangle</code> as origin and size
   * information.
   */
  public GglSubSurface(GglSurface host, Rectangle bounds) {
    this(host, bounds.x, bounds.y, bounds.width, bounds.height);
  }

  // ----  PUBLIC OPERATIONS  ----------------------------------------------------------------------------------------
  /** Returns the width of the drawing surface. */
  public int getWidth() {
    return _width;
  }

  /** Returns the height of the drawing surface. */
  public int getHeight() {
    return _height;
  }

  /** Returns the dimension of the drawing surface. */
  public Dimension getSize() {
    return new Dimension(_width, _height);
  }

  /** Draws a 3d-rectangle at the specified position. */
  public void draw3DRect(int x, int y, int width, int height, boolean raised) {
    // Every drawing call is wrapped in _beginPaint and _endPaint, so the host's color, font, clip
    // and XOR mode are the same afterwards.
    _beginPaint();

    _host.draw3DRect(
        x + _originX, y + _originY, width, height, raised
      );

    _endPaint();
  }

  /** Draws an arc or a full ellipsis bounded by the rectangle. */
  public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    _beginPaint();

    _host.drawArc(
        x + _originX, y + _originY, width, height, startAngle, arcAngle
      );

    _endPaint();
  }

  /** Draws an image. */
  public void drawImage(Image img, int x, int y, Color backgroundColor) {
    _beginPaint();

    _host.drawImage(
        img, x + _originX, y + _originY, backgroundColor
      );

    _endPaint();
  }

  //
  public void drawImage(Image img, int x, int y) {
    _beginPaint();

    _host.drawImage(
        img, x + _originX, y + _originY
      );

    _endPaint();
  }

  //
  public void drawImage(Image img, int x, int y, int width, int height, Color backgroundColor) {
    _beginPaint();

    _host.drawImage(
        img, x + _originX, y + _originY, width, height, backgroundColor
      );

    _endPaint();
  }

  //
  public void drawImage(Image img, int x, int y, int width, int height) {
    _beginPaint();

    _host.drawImage(
        img, x + _originX, y + _originY, width, height
      );

    _endPaint();
  }

  //
  public void drawImage(
      Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
      Color backgroundColor
    ) {
    _beginPaint();

    // Only the destination corners are shifted; the source corners address the image itself and
    // stay unchanged.
    _host.drawImage(
        img, dx1 + _originX, dy1 + _originY, dx2 + _originX, dy2 + _originY,
        sx1, sy1, sx2, sy2, backgroundColor
      );

    _endPaint();
  }

  //
  public void drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2) {
    _beginPaint();

    _host.drawImage(
        img, dx1 + _originX, dy1 + _originY, dx2 + _originX, dy2 + _originY,
        sx1, sy1, sx2, sy2
      );

    _endPaint();
  }

  //
  public void drawImage(GglImage img, int x, int y, Color backgroundColor) {
    _beginPaint();

    _host.drawImage(
        img, x + _originX, y + _originY, backgroundColor
      );

    _endPaint();
  }

  //
  public void drawImage(GglImage img, int x, int y) {
    _beginPaint();

    _host.drawImage(
        img, x + _originX, y + _originY
      );

    _endPaint();
  }

  //
  public void drawImage(GglImage img, int x, int y, int width, int height, Color backgroundColor) {
    _beginPaint();

    _host.drawImage(
        img, x + _originX, y + _originY, width, height, backgroundColor
      );

    _endPaint();
  }

  //
  public void drawImage(GglImage img, int x, int y, int width, int height) {
    _beginPaint();

    _host.drawImage(
        img, x + _originX, y + _originY, width, height
      );

    _endPaint();
  }

  //
  public void drawImage(
      GglImage img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
      Color backgroundColor
    ) {
    _beginPaint();

    _host.drawImage(
        img, dx1 + _originX, dy1 + _originY, dx2 + _originX, dy2 + _originY,
        sx1, sy1, sx2, sy2, backgroundColor
      );

    _endPaint();
  }

  //
  public void drawImage(GglImage img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2) {
    _beginPaint();

    _host.drawImage(
        img, dx1 + _originX, dy1 + _originY, dx2 + _originX, dy2 + _originY,
        sx1, sy1, sx2, sy2
      );

    _endPaint();
  }

  /** Draws a line from (x1, y1) to (x2, y2). */
  public void drawLine(int x1, int y1, int x2, int y2) {
    _beginPaint();

    _host.drawLine(
        x1 + _originX, y1 + _originY, x2 + _originX, y2 + _originY
      );

    _endPaint();
  }

  /** Draws an oval bounded by the rectangle. */
  public void drawOval(int x, int y, int width, int height) {
    _beginPaint();

    _host.drawOval(
        x + _originX, y + _originY, width, height
      );

    _endPaint();
  }

  /** Draws a polygon defined by an array of <i>x</i> points and <i>y</i> points. */
  public void drawPolygon(int xPoints[], int yPoints[], int nPoints) {
    _beginPaint();

    // The arrays are translated into copies, so the caller's arrays keep sub-surface coordinates.
    _host.drawPolygon(
        _translateXarray(xPoints), _translateYarray(yPoints), nPoints
      );

    _endPaint();
  }

  /** Draws the closed polygon defined by polygon <i>p</i> using the current color. */
  public void drawPolygon(Polygon p) {
    _beginPaint();

    _host.drawPolygon(
        _translatePolygon(p)
      );

    _endPaint();
  }

  /** Draws a sequence of connected lines defined by arrays of <i>x</i> and <i>y</i> coordinates. */
  public void drawPolyline(int xPoints[], int yPoints[], int nPoints) {
    _beginPaint();

    _host.drawPolyline(
        _translateXarray(xPoints), _translateYarray(yPoints), nPoints
      );

    _endPaint();
  }

  /** Draws the outline of the specified rectangle. */
  public void drawRect(int x, int y, int width, int height) {
    _beginPaint();

    _host.drawRect(
        x + _originX, y + _originY, width, height
      );

    _endPaint();
  }

  /** Draws an outlined round-cornered rectangle using this surface's current color. */
  public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    _beginPaint();

    _host.drawRoundRect(
        x + _originX, y + _originY, width, height, arcWidth, arcHeight
      );

    _endPaint();
  }

  /** Draws the text given the specified location. */
  public void drawString(String str, int x, int y) {
    _beginPaint();

    _host.drawString(
        str, x + _originX, y + _originY
      );

    _endPaint();
  }

  /** Colors the area inside the rectangle with the drawing surface's current color. */
  public void fill3DRect(int x, int y, int width, int height, boolean raised) {
    _beginPaint();

    _host.fill3DRect(
        x + _originX, y + _originY, width, height, raised
      );

    _endPaint();
  }

  /** Fills the arc with the current color according to the same criteria as <i>drawArc</i>. */
  public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
    _beginPaint();

    _host.fillArc(
        x + _originX, y + _originY, width, height, startAngle, arcAngle
      );

    _endPaint();
  }

  /** Fills the interior of the oval bounded by the rectangle. */
  public void fillOval(int x, int y, int width, int height) {
    _beginPaint();

    _host.fillOval(
        x + _originX, y + _originY, width, height
      );

    _endPaint();
  }

  /** Fills a polygon defined by an array of <i>x</i> and <i>y</i> coordinates. */
  public void fillPolygon(int xPoints[], int yPoints[], int nPoints) {
    _beginPaint();

    _host.fillPolygon(
        _translateXarray(xPoints), _translateYarray(yPoints), nPoints
      );

    _endPaint();
  }

  /** Fills a polygon <i>p</i> with the current color. */
  public void fillPolygon(Polygon p) {
    _beginPaint();

    _host.fillPolygon(
        _translatePolygon(p)
      );

    _endPaint();
  }

  /**
   * Fills the specified rectangle. The left and right edges of the rectangle are at x and x +
   * width - 1. The top and bottom edges are at y and y + height - 1. The resulting rectangle
   * covers an area width pixels wide by height pixels tall.
   */
  public void fillRect(int x, int y, int width, int height) {
    _beginPaint();

    _host.fillRect(
        x + _originX, y + _originY, width, height
      );

    _endPaint();
  }

  /** Fills a round-cornered rectangle with the current color. */
  public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
    _beginPaint();

    _host.fillRoundRect(
        x + _originX, y + _originY, width, height, arcWidth, arcHeight
      );

    _endPaint();
  }

  /** Returns the current clip rectangle. May return <i>null</i>. */
  public Rectangle getClipRect() {
    return _currentClipRectangle;
  }

  /** Returns the current drawing surface color. */
  public Color getColor() {
    return _currentColor;
  }

  /** Gets the current font. */
  public Font getFont() {
    return _currentFont;
  }

  /** Gets the font metrics of the current font. */
  public FontMetrics getFontMetrics() {
    return _host.getFontMetrics(_currentFont);
  }

  /** Gets the font metrics for the specified font. */
  public FontMetrics getFontMetrics(Font font) {
    JpxContract.ensureParameter(font != null, "font");
    //
    return _host.getFontMetrics(font);
  }

  /** Determines whether the view region intersects the specified rectangular area. */
  public boolean hitClip(int x, int y, int width, int height) {
    // A null clip means no restriction, so every area is reported as visible.
    if (_currentClipRectangle == null)
      return true;
    else return _currentClipRectangle.intersects(new Rectangle(x, y, width, height));
  }

  // -- CLIPPING --
  /** Narrows the clipping rectangle to the intersection with the specified rectangle. */
  public void narrowClipRect(int x, int y, int width, int height) {
    // Narrowing from a null clip simply takes the given rectangle, without intersecting it with
    // the sub-surface bounds.
    if (_currentClipRectangle == null)
      _currentClipRectangle = new Rectangle(x, y, width, height);
    else _currentClipRectangle = _currentClipRectangle.intersection(new Rectangle(x, y, width, height));
  }

  /** Resets the clip rectangle to <code>null</code>. */
  public void resetClipRect() {
    // A null clip still stays inside the sub-surface area when drawing, because _beginPaint always
    // clips the host to it.
    _currentClipRectangle = null;
  }

  /** Sets the clip rectangle to the specified rectangular area. */
  public void setClipRect(int x, int y, int width, int height) {
    JpxContract.ensureParameter(width >= 0, "width");
    JpxContract.ensureParameter(height >= 0, "height");
    //
    _currentClipRectangle = new Rectangle(x, y, width, height);
  }

  // -- COLORING --
  /** Sets the current drawing surface color. */
  public void setColor(Color color) {
    JpxContract.ensureParameter(color != null, "color");
    //
    _currentColor = color;
  }

  // -- TEXT/FONT METHODS --
  /** Sets the font for the drawing surface. */
  public void setFont(Font font) {
    JpxContract.ensureParameter(font != null, "font");
    //
    _currentFont = font;
  }

  // -- EXCLUSIVE OR --
  /** Sets the drawing surface to "paint-mode", which means all graphics operations simply write into the bitmap. */
  public void setPaintMode() {
    _xorModeColor = null;
  }

  /**
   * Draws subsequently in this graphics surface, changing the previous pixel information
   * according to the <i>XOR</i> colors in the alternating mode.
   */
  public void setXorMode(Color color) {
    JpxContract.ensureParameter(color != null, "color");
    //
    _xorModeColor = color;
  }

  /** Returns null if drawing mode is set to "paint", else returns the XOR color. */
  public Color getXorModeColor() {
    return _xorModeColor;
  }

  // ----  "DIRTY" STUFF  --------------------------------------------------------------------------------------------------------------
  /** Gets the pixels from a rectangular area of the display and puts them into the given array. */
  public void getAreaPixels(int x, int y, int width, int height, int[] buffer, int offset) {
    JpxContract.ensureParameter(width >= 0, "width");
    JpxContract.ensureParameter(height >= 0, "height");
    JpxContract.ensureParameter(buffer != null, "buffer");
    // The pixels are read from the host at shifted coordinates and are not limited to this
    // sub-surface's area.
    JpxContract.ensureParameter(offset >= 0 && offset + width * height <= buffer.length, "offset");
    //
    _host.getAreaPixels(x + _originX, y + _originY, width, height, buffer, offset);
  }

  // ----  SPECIALIZED SUPPORT FOR SUB-SURFACE  ----------------------------------------------------------------------------------------
  /** Returns the host of the sub-surface. */
  public GglSurface getHost() {
    return _host;
  }

  /** Returns the x-coordinate of the origin in host-surface space. */
  public int getOriginX() {
    return _originX;
  }

  /** Returns the y-coordinate of the origin in host-surface space. */
  public int getOriginY() {
    return _originY;
  }

  /** Returns the origin in host-surface space as a <code>Point</code> object. */
  public Point getOrigin() {
    return new Point(_originX, _originY);
  }

  /** Returns the bounding-box of the sub-surface in host-space. */
  public Rectangle getBounds() {
    return new Rectangle(_originX, _originY, _width, _height);
  }

  // ----  PRIVATE STUFF  --------------------------------------------------------------------------------------------------------------
  //
  // A sub-surface has a host and a rectangular region inside the host, which is referenced
  // here. Drawing methods are passed through to one of the host methods with the coordinates
  // adjusted accordingly.
  //
  private GglSurface
      _host;
  private int _originX, _originY;
  private int _width, _height;
  private Color _currentColor;
  private Font _currentFont;
  private Rectangle _currentClipRectangle;
  private Color _xorModeColor;
  // Saved host stuff during a paint-operation.
  private Color _savedHostCurrentColor;
  private Font _savedHostCurrentFont;
  private Rectangle _savedHostCurrentClipRectangle;
  private Color _savedHostXorModeColor;

  // -- ADJUSTING COORDINATES FOR ARRAYS --
  private final int[] _translateXarray(int x[]) {
    int[] result = new int[x.length];

    for (int i = 0; i < x.length; i++)
      result[i] = x[i] + _originX;
    return result;
  }

  //
  private final int[] _translateYarray(int y[]) {
    int[] result = new int[y.length];

    for (int i = 0; i < y.length; i++)
      result[i] = y[i] + _originY;
    return result;
  }

  //
  private final Polygon _translatePolygon(Polygon p) {
    return new Polygon(
        _translateXarray(p.xpoints), _translateYarray(p.ypoints), p.npoints
      );
  }

  // -- HOST MANAGEMENT FOR DRAWING OPERATIONS --
  private final void _beginPaint() {
    _savedHostCurrentColor = _host.getColor();
    _savedHostCurrentFont = _host.getFont();
    _savedHostCurrentClipRectangle = _host.getClipRect();
    _savedHostXorModeColor = _host.getXorModeColor();
    //
    _host.setColor(_currentColor);
    _host.setFont(_currentFont);
    // The host clip is first set to the sub-surface area and then narrowed by the local clip. For
    // example, origin (10,20) with local clip (5,5,30,30) gives the host clip (15,25,30,30), cut
    // to the area.
    _host.setClipRect(_originX, _originY, _width, _height);
    if (_currentClipRectangle != null)
      _host.narrowClipRect(
          _currentClipRectangle.x + _originX, _currentClipRectangle.y + _originY,
          _currentClipRectangle.width, _currentClipRectangle.height
        );
    if (_xorModeColor == null) {
      _host.setPaintMode();
    } else {
      _host.setXorMode(_xorModeColor);
    }
  }

  //
  private final void _endPaint() {
    //
    // Restore host stuff.
    //
    _host.setColor(_savedHostCurrentColor);
    _host.setFont(_savedHostCurrentFont);
    // A null host clip is restored through resetClipRect, because setClipRect does not accept
    // null.
    if (_savedHostCurrentClipRectangle == null)
      _host.resetClipRect();
    else
      _host.setClipRect(
          _savedHostCurrentClipRectangle.x, _savedHostCurrentClipRectangle.y,
          _savedHostCurrentClipRectangle.width, _savedHostCurrentClipRectangle.height
        );
    // The host's XOR mode is restored exactly, so drawing on a sub-surface never changes the
    // host's paint mode.
    if (_savedHostXorModeColor == null)
      _host.setPaintMode();
    else
      _host.setXorMode(_savedHostXorModeColor);
  }
}
