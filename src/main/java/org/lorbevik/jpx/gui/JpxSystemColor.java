/*
 * Supplies desktop-style colors as fixed values. Each one comes from the active Swing look and
 * feel if it has that color, and otherwise from the matching java.awt.SystemColor constant. Every
 * public factory follows the same steps. It reads the current look and feel from UIManager and
 * looks up its defaults table under a key spelled like the SystemColor field. It returns that
 * color if one is found and the AWT constant if not. The private constructor copies the chosen
 * color's red, green, blue and alpha into a new instance, so each call returns a fresh object and
 * nothing is kept between calls.
 */
package org.lorbevik.jpx.gui;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.LookAndFeel;
import javax.swing.UIManager;

/**
 * Instances are plain Color values, not UIResource objects. Swing therefore treats a color from
 * here, once set on a component, as set by the application, and updateUI does not replace it when
 * new look and feel defaults are installed.
 */
public class JpxSystemColor extends Color
{
	/**
	 * Example: if the installed look and feel maps "activeCaption" to components 0, 84, 227 with
	 * alpha 255, the result carries exactly those four values. If the key is absent, the AWT
	 * activeCaption value is copied instead.
	 */
	public static final JpxSystemColor getActiveCaption()
	{
		// The look and feel is read on every call, so one installed later is picked up by the next
		// call. A null here means none is installed, and control skips straight to the AWT
		// fallback.
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			// Only the look and feel's own defaults table is read, not UIManager's combined
			// defaults, so colors the application put into UIManager directly are not seen.
			// getColor yields null both for a missing key and for a value that is not a Color.
			Color lafColor = lookAndFeel.getDefaults().getColor("activeCaption");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		// SystemColor constants are never null, so the constructor always gets a usable color on
		// this path.
		return new JpxSystemColor(SystemColor.activeCaption);
	}

	public static final JpxSystemColor getActiveCaptionBorder()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("activeCaptionBorder");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.activeCaptionBorder);
	}

	/**
	 * Caption background, border and text are each resolved on their own. A look and feel that
	 * defines only some of these keys yields a mix of its colors and AWT colors.
	 */
	public static final JpxSystemColor getActiveCaptionText()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("activeCaptionText");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.activeCaptionText);
	}

	public static final JpxSystemColor getControl()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("control");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.control);
	}

	/**
	 * The key must match the look and feel's spelling exactly, abbreviations included. A mismatch
	 * raises no error; it quietly yields the AWT controlDkShadow value.
	 */
	public static final JpxSystemColor getControlDkShadow()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("controlDkShadow");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.controlDkShadow);
	}

	public static final JpxSystemColor getControlHighlight()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("controlHighlight");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.controlHighlight);
	}

	public static final JpxSystemColor getControlLtHighlight()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("controlLtHighlight");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.controlLtHighlight);
	}

	public static final JpxSystemColor getControlShadow()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("controlShadow");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.controlShadow);
	}

	/**
	 * Each getter builds a new instance, so compare results with equals rather than ==. Two calls
	 * with no look and feel change in between give equal but distinct objects.
	 */
	public static final JpxSystemColor getControlText()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("controlText");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.controlText);
	}

	public static final JpxSystemColor getDesktop()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("desktop");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.desktop);
	}

	public static final JpxSystemColor getInactiveCaption()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("inactiveCaption");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.inactiveCaption);
	}

	public static final JpxSystemColor getInactiveCaptionBorder()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("inactiveCaptionBorder");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.inactiveCaptionBorder);
	}

	public static final JpxSystemColor getInactiveCaptionText()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("inactiveCaptionText");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.inactiveCaptionText);
	}

	/**
	 * "info" and "infoText" are looked up independently. One may come from the look and feel while
	 * the other falls back to AWT, which can pair colors not designed together.
	 */
	public static final JpxSystemColor getInfo()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("info");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.info);
	}

	public static final JpxSystemColor getInfoText()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("infoText");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.infoText);
	}

	public static final JpxSystemColor getMenu()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("menu");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.menu);
	}

	public static final JpxSystemColor getMenuText()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("menuText");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.menuText);
	}

	public static final JpxSystemColor getScrollbar()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("scrollbar");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.scrollbar);
	}

	public static final JpxSystemColor getText()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("text");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.text);
	}

	public static final JpxSystemColor getTextHighlight()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("textHighlight");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.textHighlight);
	}

	public static final JpxSystemColor getTextHighlightText()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("textHighlightText");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.textHighlightText);
	}

	public static final JpxSystemColor getTextInactiveText()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("textInactiveText");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.textInactiveText);
	}

	public static final JpxSystemColor getTextText()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("textText");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.textText);
	}

	/**
	 * window, windowBorder and windowText follow the same per-key order. Each one falls back to
	 * AWT on its own when its key is missing.
	 */
	public static final JpxSystemColor getWindow()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("window");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.window);
	}

	public static final JpxSystemColor getWindowBorder()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("windowBorder");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.windowBorder);
	}

	public static final JpxSystemColor getWindowText()
	{
		LookAndFeel lookAndFeel = UIManager.getLookAndFeel();
		if (lookAndFeel != null)
		{
			Color lafColor = lookAndFeel.getDefaults().getColor("windowText");
			if (lafColor != null)
				return new JpxSystemColor(lafColor);
		}
		
		return new JpxSystemColor(SystemColor.windowText);
	}

	/**
	 * Copies the components rather than keeping the source object, so the result does not depend
	 * on it afterwards. Alpha is carried over, so a translucent look and feel color stays
	 * translucent. Callers in this class never pass null.
	 */
	private JpxSystemColor(Color laf_color)
	{
		super(laf_color.getRed(), laf_color.getGreen(), laf_color.getBlue(), laf_color.getAlpha());
	}
}
