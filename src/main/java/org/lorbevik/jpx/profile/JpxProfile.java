package org.lorbevik.jpx.profile;

import java.util.Hashtable;
import java.util.Vector;

import org.lorbevik.jpx.profile.typehandlers.JpxProfileBigDecimalHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileBigIntegerHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileBooleanHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileByteHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileCharacterHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileColorHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileDateHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileDimensionHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileDoubleHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileFloatHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileFontHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileInetSocketAddressHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileIntegerHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileJpxDateHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileJpxDateTimeHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileJpxFramePositionHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileJpxTimeHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileLocaleHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileLongHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfilePointHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileRectangleHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileShortHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileStringHandler;
import org.lorbevik.jpx.profile.typehandlers.JpxProfileUuidHandler;
import org.lorbevik.jpx.util.JpxContract;

/**
 * This class is used to manage storage and retrieval of program settings grouped by sections. A program may make
 * use of many sets/collections of settings/preferences/profiles. JpxProfile is a collection of JpxProfileSetting
 * objects, which may be referenced by their name. JpxProfileSetting objects are grouped by JpxProfileSection
 * objects, which may be uniquely referenced in the JpxProfile collection, likewise by their name.
 * 
 * {@link JpxProfileTypeHandler} objects are registered to handle storage/retrieval of the values. Handlers for the
 * JPX supported types are registered by default.
 * 
 * {@link JpxProfileTypeHandler} objects must also be registered to handle the class of user defined objects.
 * 
 * A modified profile is saved by a shutdown hook.
 * 
 * See {@link JpxFileProfile} for example.
 */
public abstract class JpxProfile
{
	/**
	 * Construct a new profile and initialize the default type handlers.
	 */
	protected JpxProfile()
	{
		// Register default handlers
		registerTypeHandler(new JpxProfileByteHandler());
		registerTypeHandler(new JpxProfileShortHandler());
		registerTypeHandler(new JpxProfileIntegerHandler());
		registerTypeHandler(new JpxProfileLongHandler());
		registerTypeHandler(new JpxProfileFloatHandler());
		registerTypeHandler(new JpxProfileDoubleHandler());
		registerTypeHandler(new JpxProfileBooleanHandler());
		registerTypeHandler(new JpxProfileCharacterHandler());
		registerTypeHandler(new JpxProfileStringHandler());
		registerTypeHandler(new JpxProfileBigIntegerHandler());
		registerTypeHandler(new JpxProfileBigDecimalHandler());
		registerTypeHandler(new JpxProfileDateHandler());
		registerTypeHandler(new JpxProfileLocaleHandler());
		registerTypeHandler(new JpxProfileUuidHandler());
		registerTypeHandler(new JpxProfileColorHandler());
		registerTypeHandler(new JpxProfileDimensionHandler());
		registerTypeHandler(new JpxProfileFontHandler());
		registerTypeHandler(new JpxProfilePointHandler());
		registerTypeHandler(new JpxProfileRectangleHandler());
		registerTypeHandler(new JpxProfileInetSocketAddressHandler());
		registerTypeHandler(new JpxProfileJpxDateHandler());
		registerTypeHandler(new JpxProfileJpxTimeHandler());
		registerTypeHandler(new JpxProfileJpxDateTimeHandler());
		registerTypeHandler(new JpxProfileJpxFramePositionHandler());
		
		// Each instance registers its own hook, so every profile created stays reachable until
		// shutdown and is saved there if modified.
		Runtime.getRuntime().addShutdownHook(new _SaveHook());
		
		// Reset after the default handlers are registered, because registerTypeHandler sets the
		// flag and a fresh profile would otherwise always be saved.
		_modified = false;
	}
	
	/**
	 * Register a new type handler. The handler must be registered with the call {@link #registerTypeHandler(JpxProfileTypeHandler)}
	 * before a type may be used as a Java object value.
	 * 
	 * @param handler
	 *        the type handler
	 * 
	 */
	public void registerTypeHandler(JpxProfileTypeHandler handler)
	{
		JpxContract.ensureParameter(handler != null, "handler");
		
		// A later handler for the same type replaces the earlier one, so user handlers can
		// override the defaults.
		_mapTypesToHandlers.put(handler.getType(), handler);
		_modified = true;
	}
	
	/**
	 * This method finds a type handler for a type.
	 * 
	 * @param type
	 *        the type
	 * 
	 * @return the handler or <code>null</code>
	 */
	public JpxProfileTypeHandler findTypeHandler(Class<?> type)
	{
		JpxContract.ensureParameter(type != null, "type");
		
		// The exact class is tried first, then its superclasses, so a subclass value such as a
		// JpxColor is handled by the nearest registered superclass handler.
		for (Class<?> candidate = type; candidate != null; candidate = candidate.getSuperclass())
		{
			if (_mapTypesToHandlers.containsKey(candidate))
				return _mapTypesToHandlers.get(candidate);
		}
		
		return null;
	}
	
	/**
	 * Get all sections in the profile.
	 * 
	 * @return all sections found
	 */
	public JpxProfileSection[] getAllSections()
	{
		// Every public section accessor loads lazily on first use, so load runs only when sections
		// are first needed.
		_load();
		
		return _sections.toArray(new JpxProfileSection[0]);
	}

	/**
	 * This method attempts to find the profile section denoted by the string <code>name</code>.
	 * It is an error to search the profile for a <code>null</code> section name. The search for
	 * a section is case sensitive.
	 * 
	 * @param name
	 *        the section name
	 * 
	 * @return the section if found or <code>null</code>
	 */
	public JpxProfileSection findSection(String name)
	{
		JpxContract.ensureParameter(name != null, "name");
		
		_load();
		
		for (JpxProfileSection section : _sections)
		{
			if (section.getName().equals(name))
				return section;
		}
		
		return null;
	}
	
	/**
	 * This method attempts to get the section with the specified name. If the profile already contains
	 * a section with the name, then the existing section is returned. However, if not found a new section
	 * is created, added to the profile, and returned. It is an error to request a <code>null</code> section
	 * name. The search for the section name is case sensitive.
	 * 
	 * @param name
	 *        the section name
	 * 
	 * @return the section object, which may be new
	 */
	public JpxProfileSection getSection(String name)
	{
		JpxContract.ensureParameter(name != null, "name");
		
		_load();
		
		for (JpxProfileSection section : _sections)
		{
			if (section.getName().equals(name))
				return section;
		}
		
		JpxProfileSection newSection = new JpxProfileSection(this, name);
		_sections.add(newSection);
		// Creating a section marks the profile modified, so it is saved at shutdown even if no
		// value was set.
		_modified = true;
		
		return newSection;
	}
	
	/**
	 * This method attempts to destroy the section with the specified name. It is an error to request a
	 * <code>null</code> section name. The search for the section is case sensitive.
	 * 
	 * @param name
	 *        the section name
	 * 
	 * @return <code>true</code> if complete or <code>false</code> if the section was not found
	 */
	public boolean destroySection(String name)
	{
		JpxContract.ensureParameter(name != null, "name");
		
		_load();
		
		for (JpxProfileSection section : _sections)
		{
			if (section.getName().equals(name))
			{
				// Removing while iterating is tolerable only because the method returns
				// immediately afterwards.
				_sections.remove(section);
				_modified = true;
				// Detached sections and settings lose their back references to the profile.
				section._profile = null;
				
				for (JpxProfileSetting setting : section._settings)
				{
					setting._section = null;
				}
				
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * This method is called to load the profile.
	 */
	public abstract void load();
	
	/**
	 * This method is called to save the profile.
	 */
	public abstract void save();
	
	private void _load()
	{
		if (_sections == null)
		{
			// The vector is assigned before load is called, because load calls getSection, which
			// calls _load again; without this it would recurse endlessly.
			_sections = new Vector<JpxProfileSection>();
			load();
			// Sections created while loading set the flag, so it is cleared to keep a freshly
			// loaded profile from being saved unchanged.
			_modified = false;
		}
	}
	
	final class _SaveHook extends Thread
	{
		@Override
		public void run()
		{
			// Runs at JVM shutdown, and saves only when something changed since the last load.
			if (_modified)
				save();
		}
	}
	
	private Vector<JpxProfileSection> _sections = null;
	private Hashtable<Class<?>, JpxProfileTypeHandler> _mapTypesToHandlers = new Hashtable<Class<?>, JpxProfileTypeHandler>();
	boolean _modified;
}
