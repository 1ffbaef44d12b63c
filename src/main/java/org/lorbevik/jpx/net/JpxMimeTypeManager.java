/*
 * Static registry of MIME types keyed by their lowercased string, filled at class load from
 * resource keys shaped "mime-type[<type>]"; lookups lowercase the argument so they match
 * regardless of case.
 */
package org.lorbevik.jpx.net;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;
import org.lorbevik.jpx.util.JpxContract;

public final class JpxMimeTypeManager
{
	private JpxMimeTypeManager()
	{
	}
	
	public static synchronized boolean regisrterMimeType(JpxMimeType mimeType)
	{
		JpxContract.ensureParameter(mimeType != null, "mimeType");
		// A duplicate is rejected, so the first registration for a type string is kept.
		if (_mimeTypeMap.containsKey(mimeType.toString()))
			return false;
		
		_mimeTypeMap.put(mimeType.toString(), mimeType);
		return true;
	}
	
	public static synchronized List<JpxMimeType> getMimeTypes()
	{
		// Sorting a copy leaves the map untouched and gives the caller a list ordered by type
		// string.
		Vector<JpxMimeType> result = new Vector<JpxMimeType>(_mimeTypeMap.values());
		
		Collections.sort(result, new Comparator<JpxMimeType>()
		{
			@Override
			public int compare(JpxMimeType o1, JpxMimeType o2)
			{
				return o1.toString().compareTo(o2.toString());
			}
		});
		
		return result;
	}
	
	public static synchronized JpxMimeType findMimeType(String mimeTypeString)
	{
		JpxContract.ensureParameter(mimeTypeString != null, "mimeTypeString");
		String mimeTypeStringLowercased = mimeTypeString.toLowerCase(Locale.ROOT);
		
		if (_mimeTypeMap.containsKey(mimeTypeStringLowercased))
		{
			return _mimeTypeMap.get(mimeTypeStringLowercased);
		}
		
		return null;
	}
	
	/**
	 * Declared before the static block so the map exists when that block registers types.
	 */
	private static final HashMap<String, JpxMimeType> _mimeTypeMap = new HashMap<String, JpxMimeType>();

	static
	{
		for (String key : JpxInternalResourceFactory.getInstance().getKeys())
		{
			if (key.startsWith("mime-type[") && key.endsWith("]"))
			{
				// The 10 characters of "mime-type[" and the closing bracket are cut off, so
				// "mime-type[text/plain]" gives "text/plain"; keys ending in "].Extensions" fail
				// the endsWith test above.
				String mimeTypeString = key.substring(10, key.length() - 1);
				_JpxStandardMimeType standardMimeType = new _JpxStandardMimeType(mimeTypeString);
				regisrterMimeType(standardMimeType);
			}
		}
	}
}
