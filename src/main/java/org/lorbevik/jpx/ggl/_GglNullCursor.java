/*
 * Builds one invisible cursor and caches it for all later calls. Its image has the toolkit's
 * preferred size for a 32 by 32 request, and every pixel is fully transparent. The hotspot is at
 * the top-left corner.
 */
package org.lorbevik.jpx.ggl;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

final class _GglNullCursor
{
    private _GglNullCursor()
    {
    }

    /**
     * The component is used only on the first call, to create the image. Later calls return the
     * cached cursor whatever component is passed.
     */
    static Cursor _getCursor(Component component)
    {
        if(_cursor == null)
        {
            Toolkit toolkit = Toolkit.getDefaultToolkit();

            Dimension bestCursorSize = toolkit.getBestCursorSize(32, 32);
            int pixelCount = bestCursorSize.width * bestCursorSize.height;

            int[] pixels = new int[pixelCount];
            for(int i = 0; i < pixelCount; i++)
            {
                // Zero in the default ARGB color model has alpha 0, which makes the pixel fully
                // transparent.
                pixels[i] = 0;
            }

            Image image = component.createImage(new MemoryImageSource(bestCursorSize.width, bestCursorSize.height, pixels, 0, bestCursorSize.width));
            _cursor = toolkit.createCustomCursor(image, new Point(0, 0), "null cursor");
        }

        return _cursor;
    }

    private static Cursor _cursor = null;
}
