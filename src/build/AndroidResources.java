/*
 * Prepares Android resources and library classes for a plain Java build. main returns early
 * through upToDate, makes sure aapt exists, then for each AAR line of the list unpacks the
 * archive, extracts its jars through unzip, patches its values XML and adds its res folder and
 * manifest package to a single aapt command. unzip fills the shared maps CLASS_OWNER and
 * DUPLICATES, which main only reads to print warnings before aapt runs. DONE is written last,
 * after aapt has succeeded.
 */
import java.io.IOException;
import java.nio.file.*;
import java.nio.file.attribute.FileTime;
import java.util.*;
import java.util.regex.*;
import java.util.stream.Stream;
import java.util.zip.*;

/** Run by Maven (generate-sources) from the project folder: java src/build/AndroidResources.java target/aar.list
 *  Installs aapt if missing; unpacks the AARs listed by dependency:list, extracts their classes into target/classes
 *  (test-only AARs: target/test-classes); runs aapt over src/main/res + each AAR res/ -> R.java, target/resources.ap_. */
public class AndroidResources {
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    static final Path APK = Path.of("target/resources.ap_"), R_DIR = Path.of("target/generated-sources/r"),
            DONE = Path.of("target/aar.list.done");
    /**
     * Groups: 1 artifact, 2 version, 3 scope, 4 the .aar path. For example, "
     * g:lib:aar:v:test:/r/lib.aar" gives lib, v, test and /r/lib.aar, while jar lines do not
     * match.
     */
    static final Pattern AAR_LINE = Pattern.compile("^\\s*[^:\\s]+:([^:]+):aar:([^:]+):(\\w+):(.+?\\.aar)\\b.*$"),
            PACKAGE = Pattern.compile("\\spackage\\s*=\\s*\"([^\"]+)\""),
            ID_TAG = Pattern.compile("<id\\s+(name=\"[^\"]+\")\\s*/>"), // aapt2 only: <id name="x"/>
            ANDROID_ATTR_FORMAT = Pattern.compile( // aapt: "Attribute android:x has already been defined"
                    "<attr\\s+(?:format=\"[^\"]*\"\\s+)?(name=\"android:[^\"]+\")(?:\\s+format=\"[^\"]*\")?(\\s*/>)");

    public static void main(String[] args) throws Exception {
        String aarList = Files.readString(Path.of(args[0]));
        if (upToDate(aarList)) return; // an unchanged R.java means no recompilation
        ensureAapt();
        // src/main/res comes first and takes precedence; --auto-add-overlay lets the AAR -S
        // folders add resources it lacks.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", FRAMEWORK_RES, "-S", "src/main/res"));
        // Manifest packages of non-test AARs, each followed by ':', e.g. "a.b:c.d:", are passed to
        // --extra-packages so aapt also writes their R classes.
        StringBuilder packages = new StringBuilder();
        for (String line : aarList.split("\n")) {
            Matcher m = AAR_LINE.matcher(line);
            if (!m.matches()) continue;
            boolean testOnly = m.group(3).equals("test");
            // Version v of lib unpacks into target/aar/lib-v, and that folder name is the owner
            // recorded for its classes.
            Path dir = Path.of(testOnly ? "target/aar-test" : "target/aar", m.group(1) + "-" + m.group(2));
            // With owner null, AAR files always overwrite, so the XML patched below is freshly
            // unpacked on each run.
            unzip(Path.of(m.group(4).trim()), dir, null);
            // Depth 2 reaches classes.jar and the jars directly in libs/.
            for (Path jar : walk(dir, 2)) {
                String rel = dir.relativize(jar).toString();
                if (rel.equals("classes.jar") || rel.matches("libs/[^/]+\\.jar"))
                    unzip(jar, Path.of(testOnly ? "target/test-classes" : "target/classes"), dir.getFileName().toString());
            }
            Path res = dir.resolve("res");
            // Test-only AARs contribute classes but no resources and no package.
            if (testOnly || !Files.isDirectory(res)) continue;
            for (Path xml : walk(res, 2)) {
                if (!xml.getParent().getFileName().toString().startsWith("values")) continue;
                String text = Files.readString(xml);
                // <id name="x"/> becomes <item type="id" name="x"/>, and <attr format="string"
                // name="android:x"/> becomes <attr name="android:x"/>; only self-closing attr tags
                // match.
                String fixed = ANDROID_ATTR_FORMAT.matcher(ID_TAG.matcher(text).replaceAll("<item type=\"id\" $1/>"))
                        .replaceAll("<attr $1$2");
                if (!fixed.equals(text)) Files.writeString(xml, fixed);
            }
            aapt.addAll(List.of("-S", res.toString()));
            // The AAR must contain AndroidManifest.xml, or readString throws; only the first
            // package attribute found counts.
            Matcher p = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (p.find()) packages.append(p.group(1)).append(':');
        }
        if (Files.isDirectory(Path.of("src/main/assets"))) aapt.addAll(List.of("-A", "src/main/assets"));
        Files.createDirectories(R_DIR);
        aapt.addAll(List.of("-J", R_DIR.toString(), "-F", APK.toString(), "--extra-packages", packages.toString()));
        DUPLICATES.forEach((owners, n) -> System.out.println("WARNING: " + n + " classes in both " + owners + ": kept the first"));
        run(aapt);
        // Reached only when aapt exited with 0, so a failed run is retried on the next build.
        Files.writeString(DONE, aarList);
    }

    /** Same AARs as last time, and resources.ap_ newer than the manifest, res/, assets/ and this tool. */
    static boolean upToDate(String aarList) throws IOException {
        // Any change to the list text, even in order, forces a full run.
        if (!Files.exists(DONE) || !Files.exists(APK) || !Files.readString(DONE).equals(aarList)) return false;
        long built = Files.getLastModifiedTime(APK).toMillis();
        // A source exactly as old as the APK counts as unchanged; missing inputs are skipped.
        for (String in : List.of("src/main/AndroidManifest.xml", "src/main/res", "src/main/assets", "src/build")) {
            if (!Files.exists(Path.of(in))) continue;
            try (Stream<Path> all = Files.walk(Path.of(in))) { // folders too: deleting a file changes its folder
                if (all.anyMatch(p -> p.toFile().lastModified() > built)) return false;
            }
        }
        return true;
    }

    static void ensureAapt() throws Exception {
        // Installs only when no PATH entry holds an executable aapt or the framework APK is
        // missing.
        if (Stream.of(System.getenv("PATH").split(":")).anyMatch(d -> Files.isExecutable(Path.of(d, "aapt")))
                && Files.exists(Path.of(FRAMEWORK_RES))) return;
        run(List.of("apt-get", "update", "-qq"));
        run(List.of("apt-get", "install", "-y", "-qq", "aapt", "android-framework-res"));
    }

    static void run(List<String> command) throws Exception {
        // inheritIO sends output to the build log; DEBIAN_FRONTEND=noninteractive keeps apt-get
        // from prompting.
        ProcessBuilder pb = new ProcessBuilder(command).inheritIO();
        pb.environment().put("DEBIAN_FRONTEND", "noninteractive");
        if (pb.start().waitFor() != 0) throw new IllegalStateException("failed: " + String.join(" ", command));
    }

    static List<Path> walk(Path dir, int depth) throws IOException {
        // A missing folder gives an empty list; depth counts dir as 0, and only regular files are
        // returned.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir, depth)) {
            return s.filter(Files::isRegularFile).toList();
        }
    }

    /** Keeps entry times, so that re-extracted library classes do not look new to the compiler. */
    static final Map<Path, String> CLASS_OWNER = new HashMap<>();
    /**
     * CLASS_OWNER maps each extracted class path to the AAR folder that wrote it first. DUPLICATES
     * counts skipped classes per "first and later" folder pair, in sorted order.
     */
    static final Map<String, Integer> DUPLICATES = new TreeMap<>();

    /** A class that an earlier AAR already gave is kept, as on a class path (owner: the AAR's folder, or null). */
    static void unzip(Path zip, Path into, String owner) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = into.resolve(e.getName()).normalize();
                // An entry that resolves outside into, such as "../x", aborts the unpack with an
                // IOException.
                if (!out.startsWith(into.normalize())) throw new IOException("bad entry " + e.getName() + " in " + zip);
                if (e.isDirectory()) continue;
                if (owner != null && e.getName().endsWith(".class")) {
                    String first = CLASS_OWNER.putIfAbsent(out, owner);
                    // If lib-a-v writes com/x/A.class and lib-b-v has it too, the second copy is
                    // skipped and "lib-a-v and lib-b-v" counts 1; the same owner again overwrites.
                    if (first != null && !first.equals(owner)) { DUPLICATES.merge(first + " and " + owner, 1, Integer::sum); continue; }
                }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                // getTime is -1 for an entry without a time, and then the file keeps its copy
                // time.
                if (e.getTime() > 0) Files.setLastModifiedTime(out, FileTime.fromMillis(e.getTime()));
            }
        }
    }
}
