/*
 * Builds a text report of all JVM system properties as sorted key=value lines, one per line. It
 * passes the report to its JpxTextReportDialog superclass with a title looked up under the
 * parent's locale. The report is built once, at construction, so later property changes do not
 * show.
 */
package org.lorbevik.jpx.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Arrays;
import java.util.Properties;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;

public class JpxSystemPropertiesDialog extends JpxTextReportDialog
{
	public JpxSystemPropertiesDialog(Frame parent)
	{
		super(
			parent,
			JpxInternalResourceFactory.getStringResource(getParentLocaleProvider(parent).getLocale(), "SystemPropertiesDialog.Title"),
			_generateSystemPropertiesReport()
		);
	}

	public JpxSystemPropertiesDialog(Dialog parent)
	{
		super(
			parent,
			JpxInternalResourceFactory.getStringResource(getParentLocaleProvider(parent).getLocale(), "SystemPropertiesDialog.Title"),
			_generateSystemPropertiesReport()
		);
	}

	private static String _generateSystemPropertiesReport()
	{
		StringBuilder report = new StringBuilder();
		Properties systemProperties = System.getProperties();
		
		Object[] systemPropertyKeysArray = systemProperties.keySet().toArray(new Object[0]);
		// Natural-order sorting needs keys that can be compared with each other, as the usual
		// String keys can. For example, "java.version" lands before "user.name".
		Arrays.sort(systemPropertyKeysArray);

		for (Object key : systemPropertyKeysArray)
		{
			Object value = systemProperties.get(key);
			
			report.append(String.valueOf(key));
			report.append('=');
			report.append(String.valueOf(value));
			report.append('\n');
		}
		
		return report.toString();
	}
}
