package org.lorbevik.jpx.ggl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.PixelGrabber;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Iterator;

import org.lorbevik.jpx.util.JpxContract;

/**
 * The `GglScreen` class is a proxy for a screen device.
 */

public final class GglScreen extends GglSurface {
    
    // The following definition is the single instance definition.
    
    private static GglScreen _instance = null;
    
    
    
    // The following definitions are the error message definitions.
    
    private static final String _GGL_SCREEN_NOT_INITIALIZED_MESSAGE
        = "GGL screen not initialized";
    

    
    // The following definitions are the cache definitions.
    
    private static Dimension[] _nativeSupportedSizesCache = null;
    
    /**
     * Filled on first call and never refreshed, like the native cache above.
     */
    private static Dimension[] _emulatedSupportedSizesCache = null;
    
    
    
    // The following definitions are the member variable definitions.
    
    _GglAwtScreenPeer _awtScreenPeer = null;
    
    /**
     * Width and height are those passed to initialize. They are valid only while a peer exists.
     */
    private int _width;
    
    private int _height;
    
    /**
     * The mode records what was requested. isNative() and isEmulated() report what was actually
     * created.
     */
    private Mode _mode;
    
    private Image _primarySurface;
    
    private Image _secondarySurface;
    
    private Graphics _primarySurfaceGraphics;
    
    private Graphics _secondarySurfaceGraphics;
    
    /**
     * This flag is true while the invisible cursor is installed, which lets getCursor() return
     * null.
     */
    private boolean _nullCursorInUse;
    
    /**
     * This is null while in paint mode, otherwise the last color given to setXorMode.
     */
    private Color _xorModeColor;
    
    
    
    // The following are the screen mode initialization enumeration
    // definitions.
    
    public enum Mode {
        AUTO_SELECT,
        PREFER_NATIVE,
        PREFER_EMULATED,
        FORCE_NATIVE,
        FORCE_EMULATED;
    }
    
    
    /**
     * Private so that getInstance() is the only source of the screen object.
     */
    private GglScreen() {
    }
    
    
/******************************************************************************
 * Returns a reference to the single screen object. 
 * @return a reference to a screen object
 */

    public synchronized static GglScreen getInstance() {
        
        if (_instance == null) {
            _instance = new GglScreen();    
        }
        
        return _instance;
    }
    
    
/******************************************************************************
 * 
 * @param width
 * @param height
 * @param title
 * @param mode
 * @throws GglScreenModeNotSupportedException
 */

    public void initialize(int width, int height, String title, Mode mode)
        throws GglScreenModeNotSupportedException {
        
        initialize(new Dimension(width, height), title, mode);
    }


/******************************************************************************
 * 
 * @param size
 * @param title
 * @param mode
 * @throws GglScreenModeNotSupportedException
 */
 
    public void initialize(Dimension size, String title, Mode mode)
        throws GglScreenModeNotSupportedException {
        
        JpxContract.ensureParameter(size != null, "size");
        // A width or height of zero or below is rejected before any existing peer is disposed.
        JpxContract.ensureParameter(size.width > 0 && size.height > 0, "size");
        JpxContract.ensureParameter(title != null, "title");
        JpxContract.ensureParameter(mode != null, "mode");
        
        // If the screen is already initialized then dispose the old screen
        // peer.
        
        if (_awtScreenPeer != null) {
            // Any existing peer is released before the new one is created. If _createAwtPeer then
            // throws, the screen is left uninitialized rather than keeping the old peer.
            dispose();
        }
        
        // Create a new screen peer with the requested size.
        
        _awtScreenPeer = _createAwtPeer(size, title, mode);
        
        // Update various screen properties.
        
        _width = size.width;
        _height = size.height;
        _mode = mode;
        
        // Create the primary and secondary surface and their graphics contexts.
        
        _primarySurface = _awtScreenPeer._getComponent().createImage(
            size.width, size.height);
        
        // Both surfaces are created by the peer's component with the same size, so copying one
        // onto the other at 0,0 in flush() covers the whole screen.
        _secondarySurface = _awtScreenPeer._getComponent().createImage(
            size.width, size.height);
        
        _primarySurfaceGraphics = _primarySurface.getGraphics();
        _secondarySurfaceGraphics = _secondarySurface.getGraphics();
        
        // The peer keeps a reference to the primary surface so that it can paint it. flush()
        // updates this same image, so it must not be replaced without updating the peer.
        _awtScreenPeer._primarySurface = _primarySurface;
        
        // Clear the two buffers by filling them with black.
        
        _primarySurfaceGraphics.setColor(Color.BLACK);
        _primarySurfaceGraphics.fillRect(0, 0, size.width, size.height);
        _secondarySurfaceGraphics.setColor(Color.BLACK);
        _secondarySurfaceGraphics.fillRect(0, 0, size.width, size.height);
        
        // Force the AWT screen peer to update.

        _awtScreenPeer._getComponent().repaint();
        
        // Start with the null cursor and no XOR mode.
        _nullCursorInUse = true;
        _xorModeColor = null;
        // A new screen starts with the invisible cursor. This matches _nullCursorInUse, so
        // getCursor() returns null until a cursor is set.
        _awtScreenPeer._getComponent().setCursor(
            _GglNullCursor._getCursor(_awtScreenPeer._getComponent()));
        
        // Setup event listeners.

        _setupEventListeners();
        
        // Ask to perform garbage collection.

        System.gc();
    }
    
    
    public void dispose() {
        
        // Calling dispose() when nothing is initialized does nothing except request garbage
        // collection. After dispose() every drawing method fails its initialization check.
        if (_awtScreenPeer != null) {
            _awtScreenPeer._dispose();
            _awtScreenPeer = null;
        }
        
        // Ask to perform garbage collection.
        
        System.gc();
    }
    
    
/******************************************************************************
 * 
 * @param width
 * @param height
 * @return
 */

    public static boolean isNativeSupportedSize(int width, int height) {
        
        return isNativeSupportedSize(new Dimension(width, height));
    }
    

/******************************************************************************
 * 
 * @param size
 * @return
 */

    public static boolean isNativeSupportedSize(Dimension size) {
        
        JpxContract.ensureParameter(size != null, "size");
        
        for (Dimension sz : getAllNativeSupportedSizes()) {
            if (sz.equals(size)) {
                return true;
            }
        }
        
        return false;
    }

    
/******************************************************************************
 * 
 * @return
 */

    public static Dimension[] getAllNativeSupportedSizes() {
        
        // Check if the native sizes have already been collected.

        if (_nativeSupportedSizesCache != null) {
            // The cached array is cloned so that callers cannot reorder or replace entries in the
            // cache. The Dimension objects inside are still shared.
            return _nativeSupportedSizesCache.clone();
        }
        
        HashSet<Dimension> sResult = new HashSet<Dimension>();
        
        try {
            HashSet<Dimension> nativeSizes = _getAllNativeSupportedSizes();        
            sResult.addAll(nativeSizes);
        } catch (_GglFullScreenNotSupportedException e) {
            
            // In case full screen exclusive mode is not supported then
            // return an empty array to indicate that no native sizes
            // are supported.
            
            _nativeSupportedSizesCache = new Dimension[0];
            
            return new Dimension[0];
        }
        
        // Create the result array and copy the screen sizes.
        
        Dimension[] result = new Dimension[sResult.size()];
        Iterator<Dimension> sizeIterator = sResult.iterator();
        int i = 0;
        
        while (sizeIterator.hasNext()) {
            result[i++] = sizeIterator.next();
        }
        
        // Sort the screen sizes in ascending order.
        
        _sort(result);
        
        // Cache the array of screen sizes.
        
        _nativeSupportedSizesCache = result.clone(); 
        
        return result;
    }
    
    
/******************************************************************************
 * 
 * @param width
 * @param height
 * @return
 */

    public static boolean isEmulatedSupportedSize(int width, int height) {
        
        return isEmulatedSupportedSize(new Dimension(width, height));
    }
    

/******************************************************************************
 * 
 * @param size
 * @return
 */

    public static boolean isEmulatedSupportedSize(Dimension size) {
        
        JpxContract.ensureParameter(size != null, "size");
        
        for (Dimension sz : getAllEmulatedSupportedSizes()) {
            if (sz.equals(size)) {
                return true;
            }
        }
        
        return false;
    }


/******************************************************************************
 * 
 * @return
 */

    public static Dimension[] getAllEmulatedSupportedSizes() {
        
        // Check if the emulated sizes have already been collected.

        if (_emulatedSupportedSizesCache != null) {
            // Once cached, this list no longer reflects later changes to screen size or insets.
            // _createEmulatedAwtPeer recomputes it rather than using this cache.
            return _emulatedSupportedSizesCache.clone();
        }
        
        HashSet<Dimension> sResult = new HashSet<Dimension>();
        
        HashSet<Dimension> emulatedSizes = _getAllEmulatedSupportedSizes();        
        sResult.addAll(emulatedSizes);
        
        // Create the result array and copy the screen sizes.
        
        Dimension[] result = new Dimension[sResult.size()];
        Iterator<Dimension> sizeIterator = sResult.iterator();
        int i = 0;
        
        while (sizeIterator.hasNext()) {
            result[i++] = sizeIterator.next();
        }
        
        // Sort the screen sizes in ascending order.
        
        _sort(result);
        
        // Cache the array of screen sizes.
        
        _emulatedSupportedSizesCache = result.clone(); 
        
        return result;
    }
    
    
/******************************************************************************
 * 
 * @param width
 * @param height
 * @return
 */

    public static boolean isSupportedSize(int width, int height) {
        
        return isSupportedSize(new Dimension(width, height));
    }
    

/******************************************************************************
 * 
 * @param size
 * @return
 */

    public static boolean isSupportedSize(Dimension size) {
        
        JpxContract.ensureParameter(size != null, "size");
        
        for (Dimension sz : getAllSupportedSizes()) {
            if (sz.equals(size)) {
                return true;
            }
        }
        
        return false;
    }


/******************************************************************************
 * Returns the list of supported screen sizes. Screen sizes are returned in
 * increasing order. This method combines the screen sizes from native and
 * emulated screens.
 * 
 * @return the table of supported screen sizes in ascending order
 */

    public static Dimension[] getAllSupportedSizes() {
        
        // Sizes present in both lists appear once because a set is used. This combined list is
        // rebuilt on every call and not cached.
        HashSet<Dimension> sResult = new HashSet<Dimension>();

        try {
            HashSet<Dimension> nativeSizes = _getAllNativeSupportedSizes();        
            sResult.addAll(nativeSizes);
        } catch (_GglFullScreenNotSupportedException e) {
            
            // In case full screen exclusive mode is not supported then
            // no need to report an error, just ignore this.
        }
        
        HashSet<Dimension> emulatedSizes = _getAllEmulatedSupportedSizes();        
        sResult.addAll(emulatedSizes);
        
        // Create the result array and copy the screen sizes.
        
        Dimension[] result = new Dimension[sResult.size()];
        Iterator<Dimension> sizeIterator = sResult.iterator();
        int i = 0;
        
        while (sizeIterator.hasNext()) {
            result[i++] = sizeIterator.next();
        }
        
        // Sort the screen sizes in ascending order.
        
        _sort(result);
        
        return result;
    }
    
    
/******************************************************************************
 * 
 * @return
 */

    public int getWidth() {
        
        // Every accessor and drawing call requires initialize() to have succeeded and dispose()
        // not to have run since.
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        return _width;
    }
    
    
/******************************************************************************
 * 
 * @return
 */

    public int getHeight() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        return _height;
    }
    
    
/******************************************************************************
 * 
 * @return
 */

    public Dimension getSize() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        return new Dimension(_width, _height);
    }


/******************************************************************************
 *
 * @param x
 * @param y
 * @param width
 * @param height
 * @param raised
 */

    public void draw3DRect(int x, int y, int width, int height, boolean raised) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        // Drawing goes to the back buffer and is shown only after flush().
        _secondarySurfaceGraphics.draw3DRect(x, y, width, height, raised);
    }
    
    
/******************************************************************************
 *
 * @param x
 * @param y
 * @param width
 * @param height
 * @param startAngle
 * @param arcAngle
 */

    public void drawArc(int x, int y, int width, int height, int startAngle,
        int arcAngle) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawArc(x, y, width, height, startAngle,
            arcAngle);
    }
    
    
/******************************************************************************
 * 
 * @param img
 * @param x
 * @param y
 * @param backgroundColor
 */

    public void drawImage(Image img, int x, int y, Color backgroundColor) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawImage(img, x, y, backgroundColor,
            _awtScreenPeer._getComponent());
    }
    
    
/******************************************************************************
 * 
 * @param img
 * @param x
 * @param y
 */

    public void drawImage(Image img, int x, int y) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawImage(img, x, y,
            _awtScreenPeer._getComponent());
    }
    
    
/******************************************************************************
 * 
 * @param img
 * @param x
 * @param y
 * @param width
 * @param height
 * @param backgroundColor
 */

    public void drawImage(Image img, int x, int y, int width, int height,
        Color backgroundColor) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawImage(img, x, y, width, height,
            backgroundColor, _awtScreenPeer._getComponent());
    }
    
    
/******************************************************************************
 * 
 * @param img
 * @param x
 * @param y
 * @param width
 * @param height
 */

    public void drawImage(Image img, int x, int y, int width, int height) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawImage(img, x, y, width, height,
            _awtScreenPeer._getComponent());
    }
    
    
/******************************************************************************
 * 
 * @param img
 * @param dx1
 * @param dy1
 * @param dx2
 * @param dy2
 * @param sx1
 * @param sy1
 * @param sx2
 * @param sy2
 * @param backgroundColor
 */

    public void drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
        int sx1, int sy1, int sx2, int sy2, Color backgroundColor) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1,
            sx2, sy2, backgroundColor, _awtScreenPeer._getComponent());
    }
    
    
/******************************************************************************
 * 
 * @param img
 * @param dx1
 * @param dy1
 * @param dx2
 * @param dy2
 * @param sx1
 * @param sy1
 * @param sx2
 * @param sy2
 */

    public void drawImage(Image img, int dx1, int dy1, int dx2, int dy2,
        int sx1, int sy1, int sx2, int sy2) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1,
            sx2, sy2, _awtScreenPeer._getComponent());
    }
    
    
/******************************************************************************
 * 
 * @param img
 * @param x
 * @param y
 * @param backgroundColor
 */

    public void drawImage(GglImage img, int x, int y, Color backgroundColor) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawImage(img._getImage(), x, y,
            backgroundColor, _awtScreenPeer._getComponent());
    }
    
    
/******************************************************************************
 * 
 * @param img
 * @param x
 * @param y
 */

    public void drawImage(GglImage img, int x, int y) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawImage(img._getImage(), x, y,
            _awtScreenPeer._getComponent());
    }
    
    
/******************************************************************************
 * 
 * @param img
 * @param x
 * @param y
 * @param width
 * @param height
 * @param backgroundColor
 */

    public void drawImage(GglImage img, int x, int y, int width, int height,
        Color backgroundColor) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawImage(img._getImage(), x, y, width,
            height, backgroundColor, _awtScreenPeer._getComponent());
    }
    
    
/******************************************************************************
 *
 * @param img
 * @param x
 * @param y
 * @param width
 * @param height
 */

    public void drawImage(GglImage img, int x, int y, int width, int height) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawImage(img._getImage(), x, y, width,
            height, _awtScreenPeer._getComponent());
    }
    
    
/******************************************************************************
 * 
 * @param img
 * @param dx1
 * @param dy1
 * @param dx2
 * @param dy2
 * @param sx1
 * @param sy1
 * @param sx2
 * @param sy2
 * @param backgroundColor
 */

    public void drawImage(GglImage img, int dx1, int dy1, int dx2, int dy2,
        int sx1, int sy1, int sx2, int sy2, Color backgroundColor) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawImage(img._getImage(), dx1, dy1, dx2, dy2,
            sx1, sy1, sx2, sy2, backgroundColor, _awtScreenPeer._getComponent());
    }
    
    
/******************************************************************************
 * 
 * @param img
 * @param dx1
 * @param dy1
 * @param dx2
 * @param dy2
 * @param sx1
 * @param sy1
 * @param sx2
 * @param sy2
 */

    public void drawImage(GglImage img, int dx1, int dy1, int dx2, int dy2,
        int sx1, int sy1, int sx2, int sy2) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawImage(img._getImage(), dx1, dy1, dx2, dy2,
            sx1, sy1, sx2, sy2, _awtScreenPeer._getComponent());
    }
    
    
/******************************************************************************
 * 
 * @param x1
 * @param y1
 * @param x2
 * @param y2
 */

    public void drawLine(int x1, int y1, int x2, int y2) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawLine(x1, y1, x2, y2);
    }
    
    
/******************************************************************************
 * 
 * @param x
 * @param y
 * @param width
 * @param height
 */

    public void drawOval(int x, int y, int width, int height) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawOval(x, y, width, height);
    }
    
    
/******************************************************************************
 * 
 * @param xPoints
 * @param yPoints
 * @param nPoints
 */

    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawPolygon(xPoints, yPoints, nPoints);
    }
    
    
/******************************************************************************
 * 
 * @param p
 */

    public void drawPolygon(Polygon p) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawPolygon(p);
    }
    
    
/******************************************************************************
 * 
 * @param xPoints
 * @param yPoints
 * @param nPoints
 */

    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawPolyline(xPoints, yPoints, nPoints);
    }
    
    
/******************************************************************************
 * 
 * @param x
 * @param y
 * @param width
 * @param height
 */

    public void drawRect(int x, int y, int width, int height) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawRect(x, y, width, height);
    }
    
    
/******************************************************************************
 * 
 * @param x
 * @param y
 * @param width
 * @param height
 * @param arcWidth
 * @param arcHeight
 */

    public void drawRoundRect(int x, int y, int width, int height,
        int arcWidth, int arcHeight) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawRoundRect(x, y, width, height, arcWidth,
            arcHeight);
    }
    
    
/******************************************************************************
 * 
 * @param str
 * @param x
 * @param y
 */

    public void drawString(String str, int x, int y) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.drawString(str, x, y);
    }
    
    
/******************************************************************************
 * 
 * @param x
 * @param y
 * @param width
 * @param height
 * @param raised
 */

    public void fill3DRect(int x, int y, int width, int height,
        boolean raised) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.fill3DRect(x, y, width, height, raised);
    }
    
    
/******************************************************************************
 * 
 * @param x
 * @param y
 * @param width
 * @param height
 * @param startAngle
 * @param arcAngle
 */

    public void fillArc(int x, int y, int width, int height, int startAngle,
        int arcAngle) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.fillArc(x, y, width, height, startAngle,
            arcAngle);
    }
    
    
/******************************************************************************
 * 
 * @param x
 * @param y
 * @param width
 * @param height
 */

    public void fillOval(int x, int y, int width, int height) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.fillOval(x, y, width, height);
    }
    
    
/******************************************************************************
 * 
 * @param xPoints
 * @param yPoints
 * @param nPoints
 */

    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.fillPolygon(xPoints, yPoints, nPoints);
    }
    
    
/******************************************************************************
 * 
 * @param p
 */

    public void fillPolygon(Polygon p) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.fillPolygon(p);
    }
    
    
/******************************************************************************
 * 
 * @param x
 * @param y
 * @param width
 * @param height
 */

    public void fillRect(int x, int y, int width, int height) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.fillRect(x, y, width, height);
    }
    

/******************************************************************************
 *
 * @param x
 * @param y
 * @param width
 * @param height
 * @param arcWidth
 * @param arcHeight
 */

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth,
        int arcHeight) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.fillRoundRect(x, y, width, height, arcWidth,
            arcHeight);
    }
    
    
/******************************************************************************
 * 
 * @return
 */

    public Rectangle getClipRect() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        // The clip bounds are returned in screen coordinates and may be null when no clip is set.
        return _secondarySurfaceGraphics.getClipBounds();
    }
    

/******************************************************************************
 * 
 * @return
 */

    public Color getColor() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        return _secondarySurfaceGraphics.getColor();
    }


/******************************************************************************
 *
 * @return
 */

    public Font getFont() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        return _secondarySurfaceGraphics.getFont();
    }


/******************************************************************************
 * 
 * @return
 */

    public FontMetrics getFontMetrics() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        return _secondarySurfaceGraphics.getFontMetrics();
    }


/******************************************************************************
 * 
 * @param font
 * @return
 */

    public FontMetrics getFontMetrics(Font font) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        return _secondarySurfaceGraphics.getFontMetrics(font);
    }


/******************************************************************************
 * 
 * @param x
 * @param y
 * @param width
 * @param height
 * @return
 */

    public boolean hitClip(int x, int y, int width, int height) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        return _secondarySurfaceGraphics.hitClip(x, y, width, height);    
    }


/******************************************************************************
 * 
 * @param x
 * @param y
 * @param width
 * @param height
 */

    public void narrowClipRect(int x, int y, int width, int height) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        // This intersects with the current clip, so it can only shrink the drawable area. Use
        // resetClipRect or setClipRect to widen it again.
        _secondarySurfaceGraphics.clipRect(x, y, width, height);        
    }


    public void resetClipRect() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        // Resetting restores a clip covering the whole screen size given to initialize.
        _secondarySurfaceGraphics.setClip(0, 0, _width, _height);
    }


/******************************************************************************
 * 
 * @param x
 * @param y
 * @param width
 * @param height
 */

    public void setClipRect(int x, int y, int width, int height) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.setClip(x, y, width, height); 
    }


/******************************************************************************
 * 
 * @param color
 */

    public void setColor(Color color) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.setColor(color);
    }


/******************************************************************************
 * 
 * @param font
 */

    public void setFont(Font font) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.setFont(font);
    }


    public void setPaintMode() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.setPaintMode();

        // Remember that no XOR mode is in use.

        _xorModeColor = null;
    }
    
    
/******************************************************************************
 * 
 * @param color
 */

    public void setXorMode(Color color) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        _secondarySurfaceGraphics.setXORMode(color);

        // Remember the XOR mode color.

        _xorModeColor = color;
    }
    

/******************************************************************************
 * This method returns the XOR mode color.
 * 
 * @return null if no XOR mode has been set or the XOR mode color
 */

    public Color getXorModeColor() {

        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        return _xorModeColor;
    }
    
    
/******************************************************************************
 * 
 * @param x
 * @param y
 * @param width
 * @param height
 * @param buffer
 * @param offset
 */

    public void getAreaPixels(int x, int y, int width, int height,
        int[] buffer, int offset) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        JpxContract.ensureParameter(width >= 0, "width");
        JpxContract.ensureParameter(height >= 0, "height");
        JpxContract.ensureParameter(buffer != null, "buffer");
        // The grabbed block fills width*height entries starting at offset, one row after another
        // with a row stride of width. For example, width 10, height 5 and offset 20 need a buffer
        // of at least 70 entries.
        JpxContract.ensureParameter(offset >= 0 && offset
            + width * height <= buffer.length, "offset");
        
        // Pixels are read from the secondary surface, so the result includes drawing that has not
        // yet been flushed to the primary surface.
        PixelGrabber pixelGrabber = new PixelGrabber(_secondarySurface, x, y,
            width, height, buffer, offset, width);
        
        try {
            // If the thread is interrupted the call returns early and the buffer may be only
            // partly filled; the interrupt status is restored so that the caller can see it.
            pixelGrabber.grabPixels();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
    
    
/******************************************************************************
 * 
 * @return
 */

    public boolean isInitialized() {
        
        // A screen counts as initialized exactly while a peer is held, which covers the time
        // between initialize and dispose.
        if (_awtScreenPeer != null) {
            return true;
        }
        
        return false;
    }
    

/******************************************************************************
 * 
 * @return
 */

    public Mode getMode() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);

        return _mode;
    }


/******************************************************************************
 * 
 * @return
 */

    public boolean isNative() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);

        // Any peer that is not emulated counts as native, so isNative() and isEmulated() always
        // return opposite values.
        return !(_awtScreenPeer instanceof _GglAwtEmulatedScreenPeer);
    }
    

/******************************************************************************
 * 
 * @return
 */

    public boolean isEmulated() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);

        return _awtScreenPeer instanceof _GglAwtEmulatedScreenPeer;
    }
    
    
    public void flush() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        // Update the primary buffer with the secondary buffer.
        
        _primarySurfaceGraphics.drawImage(_secondarySurface, 0, 0,
            _awtScreenPeer._getComponent());
        
        // Request a repaint of the component within 10 ms.
        
        _awtScreenPeer._getComponent().repaint(10);
    }
    

/******************************************************************************
 * 
 * @return
 */

    public String getTitle() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);

        return _awtScreenPeer._getTitle();
    }
    
    
/******************************************************************************
 * 
 * @param title
 */

    public void setTitle(String title) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        // A null title is rejected here just as it is in initialize.
        JpxContract.ensureParameter(title != null, "title");

        _awtScreenPeer._setTitle(title);
    }


/******************************************************************************
 * 
 * @return
 */

    public Image getIcon() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);

        return _awtScreenPeer._getIcon();
    }
    
    
/******************************************************************************
 * 
 * @param icon
 */

    public void setIcon(Image icon) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        JpxContract.ensureParameter(icon != null, "icon");
        
        _awtScreenPeer._setIcon(icon);
    }
    
    
/******************************************************************************
 * 
 * @param icon
 */

    public void setIcon(GglIcon icon) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        JpxContract.ensureParameter(icon != null, "icon");
        
        _awtScreenPeer._setIcon(icon._getImage());
    }
    
    
/******************************************************************************
 * 
 * @return
 */

    public Cursor getCursor() {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        // If the null cursor is in use then return null as the cursor object.
        
        if (_nullCursorInUse) {
            return null;
        }

        return _awtScreenPeer._getComponent().getCursor();
    }
    

/******************************************************************************
 * 
 * @param cursor
 */

    public void setCursor(Cursor cursor) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        
        // If the cursor is set to null then assign a null cursor.
        
        if (cursor == null) {
            _nullCursorInUse = true;
            _awtScreenPeer._getComponent().setCursor(
                _GglNullCursor._getCursor(_awtScreenPeer._getComponent()));
        } else {
            _nullCursorInUse = false;
            _awtScreenPeer._getComponent().setCursor(cursor);
        }
    }
    
    
/******************************************************************************
 * 
 * @param imageData
 * @param hotSpotX
 * @param hotSpotY
 * @return
 */

    public Cursor createCursor(byte[] imageData, int hotSpotX, int hotSpotY) {
        
        JpxContract.ensure(_awtScreenPeer != null,
            _GGL_SCREEN_NOT_INITIALIZED_MESSAGE);
        JpxContract.ensureParameter(imageData != null, "imageData");
        
        // The custom cursor methods are looked up and called via reflection.
        
        try {
            Toolkit toolkit = Toolkit.getDefaultToolkit();

            Class[] createCustomCursorParameterTypes
                = {Image.class, Point.class, String.class};
            Class[] getBestCursorSizeParameterTypes
                = {int.class, int.class};
            
            // Both Toolkit methods are looked up by reflection. Any lookup or invocation failure
            // lands in the catch below and yields the default cursor instead of an exception.
            Method createCustomCursorMethod = Toolkit.class.getMethod(
                "createCustomCursor", createCustomCursorParameterTypes);
            Method getBestCursorSizeMethod = Toolkit.class.getMethod(
                "getBestCursorSize", getBestCursorSizeParameterTypes);
    
            // Create the image for the custom cursor.

            Image cursorImage = toolkit.createImage(imageData);

            // Toolkit.createImage may load asynchronously, and width and height are reported as
            // -1 until loading completes, so the image is waited for first.
            MediaTracker mediaTracker = new MediaTracker(_awtScreenPeer._getComponent());
            mediaTracker.addImage(cursorImage, 0);
            mediaTracker.waitForAll();
            int imageWidth = cursorImage.getWidth(_awtScreenPeer._getComponent());
            int imageHeight = cursorImage.getHeight(_awtScreenPeer._getComponent());

            // Resize the image if necessary.

            Dimension preferredCursorSize = (Dimension)getBestCursorSizeMethod.invoke(
                toolkit, new Object[]{new Integer(imageWidth),
                new Integer(imageHeight)});

            // The image is scaled only when the toolkit's preferred cursor size differs from the
            // image size.
            if (preferredCursorSize.width != imageWidth ||
                preferredCursorSize.height != imageHeight) {
                
                cursorImage =   cursorImage.getScaledInstance(
                    preferredCursorSize.width, preferredCursorSize.height, 
                    Image.SCALE_SMOOTH);
            }

            // Create a custom cursor using the imported cursor image.

            return (Cursor)createCustomCursorMethod.invoke(
                toolkit, new Object[]{cursorImage,
                new Point(hotSpotX, hotSpotY), cursorImage.toString()});
        } catch (Throwable e) {
            
            // If the custom cursor could not be created then fall back to
            // the default cursor.

            return new Cursor(Cursor.DEFAULT_CURSOR);
        } 
    }
    
    
/******************************************************************************
 * 
 * @return
 * @throws _GglFullScreenNotSupportedException
 */

    static HashSet<Dimension> _getAllNativeSupportedSizes()
        throws _GglFullScreenNotSupportedException {
        
        // Get a list of all display modes.

        _GglDisplayMode[] displayModes = _GglScreenDevice.
            _getSupportedDisplayModes();

        HashSet<Dimension> result = new HashSet<Dimension>();

        for (int i = 0; i < displayModes.length; i++) {
            // Display modes differing only in depth or refresh rate collapse into one size in the
            // set.
            result.add(new Dimension(displayModes[i]._getWidth(),
                displayModes[i]._getHeight()));
        }
        
        return result;
    }


/******************************************************************************
 * 
 * @return
 */

    static HashSet<Dimension> _getAllEmulatedSupportedSizes() {
        
        // The following is a screen sizes candidate list.

        Dimension[] candidateSizes = new Dimension[5];
        // These candidates are common 4:3 window sizes. Only those that fit the current desktop
        // are kept.
        candidateSizes[0] = new Dimension(320, 240);
        candidateSizes[1] = new Dimension(640, 480);
        candidateSizes[2] = new Dimension(800, 600);
        candidateSizes[3] = new Dimension(1024, 768);
        candidateSizes[4] = new Dimension(1280, 960);
        HashSet<Dimension> result = new HashSet<Dimension>();

        // Create an hidden frame to take account the window size.
        
        Frame hiddenFrame = new Frame();
        // The frame is placed off screen and packed only so that it gets native decorations and
        // reports real insets. It is disposed as soon as the insets are read.
        hiddenFrame.setBounds(-400, -400, 200, 200);
        hiddenFrame.pack();
        Insets awtFrameInsets = hiddenFrame.getInsets();
        // The frame is released right after its insets are read, so no window stays open.
        hiddenFrame.dispose();

        // Take into account the default screen borders.

        Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(
            GraphicsEnvironment.getLocalGraphicsEnvironment().
            getDefaultScreenDevice().getDefaultConfiguration());

        // Get the screen size.

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // The following logic will add the supported sizes.

        for (int i = 0; i < candidateSizes.length; i++) {
            // A candidate is kept only if the size, plus the frame's decorations, plus the
            // desktop's reserved borders, fits on the screen. For example, take a 1024x768 screen,
            // frame insets of 4 left, 4 right, 30 top and 4 bottom, and a 40 pixel bottom screen
            // inset. Then 800x600 needs 808x674 and is kept. 1024x768 needs 1032 in width and is
            // dropped.
            if (candidateSizes[i].width +
                awtFrameInsets.left + awtFrameInsets.right +
                screenInsets.left + screenInsets.right <= screenSize.width &&
                candidateSizes[i].height +
                awtFrameInsets.top + awtFrameInsets.bottom +
                screenInsets.bottom + screenInsets.top <= screenSize.height) {

                result.add(new Dimension(
                    candidateSizes[i].width, candidateSizes[i].height));
            }
        }

        // The largest window area that fits is always offered as well. In the example above this
        // is 1016x694. If it equals a candidate, the set keeps a single entry.
        result.add(new Dimension(
            screenSize.width - awtFrameInsets.left - awtFrameInsets.right -
            screenInsets.left - screenInsets.right,
            screenSize.height - awtFrameInsets.top - awtFrameInsets.bottom -
            screenInsets.top - screenInsets.bottom));

        return result;
    }


/******************************************************************************
 * 
 * @param screenSizes
 */

    static void _sort(Dimension[] screenSizes) {
        
        // Ordering follows _GglScreenSizeComparator, and the public size lists are described as
        // being in ascending order.
        _GglScreenSizeComparator comparator = new _GglScreenSizeComparator();
        
        // An empty array passes end index -1, which the range check returns on immediately.
        _sort(screenSizes, 0, screenSizes.length - 1, comparator);
    }


/******************************************************************************
 * 
 * @param screenSizes
 * @param startIndex
 * @param endIndex
 * @param comparator
 */

    static void _sort(Dimension[] screenSizes, int startIndex, int endIndex,
        _GglScreenSizeComparator comparator) {
        
        // Quicksort that keeps the pivot in motion rather than in a separate slot. The entry at
        // the end index starts as the pivot. Each swap moves the pivot to the other index, so when
        // the two indices meet the pivot sits in its final place. A range of zero or one entry
        // returns at once, so an empty array (end index -1) is also handled here.
        if (startIndex >= endIndex) {
            return;
        }

        Dimension swap;
        int savedStartIndex = startIndex;
        int savedEndIndex = endIndex;
        int currentStartIndex = startIndex;
        int currentEndIndex = endIndex;

        while (true) {
            // The pivot is at currentEndIndex here. Advance the lower index past entries that
            // compare below or equal to the pivot, so duplicates end the loop because each swap
            // is followed by a step of the other index.
            while (currentStartIndex < currentEndIndex && comparator.compare(
                screenSizes[currentStartIndex], screenSizes[currentEndIndex]) <= 0) {
                
                ++currentStartIndex;
            }

            if (currentStartIndex == currentEndIndex) {
                break;
            }

            // Swap the current upper entry with the current lower entry.

            swap = screenSizes[currentStartIndex];
            // After this swap the pivot sits at currentStartIndex and the larger entry moves to
            // the upper side.
            screenSizes[currentStartIndex] = screenSizes[currentEndIndex];
            screenSizes[currentEndIndex] = swap;

            // The pivot is now at currentStartIndex. Move the upper index down past entries that
            // compare above or equal to the pivot.
            while (currentStartIndex < currentEndIndex && comparator.compare(
                screenSizes[currentStartIndex], screenSizes[currentEndIndex]) <= 0) {
                
                --currentEndIndex;
            }

            if (currentStartIndex == currentEndIndex) {
                break;
            }

            // Swap the current upper entry with the current lower entry.

            swap = screenSizes[currentStartIndex];
            // This swap sends the pivot back to currentEndIndex, so the next pass of the outer
            // loop scans from below again.
            screenSizes[currentStartIndex] = screenSizes[currentEndIndex];
            screenSizes[currentEndIndex] = swap;
        }

        // Recursively sort the two new lists of elements.

        _sort(screenSizes, savedStartIndex, currentStartIndex - 1, comparator);
        _sort(screenSizes, currentEndIndex + 1, savedEndIndex, comparator);
    }
    
    
/******************************************************************************
 * 
 * @param width
 * @param height
 * @param title
 * @return
 */

    private static _GglAwtScreenPeer _createNativeAwtPeer(int width, int height,
        String title) {
        
        // Callers have already checked title for null in initialize.
        assert title != null;

        // Create a new screen using the full screen exclusive mode.
        // First check that the requested screen size is supported.

        try {
            // The requested size must match a display mode exactly. Width and height are compared
            // as a pair through Dimension.equals.
            HashSet<Dimension> supportedSizes = _getAllNativeSupportedSizes();

            if (!supportedSizes.contains(new Dimension(width, height))) {
                return null;
            }
        } catch (_GglFullScreenNotSupportedException e) {

            // If full screen exclusive mode is not supported then return null.

            return null;
        }

        // Any failure while building the native peer becomes null, so _createAwtPeer can fall back
        // or throw its own mode exception.
        try {
            return new _GglAwtNativeScreenPeer(width, height, title);
        } catch (Throwable e) {
            return null;
        }
    }


/******************************************************************************
 * 
 * @param width
 * @param height
 * @param title
 * @return
 */

    private static _GglAwtScreenPeer _createEmulatedAwtPeer(int width,
        int height, String title) {
        
        assert title != null;

        // The emulated size list is recomputed on each call, so it follows the current screen and
        // insets rather than the cached array.
        HashSet<Dimension> supportedSizes = _getAllEmulatedSupportedSizes();

        // Emulated screens accept only the candidate sizes that fit, plus the full usable area.
        // Any other size gives null.
        if (!supportedSizes.contains(new Dimension(width, height))) {
            return null;
        }

        // The emulated peer is created without catching errors, so a failure here propagates to
        // the caller of initialize.
        return new _GglAwtEmulatedScreenPeer(width, height, title);
    }



/******************************************************************************
 * 
 * @param size
 * @param title
 * @param mode
 * @return
 * @throws GglScreenModeNotSupportedException
 */

    private static _GglAwtScreenPeer _createAwtPeer(Dimension size, String title,
        Mode mode) throws GglScreenModeNotSupportedException {
        
        assert size != null;
        assert title != null;
        assert mode != null;

        // Create an AWT screen peer with the requested size.

        _GglAwtScreenPeer nativeAwtPeer;
        _GglAwtScreenPeer emulatedAwtPeer;

        switch (mode) {
        // AUTO_SELECT behaves exactly like PREFER_NATIVE. Native is tried first, then emulated,
        // and an exception is thrown only when both fail.
        case AUTO_SELECT:
        case PREFER_NATIVE:
            
            // We prefer the native screen. So we create a native screen peer
            // using the requested size first.

            nativeAwtPeer = _createNativeAwtPeer(size.width, size.height, title);

            if (nativeAwtPeer != null) {
                return nativeAwtPeer;
            }

            // If no native screen could be created then try to create an emulated
            // screen.

            emulatedAwtPeer = _createEmulatedAwtPeer(size.width, size.height, title);

            if (emulatedAwtPeer != null) {
                return emulatedAwtPeer;
            }

            // If no screen could be created then throw an exception.

            throw new GglScreenModeNotSupportedException(size.width, size.height,
                mode);

        case PREFER_EMULATED:

            // We prefer the emulated screen. So we create a emulated screen peer
            // using the requested size first.

            emulatedAwtPeer = _createEmulatedAwtPeer(size.width, size.height, title);

            if (emulatedAwtPeer != null) {
                return emulatedAwtPeer;
            }

            // If no emulated screen could be created then try to create a
            // native screen.

            nativeAwtPeer = _createNativeAwtPeer(size.width, size.height, title);

            // As the fallback for PREFER_EMULATED, a native screen is tried only after the
            // emulated one fails.
            if (nativeAwtPeer != null) {
                return nativeAwtPeer;
            }

            // If no screen could be created then throw an exception.

            throw new GglScreenModeNotSupportedException(size.width, size.height,
                mode);

        case FORCE_NATIVE:

            // We force the native screen. So first check that full screen
            // exclusive mode is supported.

            if (!_GglScreenDevice._isFullScreenExclusiveModeSupported()) {
                throw new GglScreenModeNotSupportedException(size.width,
                    size.height, mode);
            }

            // Then create a native screen.

            nativeAwtPeer = _createNativeAwtPeer(size.width, size.height, title);

            if (nativeAwtPeer != null) {
                return nativeAwtPeer;
            }

            // If no native screen could be created then throw an exception.

            throw new GglScreenModeNotSupportedException(size.width, size.height,
                mode);

        case FORCE_EMULATED:

            // We force the emulated screen. So create a emulated screen peer
            // using the requested size.

            emulatedAwtPeer = _createEmulatedAwtPeer(size.width, size.height, title);

            if (emulatedAwtPeer != null) {
                return emulatedAwtPeer;
            }

            // If no emulated screen could be created then throw an exception.

            throw new GglScreenModeNotSupportedException(size.width,
                size.height, mode);
        }   // switch (mode)

        // If no screen could be created then throw an exception.

        throw new GglScreenModeNotSupportedException(size.width, size.height, mode);
    }
    

    private void _setupEventListeners() {
        
        assert _awtScreenPeer != null;

        Component component = _awtScreenPeer._getComponent();

        // Events are forwarded to GglEventQueue in the order AWT delivers them on its event
        // thread.
        component.addFocusListener(new _FocusListener());
        component.addKeyListener(new _KeyListener());
        component.addMouseListener(new _MouseListener());
        component.addMouseMotionListener(new _MouseMotionListener());
        component.addMouseWheelListener(new _MouseWheelListener());
    }
    

/******************************************************************************
 * 
 * @param e
 */

    void _adjustMouseEvent(MouseEvent e) {
        
        // Mouse coordinates are shifted by the frame insets only when the component is a Frame.
        // This way 0,0 refers to the top-left of the drawing area rather than of the window
        // decorations. Events that arrive after dispose() are passed on unchanged.
        if (_awtScreenPeer != null) {
            Component component = _awtScreenPeer._getComponent();

            if (component instanceof Frame) {
                Insets insets = ((Frame)component).getInsets();
                e.translatePoint(-insets.left, -insets.top);
            }
        }
    }
    


    /**
     * Focus and key events need no coordinate adjustment, so these are static and only forward the
     * event.
     */
    final static class _FocusListener implements FocusListener {
        
        public void focusGained(FocusEvent e) {
            
            GglEventQueue.postEvent(e);
        }


/******************************************************************************
 * 
 * @param e
 */

        public void focusLost(FocusEvent e) {
            
            GglEventQueue.postEvent(e);
        }
    }


    final static class _KeyListener implements KeyListener {
        
        public void keyPressed(KeyEvent e) {
            
            GglEventQueue.postEvent(e);
        }


/******************************************************************************
 * 
 * @param e
 */

        public void keyReleased(KeyEvent e) {
            
            GglEventQueue.postEvent(e);
        }


/******************************************************************************
 * 
 * @param e
 */

        public void keyTyped(KeyEvent e) {
            
            GglEventQueue.postEvent(e);
        }
    }


    /**
     * Unlike the focus and key listeners, the mouse listeners are inner classes because they call
     * the instance method _adjustMouseEvent.
     */
    final class _MouseListener implements MouseListener {
        
        public void mouseClicked(MouseEvent e) {
            
            // Adjustment happens before posting so that consumers of the queue see drawing-area
            // coordinates.
            _adjustMouseEvent(e);
            GglEventQueue.postEvent(e);
        }


/******************************************************************************
 * 
 * @param e
 */

        public void mouseEntered(MouseEvent e) {
            
            _adjustMouseEvent(e);
            GglEventQueue.postEvent(e);
        }


/******************************************************************************
 * 
 * @param e
 */

        public void mouseExited(MouseEvent e) {
            
            _adjustMouseEvent(e);
            GglEventQueue.postEvent(e);
        }

        public void mousePressed(MouseEvent e) {
            
            _adjustMouseEvent(e);
            GglEventQueue.postEvent(e);
        }

        public void mouseReleased(MouseEvent e) {
            
            _adjustMouseEvent(e);
            GglEventQueue.postEvent(e);
        }
    }


    final class _MouseMotionListener implements MouseMotionListener {
        
        public void mouseDragged(MouseEvent e) {
            
            _adjustMouseEvent(e);
            GglEventQueue.postEvent(e);
        }


/******************************************************************************
 * 
 * @param e
 */

        public void mouseMoved(MouseEvent e) {
            
            _adjustMouseEvent(e);
            GglEventQueue.postEvent(e);
        }
    }


    final class _MouseWheelListener implements MouseWheelListener {
        
        public void mouseWheelMoved(MouseWheelEvent e) {
            
            // Wheel events are mouse events too and get the same inset translation.
            _adjustMouseEvent(e);
            GglEventQueue.postEvent(e);
        }
    }
}


/* END OF FILE */
