package org.lorbevik.jpx.profile;

import org.lorbevik.jpx.util.JpxContract;

/**
 * Holder of name/value pair.
 */
public final class JpxProfileSetting
{
	JpxProfileSection _section;

	private String _name;

	private Object _value;

	/**
	 * Constructor.
	 * 
	 * @param section The related section.
	 * @param name The setting name.
	 * @param value The setting value.
	 */
	JpxProfileSetting(JpxProfileSection section, String name, Object value)
	{
		// These are checked only when assertions are enabled. The value itself may be null.
		assert(section != null);
		assert(name != null);

		_section = section;
		_name = name;
		_value = value;
	}

	/**
	 * Get the related section.
	 * 
	 * @return The related section.
	 */
	public JpxProfileSection getSection()
	{
		// Both links are checked so that a setting whose section was detached from its profile
		// also counts as unusable.
		JpxContract.ensure(_section != null, "Setting lost");
		JpxContract.ensure(_section._profile != null, "Section lost");
		return _section;
	}

	/**
	 * Destroy this setting.
	 */
	public void destroy()
	{
		JpxContract.ensure(_section != null, "Setting lost");
		JpxContract.ensure(_section._profile != null, "Section lost");
		_section.destroySetting(_name);
	}

	/**
	 * Get the setting name.
	 * 
	 * @return The setting name.
	 */
	public String getName()
	{
		JpxContract.ensure(_section != null, "Setting lost");
		JpxContract.ensure(_section._profile != null, "Section lost");
		return _name;
	}

	/**
	 * Get the setting value.
	 * 
	 * @return The setting value.
	 */
	public Object getValue()
	{
		JpxContract.ensure(_section != null, "Setting lost");
		JpxContract.ensure(_section._profile != null, "Section lost");
		return _value;
	}

	/**
	 * Set the setting value.
	 * 
	 * @param value The setting value.
	 */
	public void setValue(Object value)
	{
		JpxContract.ensure(_section != null, "Setting lost");
		JpxContract.ensure(_section._profile != null, "Section lost");
		_value = value;
		// Any assignment sets the modified flag, even one with an unchanged value.
		_section._profile._modified = true;
	}
}
