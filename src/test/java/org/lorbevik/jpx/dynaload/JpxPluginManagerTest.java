/*
 * Tests that JpxPluginManager finds, filters and initialises plug-ins, and that plug-in versions,
 * ranges and sets parse and match. The _plugin helper compiles a small JpxPlugin subclass at run
 * time with the system Java compiler. It then writes the class with a plugin.properties manifest
 * into a jar or a folder under the temporary folder. Each generated init() appends "name version"
 * to the static INITS list, and the tests read that list together with
 * JpxPluginManager.getLoadedPlugins(). Both are static, so the assertions check membership and
 * counts rather than whole lists.
 */
package org.lorbevik.jpx.dynaload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JpxPluginManagerTest {

    /** What the plug-ins' init() calls record, as "name version". */
    public static final List<String> INITS = Collections.synchronizedList(new ArrayList<String>());

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    @Test
    public void loadsPluginsFromJarsAndFoldersNewestFirst() throws Exception {
        JpxPluginManager manager = new JpxPluginManager("plugin.properties");
        final List<String> progress = new ArrayList<String>();
        // The listener records stage names, so the test can check that loading opens with begin,
        // closes with end and passes through scanning, loading and initialising.
        manager.addPluginProgressListener(new JpxPluginProgressListener() {
            public void onBeginPluginLoading() { progress.add("begin"); }
            public void onEndPluginLoading() { progress.add("end"); }
            public void onPluginLoading(Stage stage, String context) { progress.add(stage.name()); }
        });
        assertNotNull(manager.defineApplicationExtensionPoint("job.app", new JpxVersion(1, 0, 0)));
        // Defining the same extension point a second time returns null instead of a new point.
        assertNull(manager.defineApplicationExtensionPoint("job.app", new JpxVersion(1, 0, 0)));

        // The two versions of job.alpha use different class names. The newer one also declares the
        // extension point job.alpha.ep at 2.0.0 and a static hello() for beta to call.
        File alphaOld = _plugin("alpha1.jar", "job.alpha", "1.0.0", "jobalpha1.Alpha", "", "", "");
        File alphaNew = _plugin("alpha2.jar", "job.alpha", "2.0.0", "jobalpha2.Alpha",
            "plugin.extension.point[1]=job.alpha.ep:2.0.0\n", "", "public static String hello() { return \"hello\"; }");
        // Beta is written as a folder because its name lacks ".jar". It needs alpha at any 2.x.x
        // version, alpha's extension point and the application's job.app point. Its source
        // compiles only because jobalpha2.Alpha was compiled into the shared classes folder just
        // before, so these calls must keep their order.
        File beta = _plugin("beta", "job.beta", "1.0.0", "jobbeta.Beta",
            "plugin.required.plugin[1]=job.alpha[2.*.*]\nplugin.required.extension.point[1]=job.alpha.ep[2.0.0]\n"
                + "plugin.required.extension.point[2]=job.app[1.0.0]\n",
            "org.lorbevik.jpx.dynaload.JpxPluginManagerTest.INITS.add(\"job.beta \" + jobalpha2.Alpha.hello());", "");
        File gamma = _plugin("gamma.jar", "job.gamma", "1.0.0", "jobgamma.Gamma", "", "", "");

        manager.addPluginJarFile(alphaOld);
        manager.addPluginJarFile(alphaNew.getPath());
        // A program whose class path holds a plug-in folder and jar.
        String classPath = System.getProperty("java.class.path");
        // The class path is replaced only for the scan and is restored in the finally block, so a
        // failing scan cannot leave the fake path behind for later tests.
        System.setProperty("java.class.path", beta + File.pathSeparator + gamma);
        try {
            manager.addPluginsFromClasspath();
        } finally {
            System.setProperty("java.class.path", classPath);
        }
        manager.loadPlugins();

        Map<String, String> loaded = new HashMap<String, String>();
        for (JpxPlugin plugin : JpxPluginManager.getLoadedPlugins()) {
            loaded.put(plugin.manifest.name, plugin.manifest.version.toString());
        }
        // Only the newest job.alpha is kept: 2.0.0 wins over 1.0.0, and the older version's init()
        // never runs.
        assertEquals("2.0.0", loaded.get("job.alpha"));
        assertEquals("1.0.0", loaded.get("job.beta"));
        assertEquals("1.0.0", loaded.get("job.gamma"));
        // Beta's init() called a class of the alpha plug-in it requires.
        assertTrue(INITS.containsAll(java.util.Arrays.asList("job.alpha 2.0.0", "job.beta 1.0.0", "job.beta hello", "job.gamma 1.0.0")));
        assertFalse(INITS.contains("job.alpha 1.0.0"));
        assertEquals("begin", progress.get(0));
        assertEquals("end", progress.get(progress.size() - 1));
        assertTrue(progress.containsAll(java.util.Arrays.asList("SCANNING", "LOADING", "INITIALIZING")));
    }

    @Test
    public void unmetRequirementsFailingInitAndBadManifestsLeavePluginsOut() throws Exception {
        JpxPluginManager manager = new JpxPluginManager("plugin.properties");
        final List<String> initializing = new ArrayList<String>();
        manager.addPluginProgressListener(new JpxPluginProgressListener() {
            public void onBeginPluginLoading() { }
            public void onEndPluginLoading() { }
            public void onPluginLoading(Stage stage, String context) {
                if (stage == Stage.INITIALIZING) initializing.add(context);
            }
        });
        // All the plug-ins below are subfolders of this one folder, which is registered once
        // through addPluginDirectory. Base and other have no requirements and are expected to
        // load.
        File folder = new File(temporaryFolder.getRoot(), "rules");
        _plugin("rules/base", "rule.base", "1.0.0", "rulebase.Base", "", "", "");
        _plugin("rules/other", "rule.other", "1.0.0", "ruleother.Other", "", "", "");
        // Sorted first, so it fails before the others load and would be retried after each.
        _plugin("rules/faulty", "rule.faulty", "9.0.0", "rulefaulty.Faulty", "", "if (true) throw new IllegalStateException();", "");
        // Each of these fails one requirement. Missing needs a plug-in nobody provides, tooold
        // needs rule.base from 2.0.0 on while base is 1.0.0, and noext needs an extension point
        // nobody defines. Noclass's second plugin.class line names a class that is never compiled.
        _plugin("rules/missing", "rule.missing", "1.0.0", "rulemissing.Missing", "plugin.required.plugin[1]=rule.nowhere\n", "", "");
        _plugin("rules/tooold", "rule.tooold", "1.0.0", "ruletooold.TooOld", "plugin.required.plugin[1]=rule.base[2.0.0-]\n", "", "");
        _plugin("rules/noextension", "rule.noext", "1.0.0", "rulenoext.NoExt", "plugin.required.extension.point[1]=rule.nowhere.ep\n", "", "");
        _plugin("rules/noclass", "rule.noclass", "1.0.0", "rulenoclass.Present", "plugin.class=rulenoclass.Absent\n", "", "");
        // This manifest is written by hand with no class, because its version "1.x.0" is not a
        // valid version and no plug-in should result from it.
        File badVersion = new File(folder, "badversion");
        badVersion.mkdirs();
        Files.write(new File(badVersion, "plugin.properties").toPath(), ("plugin.name=rule.bad\nplugin.display.name=Bad\n"
            + "plugin.version=1.x.0\nplugin.copyright=c\nplugin.class=x.Y\n").getBytes(StandardCharsets.UTF_8));

        manager.addPluginDirectory(folder);
        // A folder that is gone by the time the plug-ins load holds none.
        File gone = temporaryFolder.newFolder("gone");
        manager.addPluginDirectory(gone);
        gone.delete();
        manager.loadPlugins();

        List<String> loaded = new ArrayList<String>();
        for (JpxPlugin plugin : JpxPluginManager.getLoadedPlugins()) {
            loaded.add(plugin.manifest.name);
        }
        assertTrue(loaded.contains("rule.base") && loaded.contains("rule.other"));
        for (String name : new String[] { "rule.faulty", "rule.missing", "rule.tooold", "rule.noext", "rule.noclass", "rule.bad" }) {
            assertFalse(name, loaded.contains(name));
        }
        // The faulty plug-in's init() ran once and was not retried.
        assertEquals(1, Collections.frequency(INITS, "rule.faulty 9.0.0"));
        // The INITIALIZING stage was reported once for faulty, so its failed init() was not
        // retried after the other plug-ins loaded.
        assertEquals(1, Collections.frequency(initializing, "rule.faulty"));
    }

    @Test
    public void versionsRangesAndSetsMatchWithWildcards() throws Exception {
        // Version parts compare as numbers, so 1.2.3 is below 1.10.0 even though "2" sorts after
        // "1" as text. A * part compares equal to any number.
        JpxVersion version = JpxVersion._fromString("1.2.3");
        assertTrue(version.compareTo(new JpxVersion(1, 10, 0)) < 0);
        assertEquals(0, version.compareTo(JpxVersion._fromString("1.*.3")));
        assertEquals("1.*.*", JpxVersion._fromString("1.*.*").toString());
        assertFalse(JpxVersion._fromString("1.*.3").isFullySpecified());

        // A wildcard part of a range matches any value. "1.0.0-" has no upper bound, and "-1.5.0"
        // ends at 1.5.0, so 1.5.1 falls outside it. The empty range matches even 0.0.0.
        assertTrue(JpxVersionRange._fromString("1.2.*").match(new JpxVersion(1, 2, 99)));
        assertFalse(JpxVersionRange._fromString("1.2.*").match(new JpxVersion(1, 3, 0)));
        assertTrue(JpxVersionRange._fromString("1.0.0-").match(new JpxVersion(7, 0, 0)));
        assertFalse(JpxVersionRange._fromString("-1.5.0").match(new JpxVersion(1, 5, 1)));
        assertTrue(JpxVersionRange._fromString("").match(new JpxVersion(0, 0, 0)));

        // A set is a list of comma-separated ranges. A single version such as 3.*.* becomes a
        // range from itself to itself, as its toString shows, and an empty set matches every
        // version.
        JpxVersionSet set = JpxVersionSet._fromString("1.0.0-1.9.*,3.*.*");
        assertTrue(set.match(new JpxVersion(1, 9, 42)));
        assertFalse(set.match(new JpxVersion(2, 0, 0)));
        assertTrue(set.match(new JpxVersion(3, 1, 4)));
        assertEquals("1.0.0-1.9.*,3.*.*-3.*.*", set.toString());
        assertTrue(new JpxVersionSet().match(new JpxVersion(2, 0, 0)));

        // Strings with two parts, with four parts, with a negative part or with non-numeric parts
        // must all throw a ParseException. The AssertionError is reached only if parsing succeeds.
        for (String bad : new String[] { "1.2", "1.2.3.4", "1.-2.3", "a.b.c" }) {
            try {
                JpxVersion._fromString(bad);
                throw new AssertionError(bad);
            } catch (java.text.ParseException expected) {
            }
        }
        try {
            JpxVersionRange._fromString("2.0.0-1.0.0");
            throw new AssertionError();
        } catch (java.text.ParseException expected) {
        }
    }

    /**
     * Writes a plug-in with its manifest into a folder, or into a jar when the name ends in
     * ".jar". Its init() records "name version" in INITS, then runs the code given.
     */
    private File _plugin(String fileName, String name, String version, String className, String extraManifest,
            String initCode, String members) throws Exception {
        File classes = new File(temporaryFolder.getRoot(), "classes");
        // The class name is split at its first dot, so only one-level packages work:
        // "jobalpha1.Alpha" gives package "jobalpha1" and class "Alpha".
        String packageName = className.substring(0, className.indexOf('.'));
        String simpleName = className.substring(className.indexOf('.') + 1);
        // Each source goes into its own new folder, so plug-ins with the same simple name, such as
        // the two Alpha classes, do not overwrite each other's source.
        File source = new File(temporaryFolder.newFolder(), simpleName + ".java");
        Files.write(source.toPath(), ("package " + packageName + ";\n"
            + "public class " + simpleName + " extends org.lorbevik.jpx.dynaload.JpxPlugin {\n"
            + "  public " + simpleName + "(ClassLoader l, org.lorbevik.jpx.dynaload.JpxPluginManifest m) { super(l, m); }\n"
            + "  public void init() { org.lorbevik.jpx.dynaload.JpxPluginManagerTest.INITS.add(\"" + name + " " + version + "\"); "
            + initCode + " }\n" + members + "\n}\n").getBytes(StandardCharsets.UTF_8));
        // The compile path holds the code locations of JpxPlugin and of this test class, plus the
        // shared output folder. This lets the generated class extend JpxPlugin, add to INITS and
        // call classes of plug-ins compiled earlier.
        String classPath = new File(JpxPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
            + new File(JpxPluginManagerTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator + classes;
        classes.mkdirs();
        // The compiler returns 0 on success. It writes into the shared classes folder, and the
        // class file is then copied from there into the plug-in.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classPath, "-d", classes.getPath(), source.getPath()));
        byte[] manifest = ("plugin.name=" + name + "\nplugin.display.name=" + name + "\nplugin.version=" + version
            + "\nplugin.copyright=(c) test\nplugin.class=" + className + "\n" + extraManifest).getBytes(StandardCharsets.UTF_8);
        String classEntry = packageName + "/" + simpleName + ".class";
        File target = new File(temporaryFolder.getRoot(), fileName);
        // A name ending in ".jar" gives a jar holding the manifest and the class file. Any other
        // name gives a folder holding the same two files.
        if (fileName.endsWith(".jar")) {
            try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(target))) {
                jar.putNextEntry(new JarEntry("plugin.properties"));
                jar.write(manifest);
                jar.putNextEntry(new JarEntry(classEntry));
                jar.write(Files.readAllBytes(new File(classes, classEntry).toPath()));
            }
        } else {
            new File(target, packageName).mkdirs();
            Files.write(new File(target, "plugin.properties").toPath(), manifest);
            Files.copy(new File(classes, classEntry).toPath(), new File(target, classEntry).toPath());
        }
        return target;
    }
}
