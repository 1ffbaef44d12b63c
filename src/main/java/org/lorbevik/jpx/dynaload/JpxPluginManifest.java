package org.lorbevik.jpx.dynaload;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.Locale;

import org.lorbevik.jpx.util.JpxContract;
import org.lorbevik.jpx.util.JpxLocaleHelpers;
import org.lorbevik.jpx.util.JpxLocalizableString;
import org.lorbevik.jpx.util.JpxProperties;
import org.lorbevik.jpx.util.JpxVector;

/**
 * Plugin manifest contains information related to plug-in resources, including name, version, plug-in class name, required plug-ins and
 * extension points, and extension points defined by the plug-in.
 */
public final class JpxPluginManifest {

    /**
     * location is the directory or JAR file the manifest was found in and is not checked; only
     * properties must be non-null. Any failure below throws before the object is complete.
     */
    JpxPluginManifest(File location, JpxProperties properties) throws IOException {
        JpxContract.ensureParameter(properties != null, "properties");

        //  Save parameters.
        this.location = location;
        this.properties = properties;

        //  Find plugin name.
        String nameString = properties.getProperty("plugin.name");
        // The name is the key of the manager's loaded-plugin map, so of several manifests sharing
        // a name only the first that loads in newest-version order is kept.
        if (nameString == null) {
            throw new IOException("Plugin name is not specified in manifest");
        }
        name = nameString;

        //  Find plugin display name.
        String displayNameString = properties.getProperty("plugin.display.name");
        if (displayNameString == null) {
            throw new IOException("Plugin display name not specified in manifest");
        }
        displayName = new JpxLocalizableString(displayNameString);

        //  Check for plugin display name which is locale-specific.
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith("plugin.display.name[") && key.endsWith("]")) {
                // 20 is the length of "plugin.display.name[", so a key "plugin.display.name[de]"
                // yields the locale string "de"; the unbracketed value stays the default text.
                String localeString = key.substring(20, key.length() - 1);
                Locale locale = JpxLocaleHelpers.fromString(localeString);
                displayName.put(locale, properties.getProperty(key));
            }
        }
        displayName.seal();

        //  Find plugin version.
        String versionString = properties.getProperty("plugin.version");
        if (versionString == null) {
            throw new IOException("Plugin version is not specified in manifest");
        }
        // Wrapping ParseException keeps a single IOException failure path for the caller; the
        // parsed version is what the manager sorts candidates by, newest first.
        try {
            version = JpxVersion._fromString(versionString);
        }
        catch (ParseException ex) {
            throw new IOException("Plugin version '" + versionString + "' is invalid");
        }

        //  Find plugin copyright.
        String copyrightString = properties.getProperty("plugin.copyright");
        if (copyrightString == null) {
            throw new IOException("Plugin copyright not specified in manifest");
        }
        copyright = new JpxLocalizableString(copyrightString);

        //  Check for plugin copyright which is locale-specific.
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith("plugin.copyright[") && key.endsWith("]")) {
                String localeString = key.substring(17, key.length() - 1);
                Locale locale = JpxLocaleHelpers.fromString(localeString);
                copyright.put(locale, properties.getProperty(key));
            }
        }
        copyright.seal();

        //  Find plugin class name.
        String classNameString = properties.getProperty("plugin.class");
        // The class is loaded later through the plugin's own class loader and needs a public
        // constructor taking a ClassLoader and a JpxPluginManifest.
        if (classNameString == null) {
            throw new IOException("Plugin class is not specified in manifest");
        }
        pluginClassName = classNameString;

        //  Find list of defined extension points.
        definedExtensionPoints = new JpxVector<JpxExtensionPoint>();
        for (String key : properties.stringPropertyNames()) {
            // Only the bracketed key shape is tested; the text inside the brackets is ignored and
            // each value is parsed on its own, so any number of entries may be listed. If any name
            // here is already registered, the manager does not load the plugin.
            if (key.startsWith("plugin.extension.point[") && key.endsWith("]")) {
                String s = properties.getProperty(key);
                try {
                    JpxExtensionPoint extensionPoint = JpxExtensionPoint._fromString(s);
                    definedExtensionPoints.add(extensionPoint);
                }
                catch (ParseException ex) {
                    throw new IOException("Extension point specification '" + s + "' is invalid");
                }
            }
        }
        definedExtensionPoints.seal();

        //  Find list of required extension points.
        requiredExtensionPoints = new JpxVector<JpxExtensionPointDependency>();
        for (String key : properties.stringPropertyNames()) {
            // Each entry names an extension point that must already be registered, with an equal
            // or compatible version when one is given, before the manager loads this plugin.
            if (key.startsWith("plugin.required.extension.point[") && key.endsWith("]")) {
                String s = properties.getProperty(key);
                try {
                    JpxExtensionPointDependency requiredExtensionPoint = JpxExtensionPointDependency._fromString(s);
                    requiredExtensionPoints.add(requiredExtensionPoint);
                }
                catch (ParseException ex) {
                    throw new IOException("Extension point dependency specification '" + s + "' is invalid");
                }
            }
        }
        requiredExtensionPoints.seal();

        //  Find list of required plugins.
        requiredPlugins = new JpxVector<JpxPluginDependency>();
        for (String key : properties.stringPropertyNames()) {
            // Each entry names a plugin that must already be loaded, within the required version
            // set when one is given; the manager keeps retrying candidates so dependencies can
            // load first.
            if (key.startsWith("plugin.required.plugin[") && key.endsWith("]")) {
                String s = properties.getProperty(key);
                try {
                    JpxPluginDependency requiredPlugin = JpxPluginDependency._fromString(s);
                    requiredPlugins.add(requiredPlugin);
                }
                catch (ParseException ex) {
                    throw new IOException("Plugin dependency specification '" + s + "' is invalid");
                }
            }
        }
        requiredPlugins.seal();
    }

    static JpxPluginManifest _readManifest(File location, InputStream is) throws IOException {
        assert is != null;

        //  Read properties from input stream.
        InputStreamReader isr = new InputStreamReader(is, "UTF-8");
        JpxProperties properties = new JpxProperties();
        properties.load(isr);
        isr.close();

        //  Create plugin manifest object.
        return new JpxPluginManifest(location, properties);
    }

    //  Plugin location.
    public final File location;

    //  Manifest properties.
    public final JpxProperties properties;

    //  Plugin name.
    public final String name;

    //  Plugin display name.
    public final JpxLocalizableString displayName;

    //  Plugin version.
    public final JpxVersion version;

    //  Plugin copyright.
    public final JpxLocalizableString copyright;

    //  Plugin class name.
    public final String pluginClassName;

    //  List of extension points defined by the plug-in.
    public final JpxVector<JpxExtensionPoint> definedExtensionPoints;

    //  List of plugin dependencies.
    public final JpxVector<JpxPluginDependency> requiredPlugins;

    //  List of extension point dependencies.
    public final JpxVector<JpxExtensionPointDependency> requiredExtensionPoints;
}
