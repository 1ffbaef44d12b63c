package org.lorbevik.jpx.dynaload;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandlerFactory;
import java.util.HashSet;
import java.util.Vector;

import org.lorbevik.jpx.util.JpxContract;

/**
 * A class loader for plugins that first searches its own paths, then its dependency class loaders
 * and finally its parent class loader.
 */
public class JpxPluginClassLoader extends URLClassLoader {
    //############
    //### Construction
    //############

    /**
     * Creates a new {@linkplain JpxPluginClassLoader} instance with the system class loader as its
     * parent class loader and an empty collection of default list of paths.
     */
    public JpxPluginClassLoader() {
        super(new URL[0]);
        _finishConstruction();
    }
    
    /**
     * Creates a new {@linkplain JpxPluginClassLoader} instance with the system class loader as its
     * parent class loader and the given collection of default list of paths.
     */
    public JpxPluginClassLoader(URL[] urls) {
        super(urls);
        _finishConstruction();
    }

    /**
     * Creates a new {@linkplain JpxPluginClassLoader} instance with the given class loader as its
     * parent class loader and the given collection of default list of paths.
     */
    public JpxPluginClassLoader(URL[] urls, ClassLoader parent) {
        super(urls, parent);
        _finishConstruction();
    }

    /**
     * Creates a new {@linkplain JpxPluginClassLoader} instance with the given class loader as its
     * parent class loader and the given collection of default list of paths.
     */
    public JpxPluginClassLoader(URL[] urls, ClassLoader parent, URLStreamHandlerFactory factory) {
        super(urls, parent, factory);
        _finishConstruction();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized Class<?> loadClass(String name) throws ClassNotFoundException {
        // Synchronized, so two threads cannot both define the same class.
        Class<?> loadedClass = this.findLoadedClass(name);
        if (loadedClass != null) {
            return loadedClass;
        }
        try {
            loadedClass = this.findClass(name);
            if (loadedClass != null) {
                return loadedClass;
            }
        } catch (ClassNotFoundException ex) {
            // do nothing
        }
        // A dependency loader that is itself a plugin loader may in turn search its dependencies;
        // a cycle between loaders would recurse without end.
        for (ClassLoader dependencyClassLoader: _dependencyClassLoaders) {
            try {
                loadedClass = dependencyClassLoader.loadClass(name);
                if (loadedClass != null) {
                    return loadedClass;
                }
            } catch (ClassNotFoundException ex) {
                // do nothing
            }
        }
        return super.loadClass(name);
    }
    
    /**
     * Adds the specified file to this class loader's search path,
     * unless it is already a member of the class path.
     */
    public void addFile(String path) {
        JpxContract.ensureParameter(path != null, "path");
        if (!_isClasspathMember(path)) {
            File file = new File(path).getAbsoluteFile();
            if (file.isFile()) {
                try {
                    _addURL(file.toURI().toURL());
                } catch (MalformedURLException ex) {
                    // Do nothing
                }
            }
        }
    }
    
    /**
     * Adds the specified file to this class loader's search path,
     * unless it is already a member of the class path.
     */
    public void addFile(File file) {
        JpxContract.ensureParameter(file != null, "file");
        this.addFile(file.toString());
    }
    
    /**
     * Adds the specified directory to this URLClassLoader's search path.
     */
    public void addDirectory(String path) {
        JpxContract.ensureParameter(path != null, "path");
        String effectivePath = path;
        if (!_isClasspathMember(effectivePath)) {
            // The trailing slash is added before the absolute file is taken; File normalizes it
            // away, and toURI then appends a slash for existing directories.
            if (!effectivePath.endsWith("/")) {
                effectivePath += '/';
            }
            File file = new File(effectivePath).getAbsoluteFile();
            if (file.isDirectory()) {
                try {
                    _addURL(file.toURI().toURL());
                } catch (MalformedURLException ex) {
                    // Do nothing
                }
            }
        }
    }
    
    /**
     * Adds the specified directory to this URLClassLoader's search path.
     *
     * @param file the directory to add to the search path.
     */
    public void addDirectory(File file) {
        JpxContract.ensureParameter(file != null, "file");
        this.addDirectory(file.toString());
    }
    
    /**
     * Adds a dependency to the given class loader.
     */
    public void addDependencyClassLoader(ClassLoader dependencyClassLoader) {
        JpxContract.ensureParameter(dependencyClassLoader != null, "dependencyClassLoader");
        // Duplicates are ignored, so each dependency is searched once and in first-added order.
        if (!_dependencyClassLoaders.contains(dependencyClassLoader)) {
            _dependencyClassLoaders.add(dependencyClassLoader);
        }
    }
    
    //############
    //### Auxiliary Methods
    //############
    
    private void _finishConstruction() {
        // Called from every constructor, since these fields are not initialized at declaration and
        // would be null otherwise.
        _addedUrls = new HashSet<URL>();
        _dependencyClassLoaders = new Vector<ClassLoader>();
    }
    
    /**
     * Tracks added URLs so the same URL is never appended twice to the search path.
     */
    private void _addURL(URL url) {
        if (!_addedUrls.contains(url)) {
            _addedUrls.add(url);
            this.addURL(url);
        }
    }
    
    private HashSet<URL> _addedUrls;
    private Vector<ClassLoader> _dependencyClassLoaders;
    
    /**
     * Compares absolute files, so relative and absolute spellings of the same path match; no other
     * path normalization is done.
     */
    private static boolean _isClasspathMember(String path) {
        File target = new File(path).getAbsoluteFile();
        for (String classPathElement: System.getProperty("java.class.path").split(System.getProperty("path.separator"))) {
            File element = new File(classPathElement).getAbsoluteFile();
            if (target.equals(element)) {
                return true;
            }
        }
        return false;
    }
}
