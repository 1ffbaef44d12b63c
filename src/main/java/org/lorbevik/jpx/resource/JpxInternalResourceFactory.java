package org.lorbevik.jpx.resource;

import java.util.Locale;

/**
 * Internal resource factory for common strings needed in the JPX library such
 * as open source licenses, button text and other strings which are common
 * across multiple dialogs.
 */
public final class JpxInternalResourceFactory extends JpxBundleResourceFactory {

    /**
     * Open source license - GPL v1.
     */
    public static final String GNU_GPL_1_LICENSE_TITLE = "License.GPL-1.Title";
    /**
     * Open source license - GPL v1.
     */
    public static final String GNU_GPL_1_LICENSE_HTML = "License.GPL-1.Html";
    /**
     * Open source license - GPL v1.
     */
    public static final String GNU_GPL_1_LICENSE_TEXT = "License.GPL-1.Text";

    /**
     * Open source license - GPL v2.
     */
    public static final String GNU_GPL_2_LICENSE_TITLE = "License.GPL-2.Title";
    /**
     * Open source license - GPL v2.
     */
    public static final String GNU_GPL_2_LICENSE_HTML = "License.GPL-2.Html";
    /**
     * Open source license - GPL v2.
     */
    public static final String GNU_GPL_2_LICENSE_TEXT = "License.GPL-2.Text";

    /**
     * Open source license - GPL v3.
     */
    public static final String GNU_GPL_3_LICENSE_TITLE = "License.GPL-3.Title";
    /**
     * Open source license - GPL v3.
     */
    public static final String GNU_GPL_3_LICENSE_HTML = "License.GPL-3.Html";
    /**
     * Open source license - GPL v3.
     */
    public static final String GNU_GPL_3_LICENSE_TEXT = "License.GPL-3.Text";

    /**
     * Open source license - LGPL v2.0.
     */
    public static final String GNU_LGPL_2_0_LICENSE_TITLE = "License.LGPL-2.0.Title";
    /**
     * Open source license - LGPL v2.0.
     */
    public static final String GNU_LGPL_2_0_LICENSE_HTML = "License.LGPL-2.0.Html";
    /**
     * Open source license - LGPL v2.0.
     */
    public static final String GNU_LGPL_2_0_LICENSE_TEXT = "License.LGPL-2.0.Text";

    /**
     * Open source license - LGPL v2.1.
     */
    public static final String GNU_LGPL_2_1_LICENSE_TITLE = "License.LGPL-2.1.Title";
    /**
     * Open source license - LGPL v2.1.
     */
    public static final String GNU_LGPL_2_1_LICENSE_HTML = "License.LGPL-2.1.Html";
    /**
     * Open source license - LGPL v2.1.
     */
    public static final String GNU_LGPL_2_1_LICENSE_TEXT = "License.LGPL-2.1.Text";

    /**
     * Open source license - LGPL v3.
     */
    public static final String GNU_LGPL_3_LICENSE_TITLE = "License.LGPL-3.Title";
    /**
     * Open source license - LGPL v3.
     */
    public static final String GNU_LGPL_3_LICENSE_HTML = "License.LGPL-3.Html";
    /**
     * Open source license - LGPL v3.
     */
    public static final String GNU_LGPL_3_LICENSE_TEXT = "License.LGPL-3.Text";

    /**
     * Text for OK button.
     */
    public static final String DIALOG_BUTTON_OK = "DialogButton.OK";
    /**
     * Text for Cancel button.
     */
    public static final String DIALOG_BUTTON_CANCEL = "DialogButton.Cancel";
    /**
     * Text for Yes button.
     */
    public static final String DIALOG_BUTTON_YES = "DialogButton.Yes";
    /**
     * Text for No button.
     */
    public static final String DIALOG_BUTTON_NO = "DialogButton.No";
    /**
     * Text for Close button.
     */
    public static final String DIALOG_BUTTON_CLOSE = "DialogButton.Close";

    /**
     * Unit name for bytes file size.
     */
    public static final String SIZE_UNIT_BYTES = "SizeUnits.Bytes";

    /**
     * Unit name for kilobytes file size.
     */
    public static final String SIZE_UNIT_KILOBYTES = "SizeUnits.KiloBytes";

    /**
     * Unit name for megabytes file size.
     */
    public static final String SIZE_UNIT_MEGABYTES = "SizeUnits.MegaBytes";

    /**
     * Unit name for gigabytes file size.
     */
    public static final String SIZE_UNIT_GIGABYTES = "SizeUnits.GigaBytes";

    /**
     * The instance is created lazily and guarded by the synchronized getInstance.
     */
    private static JpxInternalResourceFactory _instance = null;

    private JpxInternalResourceFactory() {
        // Base name of the bundle that holds the license texts, button labels and size units named
        // by the key constants.
        super("org.lorbevik.jpx.resource.data.ResourceData");
    }

    /**
     * Obtain the JPX internal resource factory.
     *
     * @return The JPX internal resource factory.
     */
    public static synchronized JpxInternalResourceFactory getInstance() {
        if (_instance == null) {
            // Construction scans every available locale for bundle resources, so the first call is
            // slow.
            _instance = new JpxInternalResourceFactory();
        }
        return _instance;
    }

    /**
     * Convenience method to get a string resource using the internal resource factory.
     *
     * @param forLocale Locale for which the resource is required.
     * @param key Resource key to obtain.
     * @param parameters Parameters for the string, passed to <CODE>MessageFormat.format()</CODE>.
     * @return Requested String resource.
     */
    public static String getStringResource(final Locale forLocale, final String key, final Object... parameters) {
        // With no parameters the raw string is returned, so MessageFormat quoting rules apply only
        // when parameters are given.
        return JpxInternalResourceFactory.getInstance().getString(forLocale, key, parameters);
    }

}
