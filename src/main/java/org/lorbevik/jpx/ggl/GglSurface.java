/*
 * Defines an abstract drawing surface whose subclasses supply the primitive drawing, clipping,
 * colour, font and pixel-read operations. Each Rectangle overload unpacks x, y, width and height
 * into the matching int form, so subclasses implement only the int versions. The area methods are
 * built on two primitives. Reads go through the abstract getAreaPixels with a buffer and offset.
 * Writes wrap the pixels in a temporary image and draw it with drawImage at the area's corner.
 * Colour arrays are converted to and from packed int pixels along the way.
 */
package org.lorbevik.jpx.ggl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

import org.lorbevik.jpx.gui.JpxRectangle;
import org.lorbevik.jpx.util.JpxContract;

public abstract class GglSurface {

//===== Public methods

    public abstract int getWidth();
    public abstract int getHeight();
    public abstract Dimension getSize();

    /**
     * Returns a new rectangle on each call, anchored at the origin and sized from getWidth and
     * getHeight at the time of the call.
     */
    public JpxRectangle getClientRect() {
        return new JpxRectangle(0, 0, getWidth(), getHeight());
    }

    public abstract void draw3DRect(int x, int y, int width, int height, boolean raised);
    /**
     * Reads rect's fields directly, so a null rect fails with a NullPointerException; the other
     * Rectangle overloads below delegate the same way.
     */
    public void draw3DRect(Rectangle rect, boolean raised) {
        draw3DRect(rect.x, rect.y, rect.width, rect.height, raised);
    }

    public abstract void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle);
    public void drawArc(Rectangle rect,int startAngle, int arcAngle) {
        drawArc(rect.x, rect.y, rect.width, rect.height, startAngle, arcAngle);
    }

    public abstract void drawImage(Image image, int x, int y, Color backgroundColor);
    public abstract void drawImage(Image image, int x, int y);
    public abstract void drawImage(Image image, int x, int y, int width, int height, Color backgroundColor);
    public void drawImage(Image img, Rectangle rect, Color backgroundColor) {
        drawImage(img, rect.x, rect.y, rect.width, rect.height, backgroundColor);
    }
    public abstract void drawImage(Image image, int x, int y, int width, int height);
    public void drawImage(Image img, Rectangle rect) {
        drawImage(img, rect.x, rect.y, rect.width, rect.height);
    }
    public abstract void drawImage(Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color backgroundColor);
    public abstract void drawImage(Image image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2);

    public abstract void drawImage(GglImage image, int x, int y, Color backgroundColor);
    public abstract void drawImage(GglImage image, int x, int y);
    public abstract void drawImage(GglImage image, int x, int y, int width, int height, Color backgroundColor);
    public void drawImage(GglImage img, Rectangle rect, Color backgroundColor) {
        drawImage(img, rect.x, rect.y, rect.width, rect.height, backgroundColor);
    }
    public abstract void drawImage(GglImage image, int x, int y, int width, int height);
    public void drawImage(GglImage img, Rectangle rect) {
        drawImage(img, rect.x, rect.y, rect.width, rect.height);
    }
    public abstract void drawImage(GglImage image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color backgroundColor);
    public abstract void drawImage(GglImage image, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2);

    public abstract void drawLine(int x1, int y1, int x2, int y2);

    public abstract void drawOval(int x, int y, int width, int height);
    public void drawOval(Rectangle rect) {
        drawOval(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * A single pixel is drawn as a line whose two end points coincide, so it goes through the
     * subclass's drawLine with whatever state that applies.
     */
    public void drawPixel(int x, int y) {
        drawLine(x, y, x, y);
    }

    public abstract void drawPolygon(int xPoints[], int yPoints[], int nPoints);
    public abstract void drawPolygon(Polygon polygon);

    public abstract void drawPolyline(int xPoints[], int yPoints[], int nPoints);

    public abstract void drawRect(int x, int y, int width, int height);
    public void drawRect(Rectangle rect) {
        drawRect(rect.x, rect.y, rect.width, rect.height);
    }

    public abstract void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight);
    public void drawRoundRect(Rectangle rect, int arcWidth, int arcHeight) {
        drawRoundRect(rect.x, rect.y, rect.width, rect.height, arcWidth, arcHeight);
    }

    public abstract void drawString(String text, int x, int y);

    public abstract void fill3DRect(int x, int y, int width, int height, boolean raised);
    public void fill3DRect(Rectangle rect, boolean raised) {
        fill3DRect(rect.x, rect.y, rect.width, rect.height, raised);
    }

    public abstract void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle);
    public void fillArc(Rectangle rect, int startAngle, int arcAngle) {
        fillArc(rect.x, rect.y, rect.width, rect.height, startAngle, arcAngle);
    }

    public abstract void fillOval(int x, int y, int width, int height);
    public void fillOval(Rectangle rect) {
        fillOval(rect.x, rect.y, rect.width, rect.height);
    }

    public abstract void fillPolygon(int xPoints[], int yPoints[], int nPoints);
    public abstract void fillPolygon(Polygon polygon);

    public abstract void fillRect(int x, int y, int width, int height);
    public void fillRect(Rectangle rect) {
        fillRect(rect.x, rect.y, rect.width, rect.height);
    }

    public abstract void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight);
    public void fillRoundRect(Rectangle rect, int arcWidth, int arcHeight) {
        fillRoundRect(rect.x, rect.y, rect.width, rect.height, arcWidth, arcHeight);
    }

    public abstract Rectangle getClipRect();

    public abstract Color getColor();

    public abstract Font getFont();

    public abstract FontMetrics getFontMetrics();
    public abstract FontMetrics getFontMetrics(Font font);

    public abstract boolean hitClip(int x, int y, int width, int height);
    public boolean hitClip(Rectangle rect) {
        return hitClip(rect.x, rect.y, rect.width, rect.height);
    }

    public abstract void narrowClipRect(int x, int y, int width, int height);
    public void narrowClipRect(Rectangle rect) {
        narrowClipRect(rect.x, rect.y, rect.width, rect.height);
    }

    public abstract void resetClipRect();

    public abstract void setClipRect(int x, int y, int width, int height);
    public void setClipRect(Rectangle rect) {
        setClipRect(rect.x, rect.y, rect.width, rect.height);
    }

    public abstract void setColor(Color color);

    public abstract void setFont(Font font);

    public abstract void setPaintMode();

    public abstract void setXorMode(Color xorColor);
    public abstract Color getXorModeColor();

    /**
     * Allocates exactly width * height ints and lets the abstract primitive fill them from index
     * 0; for example, a 4 by 3 area yields a 12-element array. A zero width or height gives an
     * empty array, and negative sizes are rejected before allocation.
     */
    public int[] getAreaPixels(int x, int y, int width, int height) {

        JpxContract.ensureParameter(width >= 0, "width");
        JpxContract.ensureParameter(height >= 0, "height");
        int[] buffer = new int[width * height];
        getAreaPixels(x, y, width, height, buffer, 0);
        return buffer;
    }

    public int[] getAreaPixels(Rectangle rect) {

        JpxContract.ensureParameter(rect != null, "rect");
        return getAreaPixels(rect.x, rect.y, rect.width, rect.height);
    }

    /**
     * Every pixel and colour read in this class ends in this method, which subclasses implement.
     */
    public abstract void getAreaPixels(int x, int y, int width, int height, int[] buffer, int offset);

    public void getAreaPixels(Rectangle rect, int[] buffer, int offset) {
        getAreaPixels(rect.x, rect.y, rect.width, rect.height, buffer, offset);
    }

    public Color[] getAreaColors(int x, int y, int width, int height) {

        JpxContract.ensureParameter(width >= 0, "width");
        JpxContract.ensureParameter(height >= 0, "height");
        // One Color per pixel, using the same sizing rule as getAreaPixels; the method below fills
        // every entry.
        Color[] buffer = new Color[width * height];
        getAreaColors(x, y, width, height, buffer, 0);
        return buffer;
    }

    public Color[] getAreaColors(Rectangle rect) {
        return getAreaColors(rect.x, rect.y, rect.width, rect.height);
    }

    public void getAreaColors(int x, int y, int width, int height, Color[] buffer, int offset) {

        JpxContract.ensureParameter(width >= 0, "width");
        JpxContract.ensureParameter(height >= 0, "height");
        JpxContract.ensureParameter(buffer != null, "buffer");
        // The whole area must fit after offset: with width 2, height 3 and a buffer of length 10,
        // offset may range from 0 to 4.
        JpxContract.ensureParameter(offset >= 0 && offset + width * height <= buffer.length, "offset");
        // Reading into a scratch array lets the int primitive serve a Color buffer; the copy below
        // then shifts each entry by offset.
        int[] pixels = new int[width * height];
        getAreaPixels(x, y, width, height, pixels, 0);
        for (int i = 0; i < pixels.length; ++i) {
            // Color(int) keeps only the low 24 RGB bits and makes the colour fully opaque, so any
            // alpha in the pixel is dropped.
            buffer[i + offset] = new Color(pixels[i]);
        }
    }

    public void getAreaColors(Rectangle rect, Color[] buffer, int offset) {
        getAreaColors(rect.x, rect.y, rect.width, rect.height, buffer, offset);
    }

    /**
     * Both short forms start reading the array at index 0.
     */
    public void setAreaPixels(int x, int y, int width, int height, int[] pixels) {
        setAreaPixels(x, y, width, height, pixels, 0);
    }

    public void setAreaPixels(Rectangle rect, int[] pixels) {
        setAreaPixels(rect.x, rect.y, rect.width, rect.height, pixels, 0);
    }

    // Builds a temporary image from the pixels and draws it at (x, y)
    public void setAreaPixels(int x, int y, int width, int height, int[] pixels, int offset) {

        // With scan equal to width, rows are packed back to back, so pixel (col, row) of the area
        // comes from pixels[offset + row * width + col]; for example, offset 2 and width 4 put (1,
        // 2) at index 11. The source uses the default ARGB colour model, so the top byte of each
        // int is alpha.
        MemoryImageSource mis = new MemoryImageSource(width, height, pixels, offset, width);
        Image image = Toolkit.getDefaultToolkit().createImage(mis);
        // The image is drawn at its natural size with its top-left corner at (x, y), so it covers
        // the width by height area.
        this.drawImage(image, x, y);
        // Flushing releases the resources held by the temporary image once it has been drawn.
        image.flush();
    }

    public void setAreaPixels(Rectangle rect, int[] pixels, int offset) {
        setAreaPixels(rect.x, rect.y, rect.width, rect.height, pixels, offset);
    }

    public void setAreaColors(int x, int y, int width, int height, Color[] colors) {
        setAreaColors(x, y, width, height, colors, 0);
    }

    public void setAreaColors(Rectangle rect, Color[] colors) {
        setAreaColors(rect.x, rect.y, rect.width, rect.height, colors, 0);
    }

    /**
     * Nothing is checked up front: colors must hold non-null entries from offset through offset +
     * width * height - 1, or the array access or getRGB call throws.
     */
    public void setAreaColors(int x, int y, int width, int height, Color[] colors, int offset) {

            int size = width * height;
            int[] pixels = new int[size];
            for (int i = 0; i < size; ++i) {
                // getRGB packs alpha into the top byte, so translucent colours stay translucent
                // here, unlike values read back through getAreaColors, which come out opaque.
                pixels[i] = colors[offset + i].getRGB();
            }
            // The converted array starts at 0 because the caller's offset was already applied in
            // the loop.
            setAreaPixels(x, y, width, height, pixels, 0);
    }

    public void setAreaColors(Rectangle rect, Color[] colors, int offset) {
        setAreaColors(rect.x, rect.y, rect.width, rect.height, colors, offset);
    }

}
