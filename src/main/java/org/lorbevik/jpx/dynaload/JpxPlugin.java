package org.lorbevik.jpx.dynaload;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.lorbevik.jpx.util.JpxContract;

/**
 * Base class of a plugin. It provides access to the plugin's code.
 *
 * <p>It is often necessary to enumerate all the classes defined in a plugin. To facilitate this,
 * each plugin is tied to a class loader and a manifest whose location is scanned for classes.</p>
 *
 * <p>The client application must subclass this class for its own plugins.</p>
 */
public abstract class JpxPlugin {

    /**
     * Create a new plugin with the given manifest instance.
     *
     * @param classLoader the class loader to use.
     * @param manifest the plugin manifest of this plugin.
     * @precondition <i>classLoader</i> != <b>null</b>.
     * @precondition <i>manifest</i> != <b>null</b>.
     */
    protected JpxPlugin(ClassLoader classLoader, JpxPluginManifest manifest) {
        JpxContract.ensureParameter(classLoader != null, "classLoader");
        JpxContract.ensureParameter(manifest != null, "manifest");
        this.classLoader = classLoader;
        this.manifest = manifest;
    }
    //############
    //### Initialization and Cleanup
    //############

    public abstract void init();

    public final ClassLoader classLoader;
    public final JpxPluginManifest manifest;
    /**
     * The scan runs once and is cached; callers receive a fresh copy so they cannot change the
     * cache. Concurrent first calls are not synchronized.
     */
    public final Collection<Class<?>> getDefinedClasses() {
        if (_definedClasses == null) {
            _definedClasses = new HashSet<Class<?>>();
            if (manifest.location.isDirectory()) {
                _scanDirectoryForDefinedClasses(manifest.location, "");
            } else {
                _scanJarFileForDefinedClasses(manifest.location);
            }
        }
        return new HashSet<Class<?>>(_definedClasses);
    }
    @SuppressWarnings("UseOfObsoleteCollectionType")
    public final <T> Collection<Class<T>> getDefinedClasses(Class<T> clazz) {
        Vector<Class<T>> result = new Vector<Class<T>>();
        // The raw cast is needed to view the Class<?> set as Class<T>; only classes assignable to
        // clazz are kept, so the view holds for the returned elements.
        for (@SuppressWarnings("unchecked") Class<T> candidateClass: (Collection<Class<T>>)(Collection)getDefinedClasses()) {
            if (clazz.isAssignableFrom(candidateClass)) {
                result.add(candidateClass);
            }
        }
        return result;
    }
    //############
    //### Auxiliary Methods
    //############
    
    private HashSet<Class<?>> _definedClasses = null;
    
    /**
     * Each directory level adds its name and a dot to the prefix, so com/x/A.class becomes
     * com.x.A; classes that fail to load are left out silently.
     */
    private void _scanDirectoryForDefinedClasses(File directory, String packagePrefix) {
        // list() returns null when the directory cannot be read, which would throw here.
        for (String childName: directory.list()) {
            File child = new File(directory, childName);
            if (child.isDirectory()) {
                String childPackagePrefix = packagePrefix + childName + '.';
                _scanDirectoryForDefinedClasses(child, childPackagePrefix);
            } else if (childName.endsWith(".class")) {
                String ownClassName = childName.substring(0, childName.length() - 6);
                String className = packagePrefix + ownClassName;
                try {
                    // Loaded without initialization so static initializers of scanned classes do
                    // not run.
                    _definedClasses.add(Class.forName(className, false, classLoader));
                } catch (Throwable ex) {
                    // Do nothing
                }
            }
        }
    }
    
    /**
     * A jar that cannot be opened or read yields whatever classes were collected so far, possibly
     * none.
     */
    private void _scanJarFileForDefinedClasses(File file) {
        JarFile jar = null;
        try {
            jar = new JarFile(file);
            Enumeration<JarEntry> entries = jar.entries();
            while (entries.hasMoreElements()) {
                JarEntry jarEntry = entries.nextElement();
                if ((!jarEntry.isDirectory()) && jarEntry.getName().endsWith(".class")) {
                    String className = jarEntry.getName();
                    // Strips the six characters of ".class" and turns entry path separators into
                    // package dots.
                    className = className.substring(0, className.length() - 6).replace('/', '.');
                    try {
                        _definedClasses.add(Class.forName(className, false, classLoader));
                    } catch (Throwable ex) {
                        // Ignore
                    }
                }
            }
        } catch (Throwable ex) {
            // Do nothing
        } finally {
            if (jar != null) {
                try {
                    jar.close();
                } catch (IOException ex) {
                    // Do nothing
                }
            }
        }
    }
}
