package org.lorbevik.jpx.profile;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import org.lorbevik.jpx.gui.JpxFramePosition;
import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxDate;
import org.lorbevik.jpx.util.JpxDateTime;
import org.lorbevik.jpx.util.JpxTime;

/**
 * Holder for named collection of settings.
 */
public final class JpxProfileSection
{
	JpxProfile _profile;

	private String _name;

	Vector<JpxProfileSetting> _settings;

	/**
	 * Constructor.
	 * 
	 * @param profile The related profile.
	 * @param name The section name.
	 */
	JpxProfileSection(JpxProfile profile, String name)
	{
		// These are plain asserts, so they are checked only when assertions are enabled. Callers
		// within the package must pass non-null arguments.
		assert(profile != null);
		assert(name != null);

		_profile = profile;
		_name = name;

		_settings = new Vector<JpxProfileSetting>();
	}

	/**
	 * Get the related profile.
	 * 
	 * @return The related profile.
	 */
	public JpxProfile getProfile()
	{
		// _profile is cleared elsewhere when the section is detached. Every public method then
		// fails with "Section lost".
		JpxContract.ensure(_profile != null, "Section lost");
		return _profile;
	}

	/**
	 * Destroy this section.
	 */
	public void destroy()
	{
		JpxContract.ensure(_profile != null, "Section lost");
		// Removal is delegated to the profile by name. After that, this section's own calls fail.
		_profile.destroySection(_name);
	}

	/**
	 * Get the section name.
	 * 
	 * @return The section name.
	 */
	public String getName()
	{
		JpxContract.ensure(_profile != null, "Section lost");
		return _name;
	}

	/**
	 * Get list of all settings.
	 * 
	 * @return The list.
	 */
	public JpxProfileSetting[] getAllSettings()
	{
		JpxContract.ensure(_profile != null, "Section lost");
		// This returns a snapshot array, so changing the array does not change the section.
		return _settings.toArray(new JpxProfileSetting[0]);
	}

	/**
	 * Find a setting by name.
	 * 
	 * @param name The setting name.
	 * @return The setting instance or null if not found.
	 */
	public JpxProfileSetting findSetting(String name)
	{
		JpxContract.ensure(_profile != null, "Section lost");
		JpxContract.ensureParameter(name != null, "name");

		// This is a linear search. Names are unique because setValue reuses an existing entry, so
		// the first match is the only one.
		for ( JpxProfileSetting a_setting: _settings )
		{
			if ( a_setting.getName().equals(name) )
			{
				return a_setting;
			}
		}
		
		return null;
	}

	/**
	 * Destroy a setting with given name.
	 * 
	 * @param name The setting name.
	 * @return True if the setting was found and destroyed, false otherwise.
	 */
	public boolean destroySetting(String name)
	{
		JpxContract.ensure(_profile != null, "Section lost");
		JpxContract.ensureParameter(name != null, "name");

		for ( JpxProfileSetting a_setting: _settings )
		{
			if ( a_setting.getName().equals(name) )
			{
				// Removing inside the for-each is fine only because the method returns at once.
				// Continuing the loop would throw ConcurrentModificationException.
				_settings.remove(a_setting);
				// Only a successful removal marks the profile modified. An unknown name changes
				// nothing and returns false.
				_profile._modified = true;

				// Detaching the setting makes every later call on it fail its "Setting lost"
				// check.
				a_setting._section = null;
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setValue(String name, Object value)
	{
		JpxContract.ensure(_profile != null, "Section lost");
		JpxContract.ensureParameter(name != null, "name");

		for (JpxProfileSetting a_setting : _settings)
		{
			if (a_setting.getName().equals(name))
			{
				// An existing entry is updated in place, which keeps setting names unique within
				// the section. The setting itself marks the profile modified.
				a_setting.setValue(value);
				return;
			}
		}

		// A new setting is appended, so getAllSettings returns settings in creation order.
		JpxProfileSetting setting = new JpxProfileSetting(this, name, value);
		_settings.add(setting);
		_profile._modified = true;
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public Object getValue(String name, Object defaultValue)
	{
		JpxContract.ensure(_profile != null, "Section lost");
		JpxContract.ensureParameter(name != null, "name");

		for (JpxProfileSetting a_setting : _settings)
		{
			if (a_setting.getName().equals(name))
			{
				// If the name exists, its stored value is returned even when it is null. The
				// default is used only when the name is absent.
				return a_setting.getValue();
			}
		}
		
		return defaultValue;
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setByte(String name, byte value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public byte getByte(String name, byte defaultValue)
	{
		// The catch also swallows the contract failures from getValue, so a lost section or a null
		// name silently yields the default.
		try
		{
			// The default is passed through getValue as well, so a missing setting unboxes the
			// default. A stored value of another type, or a stored null, makes the cast or the
			// unboxing throw, and the catch then returns the default.
			return (Byte)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setShort(String name, short value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public short getShort(String name, short defaultValue)
	{
		try
		{
			return (Short)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setInt(String name, int value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public int getInt(String name, int defaultValue)
	{
		try
		{
			return (Integer)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setLong(String name, long value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public long getLong(String name, long defaultValue)
	{
		try
		{
			return (Long)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setFloat(String name, float value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public float getFloat(String name, float defaultValue)
	{
		try
		{
			return (Float)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setDouble(String name, double value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public double getDouble(String name, double defaultValue)
	{
		try
		{
			return (Double)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setBoolean(String name, boolean value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public boolean getBoolean(String name, boolean defaultValue)
	{
		try
		{
			return (Boolean)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setChar(String name, char value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public char getChar(String name, char defaultValue)
	{
		try
		{
			return (Character)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setString(String name, String value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public String getString(String name, String defaultValue)
	{
		try
		{
			// A stored null comes back as null rather than as the default, because casting null to
			// a reference type succeeds.
			return (String)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setDate(String name, Date value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public Date getDate(String name, Date defaultValue)
	{
		try
		{
			return (Date)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setLocale(String name, Locale value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public Locale getLocale(String name, Locale defaultValue)
	{
		try
		{
			return (Locale)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setUUID(String name, UUID value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public UUID getUUID(String name, UUID defaultValue)
	{
		try
		{
			return (UUID)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setColor(String name, Color value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public Color getColor(String name, Color defaultValue)
	{
		try
		{
			return (Color)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setDimension(String name, Dimension value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public Dimension getDimension(String name, Dimension defaultValue)
	{
		try
		{
			return (Dimension)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setFont(String name, Font value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public Font getFont(String name, Font defaultValue)
	{
		try
		{
			return (Font)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setPoint(String name, Point value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public Point getPoint(String name, Point defaultValue)
	{
		try
		{
			return (Point)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setRectangle(String name, Rectangle value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public Rectangle getRectangle(String name, Rectangle defaultValue)
	{
		try
		{
			return (Rectangle)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Get frame bounds from a setting of this section, enlarged to the
	 * minimum dimensions and moved to fit into the usable screen area.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to use if there is no setting
	 *            with given name; when null, bounds are derived from the screen size.
	 * @param minDimensions The minimum dimensions for frame.
	 * @return The frame bounds.
	 */
	public Rectangle getFrameBoundsRectangle(String name, Rectangle defaultValue, Dimension minDimensions)
	{
		// Only minDimensions is checked here. A null name fails later inside getValue.
		JpxContract.ensureParameter(minDimensions != null, "minDimensions");

		// The insets come from the default screen device only, so bounds are fitted to the primary
		// screen.
		GraphicsEnvironment graphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice defaultScreenDevice = graphicsEnvironment.getDefaultScreenDevice();
		GraphicsConfiguration defaultScreenConfiguration = defaultScreenDevice.getDefaultConfiguration();
		Toolkit toolkit = Toolkit.getDefaultToolkit();

		Dimension screenSize = toolkit.getScreenSize();
		Insets screenInsets = toolkit.getScreenInsets(defaultScreenConfiguration);

		// The toolkit size covers the whole screen. Subtracting the insets leaves the usable area,
		// e.g. 1920x1080 with a 40 pixel bottom inset gives 1920x1040.
		screenSize.width -= (screenInsets.left + screenInsets.right);
		screenSize.height -= (screenInsets.top + screenInsets.bottom);

		Rectangle defaultBounds = defaultValue;
		if ( defaultBounds == null )
		{
			// The fallback is offset 64 pixels from the usable origin and takes half the usable
			// width and a quarter of the usable height. For 1920x1040 that is 960x260.
			defaultBounds = new Rectangle(
				screenInsets.left + 64, 
				screenInsets.top + 64, 
				screenSize.width / 2, 
				screenSize.height / 4);
		}
		
		// A copy is modified below, so neither a stored value nor a caller-supplied default is
		// changed by this call.
		Rectangle bounds = new Rectangle(getRectangle(name, defaultBounds));

		// Enlarge before clamping the position, because the clamp depends on the final width and
		// height.
		bounds.width = Math.max(bounds.width, minDimensions.width);
		bounds.height = Math.max(bounds.height, minDimensions.height);

		// Clamp to the right edge first, then to the left inset, so a frame wider than the usable
		// area ends up at the left inset and overflows on the right. For example, with a left
		// inset of 0, a usable width of 1000, a width of 300 and x = 900, x becomes min(900, 700)
		// = 700.
		bounds.x = Math.max(Math.min(bounds.x, screenInsets.left + screenSize.width - bounds.width), screenInsets.left);
		// This works the same as the x clamp. A frame taller than the usable height is pinned to
		// the top inset, so its title area stays on screen.
		bounds.y = Math.max(Math.min(bounds.y, screenInsets.top + screenSize.height - bounds.height), screenInsets.top);

		return bounds;
	}

	/**
	 * Get frame bounds from a setting of this section, enlarged to the
	 * minimum dimensions and moved to fit into the usable screen area.
	 * 
	 * @param name The setting name.
	 * @param minDimensions The minimum dimensions for frame.
	 * @return The frame bounds.
	 */
	public Rectangle getFrameBoundsRectangle(String name, Dimension minDimensions)
	{
		return this.getFrameBoundsRectangle(name, null, minDimensions);
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setInetSocketAddress(String name, InetSocketAddress value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public InetSocketAddress getInetSocketAddress(String name, InetSocketAddress defaultValue)
	{
		try
		{
			return (InetSocketAddress)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setJpxDate(String name, JpxDate value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public JpxDate getJpxDate(String name, JpxDate defaultValue)
	{
		try
		{
			return (JpxDate)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setJpxTime(String name, JpxTime value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public JpxTime getJpxTime(String name, JpxTime defaultValue)
	{
		try
		{
			return (JpxTime)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setJpxDateTime(String name, JpxDateTime value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public JpxDateTime getJpxDateTime(String name, JpxDateTime defaultValue)
	{
		try
		{
			return (JpxDateTime)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
	
	/**
	 * Set a setting value for this section. A new setting is being
	 * created if there is no setting with given name.
	 * 
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	public void setJpxFramePosition(String name, JpxFramePosition value)
	{
		setValue(name, value);
	}

	/**
	 * Get a setting value for this section.
	 * 
	 * @param name The setting name.
	 * @param defaultValue The default value to return if there is no setting
	 *            with given name.
	 * @return The setting value or default value.
	 */
	public JpxFramePosition getJpxFramePosition(String name, JpxFramePosition defaultValue)
	{
		try
		{
			return (JpxFramePosition)getValue(name, defaultValue);
		}
		catch (Exception ex)
		{
			return defaultValue;
		}
	}
}
