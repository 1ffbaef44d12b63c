/*
 * Holds one display mode's width, height, color depth and refresh rate, which are set only in the
 * constructor. It also reads the BIT_DEPTH_MULTI and REFRESH_RATE_UNKNOWN constants of
 * java.awt.DisplayMode by reflection and caches each one after its first successful read. Any
 * failure in that lookup becomes a _GglFullScreenNotSupportedException, so callers can treat it as
 * full screen being unsupported.
 */
package org.lorbevik.jpx.ggl;

import java.lang.reflect.Field;

final class _GglDisplayMode
{
    _GglDisplayMode(int width, int height, int colorDepth, int refreshRate)
    {
        _width = width;
        _height = height;
        _colorDepth = colorDepth;
        _refreshRate = refreshRate;
    }

    /**
     * The initialized flag is set only after a successful read, so a failed lookup is tried again
     * on the next call.
     */
    static int _BIT_DEPTH_MULTI() throws _GglFullScreenNotSupportedException
    {
        if(!_bitDepthMultiInitialized)
        {
            try
            {
                Class<?> classDisplayMode = Class.forName("java.awt.DisplayMode");
                Field fieldBitDepthMulti = classDisplayMode.getDeclaredField("BIT_DEPTH_MULTI");
                // Passing null to Field.get works because the field is static. The Integer is then
                // unboxed to int.
                _bitDepthMulti = (Integer)fieldBitDepthMulti.get(null);

                _bitDepthMultiInitialized = true;
            }
            catch (Throwable e)
            {
                // Catching Throwable turns any failure into the single checked exception,
                // including a missing class, a missing field or denied access.
                throw new _GglFullScreenNotSupportedException();
            }
        }

        return _bitDepthMulti;
    }

    static int _REFRESH_RATE_UNKNOWN() throws _GglFullScreenNotSupportedException
    {
        if(!_refreshRateUnknownInitialized)
        {
            try
            {
                Class<?> classDisplayMode = Class.forName("java.awt.DisplayMode");
                Field fieldRefreshRateUnknown = classDisplayMode.getDeclaredField("REFRESH_RATE_UNKNOWN");
                _refreshRateUnknown = (Integer)fieldRefreshRateUnknown.get(null);

                _refreshRateUnknownInitialized = true;
            }
            catch (Throwable e)
            {
                throw new _GglFullScreenNotSupportedException();
            }
        }

        return _refreshRateUnknown;
    }

    int _getWidth()
    {
        return _width;
    }

    int _getHeight()
    {
        return _height;
    }

    int _getColorDepth()
    {
        return _colorDepth;
    }

    int _getRefreshRate()
    {
        return _refreshRate;
    }

    /**
     * Each cached value is valid only once its flag is true. Until then its initial 0 means
     * nothing.
     */
    private static int _bitDepthMulti = 0;
    private static boolean _bitDepthMultiInitialized = false;

    private static int _refreshRateUnknown = 0;
    private static boolean _refreshRateUnknownInitialized = false;

    private int _width;
    private int _height;
    private int _colorDepth;
    private int _refreshRate;
}
