package org.lorbevik.jpx.dynaload;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.lorbevik.jpx.util.JpxContract;

/**
 * JpxPluginManager provides means to load plug-ins (see {@link JpxPlugin}) into Java application.
 */
public class JpxPluginManager {

    /**
     * Pairs a parsed manifest with the class loader that will load that plugin's classes. Ordering
     * is by manifest version only, so candidates with different names but equal versions compare
     * as equal.
     */
    static final class _CandidatePlugin implements Comparable<_CandidatePlugin> {

        _CandidatePlugin(JpxPluginManifest manifest, JpxPluginClassLoader classLoader) {
            _manifest = manifest;
            _classLoader = classLoader;
        }

        @Override
        public int compareTo(_CandidatePlugin other) {
            // Negated so that Collections.sort puts the highest version first; when two candidates
            // share a name, the newer one is tried first and the older one is then rejected
            // because the name is already in the plugin map.
            return -this._manifest.version.compareTo(other._manifest.version);
        }

        final JpxPluginManifest _manifest;
        final JpxPluginClassLoader _classLoader;

        //  Set once the plugin failed to load or initialize, so it is not tried again.
        boolean _discarded = false;

    };

    /**
     * Create a plug-in manager.
     * 
     * @param pluginManifestFileName Name of the plug-in manifest file to look for
     */
    public JpxPluginManager(String pluginManifestFileName) {
        JpxContract.ensureParameter(pluginManifestFileName != null, "pluginManifestFileName");
        _pluginManifestFileName = pluginManifestFileName;
    }

    /**
     * Get the location of JAR file (or the directory containing application's classes), which was used to start this application instance.
     * 
     * @return Directory containing application classes.
     */
    public static synchronized String getStartupDirectoryPath() {
        // Computed once and cached. The method is synchronized so concurrent first callers agree
        // on a single value.
        if (_startupDirectoryPath == null) {

            //  Try to find top-level class.
            for (StackTraceElement stackTraceElement : Thread.currentThread().getStackTrace()) {
                // Class.forName and the location lookup may throw for classes that cannot be
                // loaded here.
                try {
                    String className = stackTraceElement.getClassName();
                    String methodName = stackTraceElement.getMethodName();
                    // The first frame of a method named "main" whose class has a locatable origin
                    // wins. Failures for a frame are swallowed, so the next frame is tried.
                    if (methodName.equals("main")) {
                        Class<?> clazz = Class.forName(className);
                        _startupDirectoryPath = _findClassLocation(clazz);
                        if (_startupDirectoryPath != null) {
                            break;
                        }
                    }
                } catch (Throwable ex) {
                }
            }

            //  If main() class has not been found, try to use this class to get startup directory.
            if (_startupDirectoryPath == null) {
                _startupDirectoryPath = _findClassLocation(JpxPluginManager.class);
            }

            //  Another attempt - if everything else fails, use user's home directory.
            if (_startupDirectoryPath == null) {
                _startupDirectoryPath = System.getProperty("user.home");

                //  If user's home directory is not available, use current directory.
                if (_startupDirectoryPath == null) {
                    _startupDirectoryPath = new File(".").getAbsolutePath();
                }
            }
        }
        return _startupDirectoryPath;
    }

    /**
     * Get the startup directory path.
     * 
     * @return Directory containing application classes.
     */
    public static synchronized File getStartupDirectory() {
        if (_startupDirectory == null) {
            _startupDirectory = new File(getStartupDirectoryPath());
        }
        return _startupDirectory;
    }

    /**
     * Get all registered plugin progress listeners (see {@link JpxPluginProgressListener} for details).
     * 
     * @return Plugin progress listeners array.
     */
    public JpxPluginProgressListener[] getPluginProgressListeners() {
        return _pluginProgressListeners.toArray(new JpxPluginProgressListener[0]);
    }

    /**
     * Add a plugin progress listener (see {@link JpxPluginProgressListener} for details).
     * 
     * @param listener Plugin progress listener to add
     */
    public void addPluginProgressListener(JpxPluginProgressListener listener) {
        JpxContract.ensureParameter(listener != null, "listener");
        _pluginProgressListeners.add(listener);
    }

    /**
     * Remove a plugin progress listener (see {@link JpxPluginProgressListener} for details).
     * 
     * @param listener Plugin progress listener to remove
     */
    public void removePluginProgressListener(JpxPluginProgressListener listener) {
        JpxContract.ensureParameter(listener != null, "listener");
        _pluginProgressListeners.remove(listener);
    }

    /**
     * Add a directory to plug-in directories to search for plug-ins to load.
     * 
     * @param path Path (relative or absolute) to the directory to search for plug-ins
     */
    public void addPluginDirectory(String path) {
        JpxContract.ensureParameter(path != null, "path");
        addPluginDirectory(new File(path).getAbsoluteFile());
    }

    /**
     * Add a directory to plug-in directories to search for plug-ins to load.
     * 
     * @param file Directory to search for plug-ins
     */
    public void addPluginDirectory(File file) {
        JpxContract.ensureParameter(file != null, "file");

        //  If it's not a directory, ignore.
        if (!file.isDirectory()) {
            return;
        }

        //  Check if we have already have this directory in the list.
        if (_pluginDirectories.contains(file)) {
            return;
        }

        //  Add to directories to scan.
        _pluginDirectories.add(file);
    }

    /**
     * Add a JAR file to plug-in JAR files to from which try to load plug-ins.
     * 
     * @param path Path (relative or absolute) to the JAR file to try to get plug-ins from
     */
    public void addPluginJarFile(String path) {
        JpxContract.ensureParameter(path != null, "path");
        addPluginJarFile(new File(path).getAbsoluteFile());
    }

    /**
     * Add a JAR file to plug-in JAR files to from which try to load plug-ins.
     * 
     * @param file JAR file to try to load plug-ins from
     */
    public void addPluginJarFile(File file) {
        JpxContract.ensureParameter(file != null, "file");

        //  If it's not a file, ignore.
        if (!file.isFile() || !file.toString().endsWith(".jar")) {
            return;
        }

        //  Check if we have already have this JAR file in the list.
        if (_pluginJarFiles.contains(file)) {
            return;
        }

        //  Add to JAR files to scan.
        _pluginJarFiles.add(file);
    }

    /**
     * Scan application's class path for plug-ins.
     */
    public void addPluginsFromClasspath() {

        //  Scan the class path.
        for (String classPathElement : System.getProperty("java.class.path").split(System.getProperty("path.separator"))) {
            File file = new File(classPathElement).getAbsoluteFile();

            //  If it's a class directory.
            if (file.isDirectory()) {
                addPluginDirectory(file);
            }

            //  If it's a JAR file.
            else if (file.isFile() && file.toString().endsWith(".jar")) {
                addPluginJarFile(file);
            }
        }
    }

    /**
     * Try to load the plug-ins and register them in the application.
     */
    public void loadPlugins() {
        try {
            // The finally block guarantees that end notification pairs with begin, even when
            // scanning or loading throws.
            _beginProgressTracking();

            //  HashSets to store scanned directories and JAR files (not to scan the same directories or files multiple times).
            _scannedDirectories = new HashSet<>();
            _scannedJarFiles = new HashSet<>();

            //  Vector to store plugin candidates.
            _candidatePlugins = new Vector<>();

            //  Scan all directories.
            for (File directory : _pluginDirectories) {
                _scanDirectoryForPlugins(directory);
            }

            //  Scan all JAR files.
            for (File jarFile : _pluginJarFiles) {
                _scanJarFileForPlugins(jarFile);
            }

            //  Sort candidates according to plugin version (newest first).
            Collections.sort(_candidatePlugins);

            //  Try to load plug-in candidates.
            _loadPlugins();
        }

        finally {
            _endProgressTracking();
        }
    }

    /**
     * Define global application extension point.
     * 
     * @param name Name of the extension point
     * @param version Version of the extension point
     * @return On success, function returns JpxExtensionPoint representing defined extension point.
     * @return On failure, function returns null.
     */
    public JpxExtensionPoint defineApplicationExtensionPoint(String name, JpxVersion version) {
        JpxContract.ensureParameter(name != null, "name");
        JpxContract.ensureParameter(version != null && version.isFullySpecified(), "version");
        return _registerExtensionPoint(new JpxExtensionPoint(name, version, null));
    }

    /**
     * Define global application extension point.
     * 
     * @param name Name of the extension point
     * @param version Version of the extension point
     * @param compatibleVersions Versions which are compatible with version parameter.
     */
    public JpxExtensionPoint defineApplicationExtensionPoint(String name, JpxVersion version, JpxVersionSet compatibleVersions) {
        JpxContract.ensureParameter(name != null, "name");
        JpxContract.ensureParameter(version != null && version.isFullySpecified(), "version");
        JpxContract.ensureParameter(compatibleVersions != null, "compatibleVersions");
        return _registerExtensionPoint(new JpxExtensionPoint(name, version, compatibleVersions));
    }

    /**
     * Get list of all loaded plugins.
     * 
     * @return Array of JpxPlugin objects representing registered and initialized plug-ins.
     */
    public static synchronized JpxPlugin[] getLoadedPlugins() {
        return _pluginMap.values().toArray(new JpxPlugin[0]);
    }

    //  Path to the startup directory.
    private static String _startupDirectoryPath = null;

    //  Startup directory.
    private static File _startupDirectory = null;

    //  Registered plugin progress listeners.
    private Vector<JpxPluginProgressListener> _pluginProgressListeners = new Vector<>();

    //  Manifest file name for plugins.
    private String _pluginManifestFileName;

    //  List of directories to scan for plugins.
    private Vector<File> _pluginDirectories = new Vector<>();

    //  List of JAR files to scan for plugins.
    private Vector<File> _pluginJarFiles = new Vector<>();

    //  Set of scanned directories (not to scan multiple times).
    private HashSet<File> _scannedDirectories;

    //  Set of scanned JAR files (not to scan multiple times).
    private HashSet<File> _scannedJarFiles;

    //  List of candidate plugins (we need this after scanning is complete to try to load plug-ins multiple times trying to resolve cross dependencies).
    private Vector<_CandidatePlugin> _candidatePlugins;

    //  Map of loaded plugins.
    private static HashMap<String, JpxPlugin> _pluginMap = new HashMap<>();

    //  Map of defined extension points.
    private static HashMap<String, JpxExtensionPoint> _extensionPointMap = new HashMap<>();

    //  Locate directory from which we can load the specified class.
    private static String _findClassLocation(Class<?> clazz) {
        ClassLoader classLoader = clazz.getClassLoader();
        // Classes from the bootstrap loader have no loader, so no location can be found.
        if (classLoader == null) {
            return null;
        }
        String resourceName = clazz.getName().replace(".", "/") + ".class";
        URL url = classLoader.getResource(resourceName);
        if (url == null) {
            return null;
        }
        // Decodes percent-escapes such as %20 so that paths containing spaces map to real files; a
        // plus sign is kept as it is, since in a URL path it does not stand for a space.
        String urlString = URLDecoder.decode(url.toString().replace("+", "%2B"));
        if (!urlString.endsWith(resourceName)) {
            return null;
        }
        // Strips the class resource path, leaving the container URL. For a JAR this is
        // "jar:file:/a/b.jar!/", for a directory "file:/a/classes/".
        urlString = urlString.substring(0, urlString.length() - resourceName.length());

        //  If this is from a JAR file.
        if (urlString.startsWith("jar:file:") && urlString.endsWith("!/")) {
            String jarFileName = urlString.substring("jar:file:".length(), urlString.length() - "!/".length());
            File file = new File(jarFileName).getAbsoluteFile();
            if (file.isFile()) {
                // For a JAR, the directory that contains the JAR is returned, not the JAR itself.
                return file.getParent();
            }
        }

        //  If this is from a directory.
        else if (urlString.startsWith("file:")) {
            File file = new File(urlString.substring("file:".length())).getAbsoluteFile();
            if (file.isDirectory()) {
                return file.toString();
            }
        }

        //  Unparseable URL.
        return null;
    }

    //  Notify registered listeners that plugin loading has begun.
    private void _beginProgressTracking() {
        for (JpxPluginProgressListener progressListener : _pluginProgressListeners) {
            try {
                progressListener.onBeginPluginLoading();
            }

            //  Ignore any exception.
            catch (Throwable ex) {
            }
        }
    }

    //  Notify registered listeners that plugin loading has ended.
    private void _endProgressTracking() {
        for (JpxPluginProgressListener progressListener : _pluginProgressListeners) {
            try {
                progressListener.onEndPluginLoading();
            }

            //  Ignore any exception.
            catch (Throwable ex) {
            }
        }
    }

    //  Notify registered listeners that plugin scanning has progressed.
    private void _progressTracking(JpxPluginProgressListener.Stage stage, String context) {
        for (JpxPluginProgressListener progressListener : _pluginProgressListeners) {
            try {
                progressListener.onPluginLoading(stage, context);
            }

            //  Ignore any exception.
            catch (Throwable ex) {
            }
        }
    }

    private void _scanDirectoryForPlugins(File directory) {

        //  Don't scan directories that have already been scanned.
        if (_scannedDirectories.contains(directory)) {
            return;
        }
        _scannedDirectories.add(directory);
        // The directory is marked scanned before recursing, which keeps symlink cycles from
        // recursing forever.
        _progressTracking(JpxPluginProgressListener.Stage.SCANNING, directory.getAbsolutePath());

        //  Scan directory for plug-ins; one that cannot be listed holds none.
        File[] children = directory.listFiles();
        for (File child : (children != null) ? children : new File[0]) {

            //  If it's file.
            if (child.isFile()) {

                //  Test if it is a plug-in manifest.
                if (child.getName().equals(_pluginManifestFileName)) {
                    _progressTracking(JpxPluginProgressListener.Stage.LOADING, child.getAbsolutePath());
                    FileInputStream fis = null;
                    JpxPluginManifest pluginManifest = null;
                    try {
                        fis = new FileInputStream(child);
                        pluginManifest = JpxPluginManifest._readManifest(directory, fis);
                    }

                    //  Skip manifests which we failed to read.
                    catch (IOException ex) {
                        // The continue skips this manifest, but the finally block still closes the
                        // stream first.
                        continue;
                    }

                    //  Close input stream.
                    finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            }

                            //  Ignore exception when closing input stream.
                            catch (IOException ex) {
                            }
                        }
                    }

                    //  Create class loader.
                    JpxPluginClassLoader classLoader = new JpxPluginClassLoader();
                    // The class loader is rooted at the manifest's directory, so plugin classes
                    // resolve relative to where the manifest sits.
                    classLoader.addDirectory(directory);

                    //  Add to collection of candidates.
                    _candidatePlugins.add(new _CandidatePlugin(pluginManifest, classLoader));
                }

                //  Test if it is a JAR file.
                else if (child.getName().endsWith(".jar")) {
                    _scanJarFileForPlugins(child);
                }
            }

            //  If it is a directory.
            if (child.isDirectory()) {
                // Subdirectories are scanned recursively, so a manifest anywhere under the
                // directory is picked up, each with its own loader.
                _scanDirectoryForPlugins(child);
            }
        }
    }

    private void _scanJarFileForPlugins(File jarFile) {

        //  Don't scan JAR files that have already been scanned.
        if (_scannedJarFiles.contains(jarFile)) {
            return;
        }
        _scannedJarFiles.add(jarFile);

        //  Scan JAR file for plug-ins.
        JarFile jar = null;
        try {
            _progressTracking(JpxPluginProgressListener.Stage.SCANNING, jarFile.getAbsolutePath());
            jar = new JarFile(jarFile);
            // Only a manifest at exactly this entry path counts, and each JAR yields at most one
            // candidate.
            JarEntry manifestJarEntry = jar.getJarEntry(_pluginManifestFileName);
            if (manifestJarEntry != null) {
                _progressTracking(JpxPluginProgressListener.Stage.LOADING, jarFile.getAbsolutePath() + "!" + _pluginManifestFileName);
                InputStream jis = null;
                JpxPluginManifest pluginManifest = null;

                //  Create manifest.
                try {
                    jis = jar.getInputStream(manifestJarEntry);
                    pluginManifest = JpxPluginManifest._readManifest(jarFile, jis);
                }

                //  Skip manifests which we failed to read.
                catch (IOException ex) {
                    // Returning here still runs both finally blocks, so the stream and the JAR are
                    // closed.
                    return;
                }

                //  Close input stream.
                finally {
                    if (jis != null) {
                        try {
                            jis.close();
                        }

                        //  Ignore exception when closing input stream.
                        catch (IOException ex) {
                        }
                    }
                }

                //  Create class loader.
                JpxPluginClassLoader classLoader = new JpxPluginClassLoader();
                classLoader.addFile(jarFile);

                //  Add to collection of candidates.
                _candidatePlugins.add(new _CandidatePlugin(pluginManifest, classLoader));
            }
        }

        //  Failed to read JAR file, ignore.
        catch (IOException ex) {
        }

        //  Close JAR file.
        finally {
            if (jar != null) {
                try {
                    jar.close();
                }

                //  Failed to close JAR file, ignore.
                catch (IOException ex) {
                }
            }
        }
    }

    private void _loadPlugins() {
        // This synchronizes on the class because the plugin and extension-point maps are static
        // and shared by every manager instance.
        synchronized (JpxPluginManager.class) {
            // Loading repeats until a full pass loads nothing. A plugin whose dependencies are not
            // yet loaded is skipped, then retried on a later pass after they appear, so manifest
            // order does not matter. A cycle of dependencies never resolves, and those candidates
            // stay unloaded.
            while (true) {

                //  A newly loaded plugin.
                JpxPlugin instantiatedPlugin = null;

                //  Scan through not yet loaded plugins.
                for (int i = 0; i < _candidatePlugins.size(); i++) {
                    JpxPlugin p = _loadPlugin(_candidatePlugins.elementAt(i));
                    if (p != null) {
                        // Removing the candidate and breaking out of the loop restarts the scan
                        // from index 0. The newly registered plugin may satisfy candidates that
                        // were passed over earlier, and the restart lets them be tried again in
                        // version order.
                        _candidatePlugins.removeElementAt(i);
                        instantiatedPlugin = p;
                        break;
                    }
                }

                //  If no new plugin has been instantiated on our round - leave the loop.
                if (instantiatedPlugin == null) {
                    break;
                }

                //  Register successfully loaded plugin.
                _pluginMap.put(instantiatedPlugin.manifest.name, instantiatedPlugin);
            }
        }
    }

    //  Function is supposed to be called from synchronized (JpxPluginManager.class).
    private JpxPlugin _loadPlugin(_CandidatePlugin candidatePlugin) {

        //  Plugin with the same name is already loaded, or the plugin has failed before.
        if (candidatePlugin._discarded || _pluginMap.containsKey(candidatePlugin._manifest.name)) {
            return null;
        }

        //   We will need to collect a list of class loaders that candidate plugin depends on.
        boolean dependenciesOk = true;
        Vector<ClassLoader> dependencyClassLoaders = new Vector<ClassLoader>();

        //  Check plugin dependencies.
        for (JpxPluginDependency dependency : candidatePlugin._manifest.requiredPlugins) {

            //  If required plugin is missing.
            if (!_pluginMap.containsKey(dependency.name)) {
                dependenciesOk = false;
                break;
            }

            //  Get required plugin.
            JpxPlugin dependencyPlugin = _pluginMap.get(dependency.name);

            //  If required plugin version does not match.
            if (dependency.requiredVersions != null && !dependency.requiredVersions.match(dependencyPlugin.manifest.version)) {
                dependenciesOk = false;
                break;
            }

            //  Collect class loader the requested plugin is loaded with.
            ClassLoader dependencyClassLoader = dependencyPlugin.getClass().getClassLoader();
            if (!dependencyClassLoaders.contains(dependencyClassLoader)) {
                dependencyClassLoaders.add(dependencyClassLoader);
            }
        }

        //  Check extension point dependencies.
        for (JpxExtensionPointDependency dependency : candidatePlugin._manifest.requiredExtensionPoints) {

            //  If required extension point is missing.
            if (!_extensionPointMap.containsKey(dependency.name)) {
                dependenciesOk = false;
                break;
            }

            //  Get required extension point.
            JpxExtensionPoint dependencyExtensionPoint = _extensionPointMap.get(dependency.name);

            //  If required extension plugin version does not match.
            if (dependency.version != null) {
                // The requirement is met if the requested version equals the point's own version,
                // or if it is in the point's compatible set. With no compatible set, only an exact
                // match passes.
                if (!dependencyExtensionPoint.version.equals(dependency.version) && (dependencyExtensionPoint.compatibleVersions == null || !dependencyExtensionPoint.compatibleVersions.match(dependency.version))) {
                    dependenciesOk = false;
                    break;
                }
            }

            //  If this is plugin-specific extension point (i.e. not application-provided) - collect its class loader.
            if (dependencyExtensionPoint.plugin != null) {
                ClassLoader dependencyClassLoader = dependencyExtensionPoint.plugin.getClass().getClassLoader();
                if (!dependencyClassLoaders.contains(dependencyClassLoader)) {
                    dependencyClassLoaders.add(dependencyClassLoader);
                }
            }
        }

        //  If there were dependency errors - quit.
        if (!dependenciesOk) {
            return null;
        }

        //  Test if plugin defines extension points that cannot be defined.
        for (JpxExtensionPoint definedExtensionPoint : candidatePlugin._manifest.definedExtensionPoints) {
            // A candidate that would redefine an existing extension point is rejected before any
            // of its code runs, so a failed registration cannot leave a half-initialized plugin.
            if (_extensionPointMap.containsKey(definedExtensionPoint.name)) {
                return null;
            }
        }

        //  Register requested class loaders as dependency class loader.
        try {
            // Dependency loaders must be attached before loadClass, so the plugin's classes can
            // link against the classes of the plugins and extension points it depends on.
            for (ClassLoader dependencyClassLoader : dependencyClassLoaders) {
                candidatePlugin._classLoader.addDependencyClassLoader(dependencyClassLoader);
            }

            //  Load plugin main class.
            Class<?> clazz = candidatePlugin._classLoader.loadClass(candidatePlugin._manifest.pluginClassName);

            //  Get plugin constructor
            Constructor<?> constructor = clazz.getConstructor(ClassLoader.class, JpxPluginManifest.class);

            //  Create plugin instance.
            JpxPlugin plugin = (JpxPlugin) constructor.newInstance(candidatePlugin._classLoader, candidatePlugin._manifest);

            //  Initialize plug-in instance.
            _progressTracking(JpxPluginProgressListener.Stage.INITIALIZING, candidatePlugin._manifest.displayName.getValue());
            // An exception from init() discards the plugin. Extension points are registered only
            // after init() succeeds, so a failed plugin defines none.
            plugin.init();

            //  Register extension points defined by the plug-in.
            for (JpxExtensionPoint extensionPoint : candidatePlugin._manifest.definedExtensionPoints) {
                // This copy carries the plugin instance, which dependents use to find the defining
                // plugin's class loader.
                _registerExtensionPoint(new JpxExtensionPoint(extensionPoint.name, extensionPoint.version, extensionPoint.compatibleVersions, plugin));
            }

            //  Return newly created plugin instance.
            return plugin;
        }

        //  Failed to load plugin class or the plugin failed to initialize.
        catch (Throwable ex) {
            candidatePlugin._discarded = true;
        }

        //  Report plugin load failure.
        return null;
    }

    //  Register extension point.
    private JpxExtensionPoint _registerExtensionPoint(JpxExtensionPoint extensionPoint) {
        // This uses the same lock as _loadPlugins, so application-defined and plugin-defined
        // points cannot race.
        synchronized (JpxPluginManager.class) {

            //  If we're trying to re-register an extension point.
            if (_extensionPointMap.containsKey(extensionPoint.name)) {
                // The first definition wins, and null tells the caller the name is already taken.
                return null;
            }

            _extensionPointMap.put(extensionPoint.name, extensionPoint);
            return extensionPoint;
        }
    }
}
