package org.lorbevik.jpx.gui;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

import org.lorbevik.jpx.resource.JpxInternalResourceFactory;

/**
 * A JpxTextReportDialog showing the default UI settings.
 * The title shows the current Look-and-Feel, the report lists
 * all the {@link UIManager} default properties (resolved).
 * 
 */
public class JpxUiDefaultsDialog extends JpxTextReportDialog {
	
	/**
	 * Instantiates a new Java UI defaults dialog.
	 * @param parent the parent frame
	 */
	public JpxUiDefaultsDialog(Frame parent) {
		// Title and report are built by static methods because they are super() arguments. Both
		// are fixed at construction, so a later Look-and-Feel change does not update them.
		super(parent, _generateUiDefaultTitle(getParentLocaleProvider(parent).getLocale()), _generateUiDefaultsReport());
	}
	
	/**
	 * Instantiates a new Java UI defaults dialog.
	 * @param parent the parent dialog
	 */
	public JpxUiDefaultsDialog(Dialog parent) {
		super(parent, _generateUiDefaultTitle(getParentLocaleProvider(parent).getLocale()), _generateUiDefaultsReport());
	}
	
	
	private static String _generateUiDefaultTitle(Locale forLocale) {
		return JpxInternalResourceFactory.getStringResource(forLocale, "UiDefaultsDialog.Title")
				+ " ["
				+ UIManager.getLookAndFeel().getName()
				+ "]";
	}
	
	private static String _generateUiDefaultsReport() {
		StringBuilder sb = new StringBuilder();
		UIDefaults systemDefaults = UIManager.getDefaults();
		UIDefaults lookAndFeelDefaults = UIManager.getLookAndFeel().getDefaults();
		
		// Sorting defaults keys.
		HashSet<Object> defaultsKeys = new HashSet<Object>(systemDefaults.keySet());
		// Merging the key sets of both tables lists each key once.
		defaultsKeys.addAll(lookAndFeelDefaults.keySet());
		Object[] keys = defaultsKeys.toArray(new Object[0]);
		// Sorted case-insensitively on String.valueOf because keys need not be Strings. Keys that
		// differ only in case keep their arbitrary HashSet order.
		Arrays.sort(
				keys,
				new Comparator<Object>() {
					@Override
					public int compare(Object o1, Object o2) {
						String s1 = String.valueOf(o1);
						String s2 = String.valueOf(o2);
						return s1.compareToIgnoreCase(s2);
					}
				}
			);
		for(Object key : keys) {
			// UIManager's value, resolved with the application's overrides first, takes precedence;
			// the Look-and-Feel table only fills in keys that UIManager has no value for.
			Object value = systemDefaults.get(key);
			if (value == null) {
				value = lookAndFeelDefaults.get(key);
			}
			sb.append(String.valueOf(key));
			sb.append('=');
			sb.append(String.valueOf(value));
			sb.append('\n');
		}
		
		return sb.toString();
	}
}
