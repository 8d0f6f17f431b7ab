// Unpacks AARs, links resources with aapt2, writes library R classes and Robolectric's test config.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Static fields carry state between the steps, so main must set base, t and w before any helper
 * runs.
 */
public class Res {
    /**
     * aapt2 link receives this APK through -I, so references to framework resources resolve
     * against it.
     */
    static final String FW = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * base is the absolute project root, t is its target folder and w is the work folder for AAR
     * output; list, unpack, stableIds and writeR all read these.
     */
    static Path base, t, w;

    /**
     * a[0] is the project root. The steps depend on each other: AARs are unpacked first, then
     * library and app resources are compiled, ids.txt is written, everything is linked into R.txt
     * and resources.ap_, and finally writeR and the test config use that output.
     */
    public static void main(String[] a) throws Exception {
        base = Path.of(a[0]).toAbsolutePath();
        t = base.resolve("target");
        w = t.resolve("aar");
        List<String> main = list("main.txt"), test = list("test.txt");
        // An archive on both lists is handled only as a main archive, so its resources are
        // unpacked once. For example, main [a, b] and test [a, c] leave test as [c].
        test.removeAll(main);
        // With a null name and null syms, unpack extracts only the jars and skips resources and
        // symbols.
        for (String s : test) unpack(s, t.resolve("test-classes"), null, null);
        Map<String, Map<String, String>> syms = new TreeMap<>();
        List<String> libs = new ArrayList<>();
        for (String s : main) {
            // The library name is the file name without ".aar"; for example "/x/core-1.0.aar"
            // gives "core-1.0". It names both the res folder and the compiled zip.
            String n = Path.of(s).getFileName().toString().replace(".aar", "");
            // Names are prepended, so libs ends up in reverse of main's order. Later -R inputs
            // override earlier ones in aapt2, so the first main archive wins among the libraries.
            if (unpack(s, t.resolve("classes"), n, syms)) libs.add(0, n);
        }
        // Each library compiles into its own zip, so the parallel runs share no output. A zip left
        // by an earlier run is reused and not rebuilt.
        libs.parallelStream().forEach(n -> {
            if (!Files.exists(w.resolve(n + ".zip")))
                run("aapt2", "compile", "--dir", w.resolve("res/" + n).toString(), "-o", w.resolve(n + ".zip").toString());
        });
        Path app = base.resolve("src/main/res");
        // App resources are compiled on every run, unlike library zips.
        run("aapt2", "compile", "--dir", app.toString(), "-o", w.resolve("app.zip").toString());
        // ids.txt must exist before the link below, which reads it through --stable-ids.
        Files.writeString(w.resolve("ids.txt"), stableIds(app));
        // --output-text-symbols writes R.txt, which writeR reads after the link.
        List<String> cmd = new ArrayList<>(List.of("aapt2", "link", "-I", FW, "--manifest",
                base.resolve("src/main/AndroidManifest.xml").toString(), "--auto-add-overlay",
                "--stable-ids", w.resolve("ids.txt").toString(), "--output-text-symbols", w.resolve("R.txt").toString(),
                "-o", t.resolve("resources.ap_").toString()));
        Path assets = base.resolve("src/main/assets");
        // The assets folder is optional; -A is added only when it exists.
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        for (String n : libs) cmd.addAll(List.of("-R", w.resolve(n + ".zip").toString()));
        // app.zip comes last, so app resources override library resources of the same name.
        cmd.addAll(List.of("-R", w.resolve("app.zip").toString()));
        // run throws on a non-zero exit, which stops main before R classes or the config are
        // written.
        run(cmd.toArray(new String[0]));
        writeR(syms);
        Path cfg = t.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // The custom package sets where Robolectric looks for R. The merged-assets line is written
        // only when the assets folder exists, matching the -A choice above.
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + t.resolve("resources.ap_") + "\nandroid_custom_package=Alvilor\n"
                + (Files.isDirectory(assets) ? "android_merged_assets=" + assets + "\n" : ""));
    }

    /**
     * Returns a mutable list because main calls removeAll on it. An empty or blank file gives an
     * empty list; otherwise the text is split on the platform path separator (':' on Unix).
     */
    static List<String> list(String f) throws IOException {
        String s = Files.readString(w.resolve(f)).trim();
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(List.of(s.split(File.pathSeparator)));
    }

    /**
     * Jars are extracted for every archive. When n is null it stops there and returns false.
     * Otherwise it records R.txt symbols under the manifest package and writes resource files
     * under w/res/n. It returns true only when at least one resource file was written, which is
     * when main queues the library for compiling.
     */
    static boolean unpack(String aar, Path out, String n, Map<String, Map<String, String>> syms) throws IOException {
        Map<String, String> res = new TreeMap<>();
        // XML files are kept as text in res so macros can be edited; every other file goes to bin
        // as bytes. XML is merged into bin later.
        Map<String, byte[]> bin = new TreeMap<>();
        String rtxt = "", pkg = null;
        try (ZipFile z = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                if (name.equals("classes.jar") || name.matches("libs/[^/]+\\.jar")) extract(z.getInputStream(e), out);
                else if (n == null) continue;
                else if (name.equals("R.txt")) rtxt = new String(z.getInputStream(e).readAllBytes());
                else if (name.equals("AndroidManifest.xml")) {
                    // The first package="..." attribute in the manifest text wins. Without one,
                    // pkg stays null and the archive adds no symbols.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(e).readAllBytes()));
                    if (m.find()) pkg = m.group(1);
                } else if (name.matches("res/[^/]+/[^/]+")) {
                    // Files under a folder with a version qualifier of 30 or higher are skipped.
                    // For example res/values-v31/x.xml is dropped and res/values-v21/x.xml is
                    // kept.
                    Matcher m = Pattern.compile("-v(\\d+)/").matcher(name);
                    if (m.find() && Integer.parseInt(m.group(1)) >= 30) continue;
                    if (name.endsWith(".xml")) res.put(name, new String(z.getInputStream(e).readAllBytes(), "UTF-8"));
                    else bin.put(name, z.getInputStream(e).readAllBytes());
                }
            }
        }
        if (n == null || pkg == null) return false;
        for (String l : rtxt.split("\n")) {
            // R.txt lines look like "int id foo 0x7f..." or "int[] styleable Bar { ... }". They
            // become the key "id foo" or "styleable Bar", mapped to the Java type "int" or
            // "int[]". Lines with two or fewer tokens are skipped.
            String[] p = l.trim().split(" ");
            // Archives that share a package merge into one symbol map; a repeated key keeps the
            // last archive's type.
            if (p.length > 2) syms.computeIfAbsent(pkg, k -> new TreeMap<>()).put(p[1] + " " + p[2], p[0]);
        }
        // Symbols are recorded even for archives without resources, so their R class is still
        // written.
        if (res.isEmpty() && bin.isEmpty()) return false;
        Map<String, String> macros = new HashMap<>();
        // DOTALL lets a macro value span lines; the lazy .*? stops at the first closing tag.
        Pattern mp = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
        for (Map.Entry<String, String> e : res.entrySet()) {
            Matcher m = mp.matcher(e.getValue());
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            // Macro definitions are removed from the file text after being collected, across every
            // XML file of this archive.
            e.setValue(m.replaceAll(""));
        }
        Pattern ref = Pattern.compile("@macro/([\\w.]+)");
        Path d = w.resolve("res").resolve(n);
        for (Map.Entry<String, String> e : res.entrySet()) {
            String s = e.getValue();
            // Each pass replaces the first reference and then rescans the new text, so a macro
            // value that itself holds @macro/ is expanded too. For example, "@macro/a" with a =
            // "12dp" becomes "12dp".
            for (Matcher m = ref.matcher(s); m.find(); m = ref.matcher(s)) s = m.replaceFirst(Matcher.quoteReplacement(macros.get(m.group(1))));
            // A bare declaration of android:lStar is rewritten as a local float attr named
            // android_lStar.
            s = s.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
            // The processed XML replaces nothing in bin because keys differ by type, so bin now
            // holds every resource file.
            bin.put(e.getKey(), s.getBytes("UTF-8"));
        }
        for (Map.Entry<String, byte[]> e : bin.entrySet()) {
            // substring(4) drops "res/", so res/layout/x.xml goes to w/res/n/layout/x.xml, the
            // folder that aapt2 compile reads.
            Path f = d.resolve(e.getKey().substring(4));
            Files.createDirectories(f.getParent());
            Files.write(f, e.getValue());
        }
        return true;
    }

    /**
     * Each jar entry is copied to its relative path under out. Directories, module-info.class and
     * META-INF/MANIFEST files are skipped. When several jars hold the same class, the last one
     * copied stays.
     */
    static void extract(InputStream in, Path out) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String name = e.getName();
            if (e.isDirectory() || name.equals("module-info.class") || name.startsWith("META-INF/MANIFEST")) continue;
            Path f = out.resolve(name);
            Files.createDirectories(f.getParent());
            Files.copy(z, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Builds aapt2 stable-id lines from the values in src/main/java/Alvilor/R.java, so linking
     * keeps those ids. R field names use '_' where style names use '.', so styles in values* XML
     * are mapped back. For example, style "Theme.App" gives key "Theme_App", and its field is
     * written as "alvilor.app:style/Theme.App = 0x...".
     */
    static String stableIds(Path app) throws IOException {
        Map<String, String> styles = new HashMap<>();
        // Without the app res folder no styles are mapped, and style fields keep their underscore
        // names.
        if (Files.isDirectory(app))
            try (var s = Files.walk(app)) {
                // Only .xml files directly inside a folder whose name starts with "values" are
                // scanned.
                for (Path p : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getFileName().toString().startsWith("values"))::iterator) {
                    Matcher m = Pattern.compile("<style\\b[^>]*\\bname=\"([^\"]+)\"").matcher(Files.readString(p));
                    while (m.find()) styles.put(m.group(1).replace('.', '_'), m.group(1));
                }
            }
        StringBuilder sb = new StringBuilder();
        String type = null;
        // cls sets the current type from lines such as "class layout {". fld matches "int name =
        // 0x...;" only, so int[] styleable arrays are not listed.
        Pattern cls = Pattern.compile("class (\\w+) \\{"), fld = Pattern.compile("int (\\w+) = (0x[0-9a-fA-F]+);");
        for (String l : Files.readAllLines(base.resolve("src/main/java/Alvilor/R.java"))) {
            Matcher c = cls.matcher(l), f = fld.matcher(l);
            if (c.find()) type = c.group(1);
            else if (f.find()) {
                String name = type.equals("style") ? styles.getOrDefault(f.group(1), f.group(1)) : f.group(1);
                sb.append("alvilor.app:").append(type).append('/').append(name).append(" = ").append(f.group(2)).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Reads the linked R.txt into a map from "type name" to value text. It then writes one R.java
     * per library package under generated-sources/r. Symbols a library declared but the link did
     * not produce get 0 or {}, so the library code still compiles.
     */
    static void writeR(Map<String, Map<String, String>> syms) throws IOException {
        Map<String, String> ids = new HashMap<>();
        for (String l : Files.readAllLines(w.resolve("R.txt"))) {
            // The limit of 4 keeps an array value with its spaces as p[3]; for example "{
            // 0x7f010000, 0x7f010001 }" is already a valid Java initializer.
            String[] p = l.split(" ", 4);
            ids.put(p[1] + " " + p[2], p[3]);
        }
        Path gen = t.resolve("generated-sources/r");
        for (Map.Entry<String, Map<String, String>> e : syms.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + e.getKey() + ";\npublic final class R {\n");
            String open = null;
            // TreeMap order keeps one type's keys together, so a nested class closes when the type
            // changes. For example, keys "attr a", "attr b", "id c" give class attr {a, b} and
            // then class id {c}.
            for (Map.Entry<String, String> k : e.getValue().entrySet()) {
                String s = k.getKey();
                String[] p = s.split(" ");
                if (!p[0].equals(open)) {
                    if (open != null) sb.append("}\n");
                    sb.append("public static final class ").append(p[0]).append(" {\n");
                    open = p[0];
                }
                String v = ids.get(s);
                // The library's own R.txt decides between int and int[], not the linked value.
                boolean arr = k.getValue().equals("int[]");
                sb.append(arr ? "public static final int[] " : "public static final int ").append(p[1]).append(" = ")
                        .append(v != null ? v : arr ? "{}" : "0").append(";\n");
            }
            // Closes the last nested class; the R class itself is closed at the write.
            if (open != null) sb.append("}\n");
            Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.append("}\n").toString());
        }
    }

    /**
     * Child output goes straight to this process's console. A non-zero exit or an I/O or interrupt
     * failure becomes a RuntimeException, which also leaves the parallel forEach in main.
     */
    static void run(String... cmd) {
        try {
            Process p = new ProcessBuilder(cmd).inheritIO().start();
            if (p.waitFor() != 0) throw new RuntimeException("failed: " + String.join(" ", cmd));
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
