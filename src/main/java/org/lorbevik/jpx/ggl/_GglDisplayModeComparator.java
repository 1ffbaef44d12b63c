/*
 * Orders display modes in ascending order by width, then height, then color depth, then refresh
 * rate, with each field used only when all the earlier ones are equal.
 */
package org.lorbevik.jpx.ggl;

import java.util.Comparator;

final class _GglDisplayModeComparator implements Comparator<_GglDisplayMode>
{
    public int compare(_GglDisplayMode o1, _GglDisplayMode o2)
    {
        if(o1._getWidth() == o2._getWidth())
        {
            if(o1._getHeight() == o2._getHeight())
            {
                if(o1._getColorDepth() == o2._getColorDepth())
                {
                    // The sign of the difference gives the order. For example, refresh rates 60
                    // and 75 give -15, so the 60 Hz mode sorts first.
                    return o1._getRefreshRate() - o2._getRefreshRate();
                }

                return o1._getColorDepth() - o2._getColorDepth();
            }

            return o1._getHeight() - o2._getHeight();
        }

        return o1._getWidth() - o2._getWidth();
    }
}
