package org.lorbevik.jpx.ggl;

import java.awt.Dimension;
import java.util.Comparator;

/**
 * Orders screen sizes by width, then height, both ascending. Only equal sizes compare as 0.
 */
final class _GglScreenSizeComparator implements Comparator<Dimension>
{
    public int compare(Dimension o1, Dimension o2)
    {
        if(o1.width == o2.width)
        {
            // Subtraction is correct while the values stay far from the int limits, as display
            // sizes do.
            return o1.height - o2.height;
        }

        // Width decides first: 800x600 sorts before 1024x480, as 800 - 1024 = -224.
        return o1.width - o2.width;
    }
}
