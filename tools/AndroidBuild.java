/*
 * The project's Android build step, run by Maven (exec-maven-plugin, phase generate-sources) as
 *   java tools/AndroidBuild.java <basedir> <target dir> <framework-res.apk> <R packages, colon separated>
 * There is no Android Gradle plugin here, so this does its two jobs with plain tools:
 * 1. unpacks every AAR that maven-dependency-plugin copied into target/aars: classes.jar and libs/*.jar are expanded into
 *    target/classes (with their Kotlin module files, through which kotlinc finds top-level functions) (test AARs into target/test-classes), res/ is made readable for Debian's aapt v1;
 * 2. runs aapt over src/main/res and every AAR's res, and writes the R classes: the full R for the project's packages, and
 *    one R per AAR package holding that AAR's own names with the merged ids (as Gradle does); plus the
 *    test_config.properties through which Robolectric finds the resources.
 */

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class AndroidBuild {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static Path base, target, frameworkRes;
    static Set<String> frameworkPublic = new HashSet<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        frameworkRes = Paths.get(args[2]);
        List<String> projectPackages = Arrays.stream(args[3].split(":")).map(String::trim)
                .filter(s -> !s.isEmpty()).collect(Collectors.toList());
        Path aars = target.resolve("aars");
        Path unpacked = target.resolve("aar-unpacked");
        List<Path> aarFiles;
        try (Stream<Path> s = Files.list(aars)) {
            aarFiles = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        String stamp = aarFiles.stream().map(p -> p.getFileName().toString()).collect(Collectors.joining("\n"));
        Path stampFile = unpacked.resolve("stamp");
        boolean fresh = !(Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(target.resolve("classes/androidx")) && Files.exists(unpacked.resolve("extracted")));
        if (fresh) {
            readFrameworkPublic();
            deleteTree(unpacked);
            for (Path aar : aarFiles) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = unpacked.resolve(name);
                unzip(aar, dir, null);
                Path classesOut = target.resolve(name.startsWith("androidx.test.") ? "test-classes" : "classes");
                if (Files.exists(dir.resolve("classes.jar"))) unzip(dir.resolve("classes.jar"), classesOut, "META-INF/");
                if (Files.isDirectory(dir.resolve("libs"))) {
                    try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                        for (Path jar : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList())) {
                            unzip(jar, classesOut, "META-INF/");
                        }
                    }
                }
                if (Files.isDirectory(dir.resolve("res"))) rewriteRes(dir.resolve("res"));
            }
            Files.writeString(stampFile, stamp);
            Files.write(unpacked.resolve("extracted"), extracted);
        }
        removeStaleClasses(new HashSet<>(Files.readAllLines(unpacked.resolve("extracted"))));
        runAapt(aarFiles, unpacked, projectPackages);
    }

    // ---- framework resources (API 29 in Debian's framework-res.apk) ----

    static void readFrameworkPublic() throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes.toString())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z-]+)/([A-Za-z0-9_.]+): flags=0x([0-9a-f]+)");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) {
                    frameworkPublic.add(m.group(1) + "/" + m.group(2));
                }
            }
        }
        p.waitFor();
    }

    static final Pattern ANDROID_REF = Pattern.compile("[@?]android:(?:([a-z-]+)/)?([A-Za-z0-9_.]+)");

    /** True when a value names an android: resource that API 29's public set lacks. */
    static boolean unknownAndroidRef(String value) {
        if (value == null) return false;
        Matcher m = ANDROID_REF.matcher(value.trim());
        while (m.find()) {
            String type = m.group(1) == null ? "attr" : m.group(1);
            if (!frameworkPublic.contains(type + "/" + m.group(2))) return true;
        }
        return false;
    }

    // ---- AAR res made readable for aapt v1 ----

    static void rewriteRes(Path res) throws Exception {
        List<Path> dirs;
        try (Stream<Path> s = Files.list(res)) {
            dirs = s.filter(Files::isDirectory).collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        for (Path dir : dirs) {
            Matcher v = Pattern.compile("-v(\\d+)").matcher(dir.getFileName().toString());
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) {
                deleteTree(dir);
                continue;
            }
            if (dir.getFileName().toString().startsWith("values")) collectMacros(dir, macros);
        }
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                rewriteXml(f, f.getParent().getFileName().toString().startsWith("values"), macros);
            }
        }
    }

    static void collectMacros(Path dir, Map<String, String> macros) throws Exception {
        try (Stream<Path> s = Files.list(dir)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                Document doc = parse(f);
                NodeList list = doc.getElementsByTagName("macro");
                for (int i = 0; i < list.getLength(); i++) {
                    Element e = (Element) list.item(i);
                    macros.put(e.getAttribute("name"), e.getTextContent().trim());
                }
            }
        }
    }

    static void rewriteXml(Path f, boolean values, Map<String, String> macros) throws Exception {
        Document doc = parse(f);
        Element root = doc.getDocumentElement();
        if (values) {
            for (Element e : children(root)) {
                String tag = e.getTagName();
                if (tag.equals("macro")) {
                    root.removeChild(e);
                } else if (tag.equals("id")) {
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", e.getAttribute("name"));
                    root.replaceChild(item, e);
                } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                    Element item = doc.createElement("item");
                    item.setAttribute("type", "dimen");
                    item.setAttribute("format", "fraction");
                    item.setAttribute("name", e.getAttribute("name"));
                    item.setTextContent(e.getTextContent().trim());
                    root.replaceChild(item, e);
                } else if (tag.equals("declare-styleable")) {
                    Set<String> seen = new HashSet<>();
                    for (Element attr : children(e)) {
                        String name = attr.getAttribute("name");
                        if (!seen.add(name) || (name.startsWith("android:")
                                && !frameworkPublic.contains("attr/" + name.substring(8)))) {
                            e.removeChild(attr);
                        } else if (name.startsWith("android:")) {
                            attr.removeAttribute("format");
                            for (Element sub : children(attr)) attr.removeChild(sub);
                        }
                    }
                } else if (tag.equals("style")) {
                    if (unknownAndroidRef(e.getAttribute("parent"))) {
                        root.removeChild(e);
                        continue;
                    }
                    for (Element item : children(e)) {
                        String name = item.getAttribute("name");
                        if ((name.startsWith("android:") && !frameworkPublic.contains("attr/" + name.substring(8)))
                                || unknownAndroidRef(inlineMacros(item.getTextContent(), macros))) {
                            e.removeChild(item);
                        }
                    }
                } else if (unknownAndroidRef(e.getTextContent())) {
                    root.removeChild(e);
                }
            }
        } else {
            fixElement(root, macros);
        }
        replaceMacroText(root, macros);
        write(doc, f);
    }

    static void fixElement(Element e, Map<String, String> macros) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            String value = inlineMacros(a.getValue(), macros);
            if ((ANDROID_NS.equals(a.getNamespaceURI()) && !frameworkPublic.contains("attr/" + a.getLocalName()))
                    || unknownAndroidRef(value)) {
                e.removeAttributeNode(a);
                continue;
            }
            if (value.startsWith("@id/")) value = "@+id/" + value.substring(4);
            a.setValue(value);
        }
        for (Element c : children(e)) fixElement(c, macros);
    }

    static void replaceMacroText(Node n, Map<String, String> macros) {
        if (n.getNodeType() == Node.TEXT_NODE) {
            n.setNodeValue(inlineMacros(n.getNodeValue(), macros));
        }
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) replaceMacroText(c, macros);
    }

    static String inlineMacros(String value, Map<String, String> macros) {
        String v = value;
        for (int depth = 0; depth < 5 && v.contains("@macro/"); depth++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(v);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), "")));
            m.appendTail(sb);
            v = sb.toString();
        }
        return v;
    }

    // ---- aapt and the R classes ----

    static void runAapt(List<Path> aarFiles, Path unpacked, List<String> projectPackages) throws Exception {
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path res = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        Path gen = target.resolve("generated-sources/r");
        Path symbols = target.resolve("aapt");
        Path apk = target.resolve("resources.ap_");
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.createDirectories(symbols);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", frameworkRes.toString(), "-m", "-J", symbols.toString(),
                "--output-text-symbols", symbols.toString(),
                "-F", apk.toString()));
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        List<Path> aarDirs = new ArrayList<>();
        for (Path aar : aarFiles) {
            Path dir = unpacked.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            if (Files.isDirectory(dir.resolve("res"))) cmd.addAll(List.of("-S", dir.resolve("res").toString()));
            aarDirs.add(dir);
        }
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        RText merged = RText.read(symbols.resolve("R.txt"));
        for (String pkg : projectPackages) writeR(gen, pkg, merged, null);
        for (Path dir : aarDirs) {
            Path rtxt = dir.resolve("R.txt");
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (projectPackages.contains(pkg)) continue;
            writeR(gen, pkg, merged, RText.read(rtxt));
        }
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_custom_package=" + manifestPackage(manifest) + "\n");
    }

    /** R.txt: "int type name 0x7f..." and "int[] styleable name { a, b }". */
    static class RText {
        final Map<String, Map<String, String>> types = new TreeMap<>();

        static RText read(Path f) throws IOException {
            RText r = new RText();
            for (String line : Files.readAllLines(f)) {
                String[] parts = line.split(" ", 4);
                if (parts.length < 4) continue;
                String type = parts[1];
                if (parts[0].equals("int[]")) type = "styleable[]";
                r.types.computeIfAbsent(type, k -> new TreeMap<>()).put(parts[2], parts[3]);
            }
            return r;
        }
    }

    static void writeR(Path gen, String pkg, RText merged, RText own) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("/* Written by tools/AndroidBuild.java from aapt's symbols. */\n");
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n");
        Set<String> types = new TreeSet<>(merged.types.keySet());
        if (own != null) types.addAll(own.types.keySet());
        types.remove("styleable[]");
        for (String type : types) {
            Map<String, String> names = (own != null ? own : merged).types.getOrDefault(type, Map.of());
            Map<String, String> values = merged.types.getOrDefault(type, Map.of());
            Map<String, String> arrays = type.equals("styleable")
                    ? (own != null ? own : merged).types.getOrDefault("styleable[]", Map.of()) : Map.of();
            if (names.isEmpty() && arrays.isEmpty()) continue;
            sb.append("    public static final class ").append(type).append(" {\n");
            for (Map.Entry<String, String> e : arrays.entrySet()) {
                String value = merged.types.getOrDefault("styleable[]", Map.of()).get(e.getKey());
                sb.append("        public static final int[] ").append(e.getKey()).append(" = ")
                        .append(value == null ? "{ }" : value).append(";\n");
            }
            for (String name : names.keySet()) {
                String value = values.get(name);
                sb.append("        public static final int ").append(name).append(" = ")
                        .append(value == null ? "0" : value).append(";\n");
            }
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    // ---- small helpers ----

    static String manifestPackage(Path manifest) throws Exception {
        return parse(manifest).getDocumentElement().getAttribute("package");
    }

    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document doc, Path f) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(doc), new StreamResult(f.toFile()));
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element) list.add((Element) c);
        }
        return list;
    }

    static final List<String> extracted = new ArrayList<>();

    /**
     * kotlinc and javac compile against target/classes, so a class left there by an earlier build (of a file since parked)
     * would hide a missing dependency: everything there that the AARs did not bring is removed before each compile.
     */
    static void removeStaleClasses(Set<String> keep) throws IOException {
        for (String dir : List.of("classes", "test-classes")) {
            Path root = target.resolve(dir);
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    String rel = target.relativize(p).toString();
                    if ((rel.endsWith(".class") || rel.endsWith(".kotlin_module")) && !keep.contains(rel)) Files.delete(p);
                }
            }
        }
    }

    static void unzip(Path zip, Path out, String skipPrefix) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (skipPrefix != null && e.getName().startsWith(skipPrefix)
                        && !e.getName().endsWith(".kotlin_module")) continue;
                Path p = out.resolve(e.getName()).normalize();
                if (!p.startsWith(out)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(p);
                } else {
                    Files.createDirectories(p.getParent());
                    Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                    if (p.startsWith(target)) extracted.add(target.relativize(p).toString());
                }
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
