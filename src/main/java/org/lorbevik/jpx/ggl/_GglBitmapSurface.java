/*
 * Implements GglSurface by drawing onto a GglBitmap, sending each call to the AWT Graphics object
 * returned by the bitmap's _getGraphics(). Width and height come from the bitmap's own accessors.
 * The setters for color, font, clip and paint or XOR mode also copy the new value into fields on
 * the bitmap, so the bitmap keeps its own record of that drawing state next to the graphics
 * object. The getters, except getXorModeColor, ask the graphics object directly. getAreaPixels
 * reads pixels back out of the bitmap's image rather than through the graphics object.
 */
package org.lorbevik.jpx.ggl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;

import org.lorbevik.jpx.util.JpxContract;

final class _GglBitmapSurface extends GglSurface
{
    /**
     * The assert runs only when assertions are enabled, so without them a null bitmap is stored
     * and fails on the first drawing or size call.
     */
    _GglBitmapSurface(GglBitmap bitmap)
    {
        assert bitmap != null;
        _bitmap = bitmap;
    }

    public int getWidth()
    {
        return _bitmap._getWidth();
    }

    public int getHeight()
    {
        return _bitmap._getHeight();
    }

    /**
     * A new Dimension is built on each call, so a caller changing it has no effect on the bitmap.
     */
    public Dimension getSize()
    {
        return new Dimension(_bitmap._getWidth(), _bitmap._getHeight());
    }

    public void draw3DRect(int x, int y, int width, int height, boolean raised)
    {
        _bitmap._getGraphics().draw3DRect(x, y, width, height, raised);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        _bitmap._getGraphics().drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawImage(Image img, int x, int y, Color backgroundColor)
    {
        // Every drawImage overload passes GglImage._getHiddenFrame() as the image observer, which
        // receives later loading updates. The boolean from Graphics.drawImage, which is false
        // while the image is still incomplete, is not returned.
        _bitmap._getGraphics().drawImage(img, x, y, backgroundColor, GglImage._getHiddenFrame());
    }

    public void drawImage(Image img, int x, int y)
    {
        _bitmap._getGraphics().drawImage(img, x, y, GglImage._getHiddenFrame());
    }

    public void drawImage(Image img, int x, int y, int width, int height, Color backgroundColor)
    {
        _bitmap._getGraphics().drawImage(img, x, y, width, height, backgroundColor, GglImage._getHiddenFrame());
    }

    public void drawImage(Image img, int x, int y, int width, int height)
    {
        _bitmap._getGraphics().drawImage(img, x, y, width, height, GglImage._getHiddenFrame());
    }

    /**
     * The destination corners (dx1, dy1) to (dx2, dy2) and source corners (sx1, sy1) to (sx2, sy2)
     * follow AWT rules: the source area is scaled to fill the destination area, and reversing a
     * pair of corners flips the image along that axis.
     */
    public void drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color backgroundColor)
    {
        _bitmap._getGraphics().drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, backgroundColor, GglImage._getHiddenFrame());
    }

    public void drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2)
    {
        _bitmap._getGraphics().drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, GglImage._getHiddenFrame());
    }

    /**
     * The GglImage overloads unwrap the AWT image with _getImage() and then behave exactly like
     * the matching Image overloads above.
     */
    public void drawImage(GglImage img, int x, int y, Color backgroundColor)
    {
        _bitmap._getGraphics().drawImage(img._getImage(), x, y, backgroundColor, GglImage._getHiddenFrame());
    }

    public void drawImage(GglImage img, int x, int y)
    {
        _bitmap._getGraphics().drawImage(img._getImage(), x, y, GglImage._getHiddenFrame());
    }

    public void drawImage(GglImage img, int x, int y, int width, int height, Color backgroundColor)
    {
        _bitmap._getGraphics().drawImage(img._getImage(), x, y, width, height, backgroundColor, GglImage._getHiddenFrame());
    }

    public void drawImage(GglImage img, int x, int y, int width, int height)
    {
        _bitmap._getGraphics().drawImage(img._getImage(), x, y, width, height, GglImage._getHiddenFrame());
    }

    public void drawImage(GglImage img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color backgroundColor)
    {
        _bitmap._getGraphics().drawImage(img._getImage(), dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, backgroundColor, GglImage._getHiddenFrame());
    }

    public void drawImage(GglImage img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2)
    {
        _bitmap._getGraphics().drawImage(img._getImage(), dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, GglImage._getHiddenFrame());
    }

    public void drawLine(int x1, int y1, int x2, int y2)
    {
        _bitmap._getGraphics().drawLine(x1, y1, x2, y2);
    }

    public void drawOval(int x, int y, int width, int height)
    {
        _bitmap._getGraphics().drawOval(x, y, width, height);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        _bitmap._getGraphics().drawPolygon(xPoints, yPoints, nPoints);
    }

    public void drawPolygon(Polygon p)
    {
        _bitmap._getGraphics().drawPolygon(p);
    }

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
    {
        _bitmap._getGraphics().drawPolyline(xPoints, yPoints, nPoints);
    }

    public void drawRect(int x, int y, int width, int height)
    {
        _bitmap._getGraphics().drawRect(x, y, width, height);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        _bitmap._getGraphics().drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void drawString(String str, int x, int y)
    {
        _bitmap._getGraphics().drawString(str, x, y);
    }

    public void fill3DRect(int x, int y, int width, int height, boolean raised)
    {
        _bitmap._getGraphics().fill3DRect(x, y, width, height, raised);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
    {
        _bitmap._getGraphics().fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public void fillOval(int x, int y, int width, int height)
    {
        _bitmap._getGraphics().fillOval(x, y, width, height);
    }

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
    {
        _bitmap._getGraphics().fillPolygon(xPoints, yPoints, nPoints);
    }

    public void fillPolygon(Polygon p)
    {
        _bitmap._getGraphics().fillPolygon(p);
    }

    public void fillRect(int x, int y, int width, int height)
    {
        _bitmap._getGraphics().fillRect(x, y, width, height);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
    {
        _bitmap._getGraphics().fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public Rectangle getClipRect()
    {
        // Graphics.getClipBounds returns null when no clip is set, so callers must handle a null
        // result.
        return _bitmap._getGraphics().getClipBounds();
    }

    public Color getColor()
    {
        return _bitmap._getGraphics().getColor();
    }

    public Font getFont()
    {
        return _bitmap._getGraphics().getFont();
    }

    public FontMetrics getFontMetrics()
    {
        return _bitmap._getGraphics().getFontMetrics();
    }

    public FontMetrics getFontMetrics(Font font)
    {
        return _bitmap._getGraphics().getFontMetrics(font);
    }

    public boolean hitClip(int x, int y, int width, int height)
    {
        return _bitmap._getGraphics().hitClip(x, y, width, height);
    }

    /**
     * clipRect intersects the given rectangle with the current clip, so repeated calls can only
     * shrink the drawable area.
     */
    public void narrowClipRect(int x, int y, int width, int height)
    {
        _bitmap._getGraphics().clipRect(x, y, width, height);
    }

    public void resetClipRect()
    {
        // Sets the clip to the whole bitmap, from (0, 0) to the bitmap's width and height.
        _bitmap._getGraphics().setClip(0, 0, _bitmap._width, _bitmap._height);
        // The stored rectangle is read back from the graphics object instead of being built from
        // the arguments, so it matches the bounds the graphics object actually holds.
        _bitmap._currentClipRectangle = _bitmap._getGraphics().getClipBounds();
    }

    public void setClipRect(int x, int y, int width, int height)
    {
        _bitmap._getGraphics().setClip(x, y, width, height);
        // For example, setClipRect(5, 5, 20, 10) records the bounds the graphics object reports
        // for that clip, here x 5, y 5, width 20, height 10.
        _bitmap._currentClipRectangle = _bitmap._getGraphics().getClipBounds();
    }

    public void setColor(Color color)
    {
        _bitmap._getGraphics().setColor(color);
        // The bitmap's copy is updated only after the graphics object has accepted the color.
        _bitmap._currentColor = color;
    }

    public void setFont(Font font)
    {
        _bitmap._getGraphics().setFont(font);
        _bitmap._currentFont = font;
    }

    public void setPaintMode()
    {
        _bitmap._getGraphics().setPaintMode();
        // A null XOR color stands for normal paint mode, and getXorModeColor returns null in that
        // state.
        _bitmap._xorModeColor = null;
    }

    public void setXorMode(Color color)
    {
        _bitmap._getGraphics().setXORMode(color);
        _bitmap._xorModeColor = color;
    }

    public Color getXorModeColor()
    {
        return _bitmap._xorModeColor;
    }

    public void getAreaPixels(int x, int y, int width, int height, int[] buffer, int offset)
    {
        JpxContract.ensureParameter(width >= 0, "width");
        JpxContract.ensureParameter(height >= 0, "height");
        JpxContract.ensureParameter(buffer != null, "buffer");
        // The area has width times height pixels, and all of them must fit in the buffer starting
        // at offset. For example, width 10, height 4 and offset 5 need a buffer of at least 45
        // ints.
        JpxContract.ensureParameter(offset >= 0 && offset + (width * height) <= buffer.length, "offset");

        // The scan size is width, so row r of the area is written starting at buffer index offset
        // + r * width. Pixels are delivered in the default ARGB format.
        PixelGrabber pixelGrabber = new PixelGrabber(_bitmap._getImage(), x, y, width, height, buffer, offset, width);
        try
        {
            // grabPixels blocks until the grab finishes. Its boolean success result is not
            // checked.
            pixelGrabber.grabPixels();
        }
        catch (InterruptedException e)
        {
        }
    }

    private GglBitmap _bitmap;
}
