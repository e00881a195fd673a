// Single-file build helper (run with `java AndroidBuild.java CMD ...`, JDK 11+; no dependencies).
//   explode  <aar-classpath-file> <out-dir> <max-sdk>
//       Unzips each AAR listed (':'-separated, Maven resolution order) into out-dir/NN-artifact/
//       (classes.jar, libs/, res/, AndroidManifest.xml, R.txt) and rewrites res/ so that
//       aapt v1 accepts what AGP/aapt2 produced. Writes out-dir/order.txt.
//   aapt     <manifest> <app-res> <aars-dir> <gen-dir> <out-dir> <framework-res.apk> <android-all.jar> <test-config-dir>
//       Builds a stub 'android' package with the framework attrs newer than framework-res.apk
//       (ids read from android-all's android.R$attr), runs aapt package (R.java for the app and
//       every AAR package, plus resources .apk) and writes com/android/tools/test_config.properties.
//   select   <src-dir> <excluded-list> <out-dir> [<classes-dir>]
//       (classes-dir, when given, is emptied: no class of a file that left the build stays on the class path)
//       Copies src-dir to out-dir, less the files that excluded-list names (one path relative to
//       src-dir per line, then whitespace and the reason; '#' starts a comment line).
//   unshade  <in.jar> <out.jar> <from/prefix/> <to/prefix/>
//       Rewrites class-file constant pools (and the same strings in dotted form): used to turn the
//       kotlin-compiler-embeddable flavoured kotlin-android-extensions.jar into one that runs
//       inside kotlin-maven-plugin's unshaded kotlin-compiler.
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
  /**
   * The first argument picks the command and the rest are passed on by position; an unknown
   * command throws with its name, and a missing argument fails with ArrayIndexOutOfBoundsException
   * before any work starts.
   */
  public static void main(String[] a) throws Exception {
    switch (a[0]) {
      // A fifth argument, when given, is the directory that receives the classes of every AAR;
      // without it, explode only lays out resources, manifests and jars.
      case "explode": explode(Paths.get(a[1]), Paths.get(a[2]), Integer.parseInt(a[3]), a.length > 4 ? Paths.get(a[4]) : null); break;
      case "aapt": aapt(a); break;
      // The classes directory is deleted only after the copy, so classes compiled from files that
      // the list now excludes are not left behind.
      case "select": select(Paths.get(a[1]), Paths.get(a[2]), Paths.get(a[3])); if (a.length > 4) deleteTree(Paths.get(a[4])); break;
      case "unshade": unshade(Paths.get(a[1]), Paths.get(a[2]), a[3], a[4]); break;
      default: throw new IllegalArgumentException(a[0]);
    }
  }

  // ---------------------------------------------------------------- select
  static void select(Path src, Path list, Path out) throws IOException {
    // A set, so a path listed twice counts once; entries still in the set after the copy name
    // files that were not found.
    Set<String> excluded = new HashSet<>();
    for (String l : Files.readAllLines(list)) {
      // Only the first whitespace-separated token is the path, so "a/B.java   needs X" gives
      // "a/B.java"; blank lines give an empty token and are skipped with the '#' lines.
      String p = l.trim().split("\\s+", 2)[0];
      if (!p.isEmpty() && !p.startsWith("#")) excluded.add(p);
    }
    // The output is rebuilt from scratch each time, so a file that has just been excluded can't
    // survive from an earlier run.
    deleteTree(out);
    List<Path> files;
    try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
    int n = 0;
    for (Path f : files) {
      // The relative path uses '/' on every platform, so it matches the list's entries on Windows
      // as well.
      String rel = src.relativize(f).toString().replace(File.separatorChar, '/');
      // remove both tests and consumes the entry, so whatever is left at the end is reported as
      // missing.
      if (excluded.remove(rel)) continue;
      Path t = out.resolve(rel);
      Files.createDirectories(t.getParent());
      Files.copy(f, t);
      n++;
    }
    if (!excluded.isEmpty()) System.err.println("[select] WARNING: build-excluded.txt names files that don't exist: " + excluded);
    System.out.println("[select] " + n + " of " + files.size() + " source files in the build");
  }

  // ---------------------------------------------------------------- explode
  static void explode(Path cpFile, Path out, int maxSdk, Path classesDir) throws IOException {
    // A missing classpath file counts as empty: splitting "" yields one empty entry that is not an
    // .aar, so order.txt is written with no lines.
    String cp = Files.exists(cpFile) ? Files.readString(cpFile).trim() : "";
    deleteTree(out);
    Files.createDirectories(out);
    List<String> order = new ArrayList<>();
    int n = 0;
    // File.pathSeparator is ':' on Unix and ';' on Windows; order in the string is kept, because
    // later steps rely on it for precedence.
    for (String p : cp.split(File.pathSeparator)) {
      // Plain jars on the same classpath are skipped; only AARs carry res/ and R.txt.
      if (!p.endsWith(".aar")) continue;
      String name = Paths.get(p).getFileName().toString().replaceAll("\\.aar$", "");
      // The counter is zero-padded to three digits, so the fifth AAR "foo-1.2.aar" becomes
      // "004-foo-1.2" and directory names sort in classpath order.
      String dir = String.format("%03d-%s", n++, name);
      Path d = out.resolve(dir);
      try (ZipInputStream z = new ZipInputStream(new FileInputStream(p))) {
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
          String en = e.getName();
          if (e.isDirectory()) continue;
          // Only the listed parts of an AAR are extracted; assets, jni, proguard files and other
          // entries are dropped.
          if (!(en.equals("classes.jar") || en.startsWith("libs/") || en.startsWith("res/")
              || en.equals("AndroidManifest.xml") || en.equals("R.txt"))) continue;
          // The second path segment is the resource folder, e.g. "res/values-v31/values.xml" gives
          // "values-v31"; folders for a newer SDK than maxSdk are never extracted.
          if (en.startsWith("res/") && tooNew(en.split("/")[1], maxSdk)) continue;
          Path t = d.resolve(en);
          Files.createDirectories(t.getParent());
          // Files.copy reads only the current zip entry from the stream; REPLACE_EXISTING lets a
          // duplicate entry overwrite the earlier one.
          Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
        }
      }
      // fixRes runs only after all of this AAR's res/ is on disk, because it scans every file and
      // then adds a values file.
      if (Files.isDirectory(d.resolve("res"))) fixRes(d.resolve("res"));
      // Jars are unpacked in classpath order into one directory, so when two AARs hold the same
      // class file, the one later on the classpath overwrites the earlier.
      if (classesDir != null) {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(d.resolve("classes.jar"))) jars.add(d.resolve("classes.jar"));
        if (Files.isDirectory(d.resolve("libs")))
          try (Stream<Path> s = Files.list(d.resolve("libs"))) { s.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add); }
        for (Path j : jars) unzip(j, classesDir);
      }
      // An AAR is listed only after it has been extracted without an exception; the aapt command
      // and writeLibraryRs read this list back.
      order.add(dir);
    }
    Files.write(out.resolve("order.txt"), order);
  }

  /** res folder qualifier -vNN above what framework-res.apk knows (e.g. values-v31 uses @android:color/system_*). */
  static void unzip(Path jar, Path dest) throws IOException {
    // Unpacks every file entry of a jar under dest, creating parent directories and overwriting
    // existing files.
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(jar))) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        // Each jar's own manifest is skipped, so it is not written into the shared class
        // directory.
        if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
        Path t = dest.resolve(e.getName()).normalize();
        // After normalize, an entry such as "../x" resolves outside dest; it aborts the whole
        // unzip with an IOException instead of being written.
        if (!t.startsWith(dest)) throw new IOException("bad entry " + e.getName());
        Files.createDirectories(t.getParent());
        Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  /**
   * Only a "-vNN" qualifier followed by '-' or the end of the name counts: with maxSdk 29,
   * "values-v31" and "values-night-v31" are too new, while "drawable-v21", "values" and
   * "values-vi" are not.
   */
  static boolean tooNew(String folder, int maxSdk) {
    Matcher m = Pattern.compile("-v(\\d+)(?:-|$)").matcher(folder);
    return m.find() && Integer.parseInt(m.group(1)) > maxSdk;
  }

  /**
   * Matches both the self-closing and the empty-pair form of an id tag, capturing the name.
   */
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
  /**
   * The opening tag of any attr whose name is in the android: namespace; its format attribute is
   * stripped below.
   */
  static final Pattern ANDROID_ATTR_WITH_FORMAT = Pattern.compile("<attr\\b[^>]*name=\"android:[^\"]+\"[^>]*>");
  /**
   * A dimen whose whole body is a number with '%' or '%p', e.g. "30%" or "-5.5%p".
   */
  static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*(-?[0-9.]+%p?)\\s*</dimen>");
  /**
   * Non-greedy with DOTALL, so each styleable block matches separately even across lines.
   */
  static final Pattern STYLEABLE = Pattern.compile("<declare-styleable\\b.*?</declare-styleable>", Pattern.DOTALL);
  /**
   * Only self-closing attr references, with the indentation before and the line break after, so
   * removing a duplicate leaves no blank line.
   */
  static final Pattern ATTR_REF = Pattern.compile("[ \\t]*<attr\\s+name=\"([^\"]+)\"\\s*/>[ \\t]*\\r?\\n?");
  static final Pattern ID_USE = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");

  /** aapt2-isms that aapt v1 rejects. */
  static void fixRes(Path res) throws IOException {
    // Sorted, so the generated ids file lists each id once, in a stable order.
    Set<String> usedIds = new TreeSet<>();
    List<Path> files;
    try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
    for (Path f : files) {
      if (!f.toString().endsWith(".xml")) continue;
      String folder = f.getParent().getFileName().toString();
      String s = Files.readString(f);
      // Any folder whose name starts with "values", qualified or not, gets the rewrites; all other
      // XML is only scanned for ids.
      if (folder.startsWith("values")) {
        String t = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");        // <id name=x/>
        t = replace(ANDROID_ATTR_WITH_FORMAT, t, m -> m.group().replaceAll("\\s+format=\"[^\"]*\"", "")); // <attr format=.. name="android:x"/>
        t = PERCENT_DIMEN.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\">$2</item>");  // <dimen>30%</dimen>
        // The seen set is new for each styleable, so the first reference to an attr name is kept
        // and later ones in the same block are dropped; attrs with child elements don't match
        // ATTR_REF and are never removed.
        t = replace(STYLEABLE, t, m -> {                                                // duplicate attrs in a styleable
          Set<String> seen = new HashSet<>();
          return replace(ATTR_REF, m.group(), r -> seen.add(r.group(1)) ? r.group() : "");
        });
        // The file is rewritten only when a rewrite changed it.
        if (!t.equals(s)) Files.writeString(f, t);
      } else {
        // Ids used in layouts, menus and other non-values XML are collected from every such file
        // of this AAR.
        Matcher m = ID_USE.matcher(s);
        while (m.find()) usedIds.add(m.group(1));
      }
    }
    // The ids file is written after the scan, so it is never scanned itself; values/ is created
    // when the AAR has only other resource folders.
    if (!usedIds.isEmpty()) {   // aapt v1 doesn't allow forward references @id/x before @+id/x
      StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
      for (String id : usedIds) b.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
      Files.createDirectories(res.resolve("values"));
      Files.writeString(res.resolve("values/aapt1-used-ids.xml"), b.append("</resources>\n"));
    }
  }

  /**
   * A callback that produces the replacement text for one match.
   */
  interface Fn { String apply(Matcher m); }
  static String replace(Pattern p, String s, Fn fn) {
    Matcher m = p.matcher(s);
    StringBuilder b = new StringBuilder();
    while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(fn.apply(m)));
    m.appendTail(b);
    return b.toString();
  }

  // ---------------------------------------------------------------- aapt
  static void aapt(String[] a) throws Exception {
    Path manifest = Paths.get(a[1]).toAbsolutePath(), appRes = Paths.get(a[2]).toAbsolutePath(),
        aars = Paths.get(a[3]).toAbsolutePath(), gen = Paths.get(a[4]).toAbsolutePath(),
        out = Paths.get(a[5]).toAbsolutePath(), frameworkRes = Paths.get(a[6]).toAbsolutePath(),
        androidAll = Paths.get(a[7]).toAbsolutePath(), testConfigDir = Paths.get(a[8]).toAbsolutePath();
    // gen is emptied first, so R.java files of packages that are no longer in the build don't
    // linger.
    deleteTree(gen);
    Files.createDirectories(gen);
    Files.createDirectories(out);

    // 1. stub framework package: public resources that android-all (SDK 35) has and framework-res.apk
    //    (API 29) lacks, with their real ids (from android-all's android.R$*): lets aapt compile
    //    android:lStar (androidx.core 1.7+) and values-v31 @android:color/system_* (material 1.6).
    //    Their values are dummies: at run time Robolectric uses SDK 35's real framework.
    Set<String> known = new HashSet<>();
    // Reads lines such as "spec resource 0x… android:attr/theme:" from aapt's dump and keeps
    // "attr/theme"; quiet mode shows the dump only if aapt fails.
    Matcher km = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+/\\S+):")
        .matcher(run(List.of("aapt", "dump", "resources", frameworkRes.toString()), null, true));
    while (km.find()) known.add(km.group(1));
    Path stub = out.resolve("framework-stub");
    deleteTree(stub);
    Files.createDirectories(stub.resolve("res/values"));
    StringBuilder vals = new StringBuilder("<resources>\n");
    // Only these six types are stubbed; each gets the dummy value listed here as its item body.
    Map<String, String> dummy = Map.of("attr", "", "color", "#00000000", "dimen", "0dp", "integer", "0",
        "bool", "false", "string", "x");
    // The parent loader is null, so android.R is loaded from android-all alone and not from this
    // JVM's class path.
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
      for (String type : new TreeSet<>(dummy.keySet())) {
        java.lang.reflect.Field[] fs = cl.loadClass("android.R$" + type).getFields();
        Map<Integer, Integer> typeIds = new HashMap<>();   // SDK 35 also has flagged entries in other type ids: use the main one
        // An id's top 16 bits are its package and type bytes: a 0x0101xxxx id counts towards
        // 0x0101.
        for (java.lang.reflect.Field f : fs) typeIds.merge(f.getInt(null) >>> 16, 1, Integer::sum);
        // The type id that holds the most fields is taken as the main one.
        int main = Collections.max(typeIds.entrySet(), Map.Entry.comparingByValue()).getKey();
        for (java.lang.reflect.Field f : fs) {
          int id = f.getInt(null);
          // Entries that framework-res.apk already has, and entries in any other type id, are left
          // out.
          if (known.contains(type + "/" + f.getName()) || (id >>> 16) != main) continue;
          vals.append(type.equals("attr") ? String.format("  <attr name=\"%s\"/>\n", f.getName())
              : String.format("  <item type=\"%s\" name=\"%s\">%s</item>\n", type, f.getName(), dummy.get(type)));
          // The <public> line pins the resource to the id read from android-all, so compiled
          // references match the real framework at run time.
          vals.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, f.getName(), id));
        }
      }
    }
    Files.writeString(stub.resolve("res/values/values.xml"), vals.append("</resources>\n"));
    // Package "android" puts the stub's resources in the android: namespace.
    Files.writeString(stub.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    Path stubApk = out.resolve("framework-stub.apk");
    // -x asks aapt for extending (non-application) ids, matching the framework-range ids the
    // <public> lines pin.
    run(List.of("aapt", "package", "-f", "-x", "-M", stub.resolve("AndroidManifest.xml").toString(),
        "-S", stub.resolve("res").toString(), "-F", stubApk.toString()), null, false);

    // 2. app + libraries
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-S", appRes.toString()));
    // Package names of the AAR manifests, collected in the loop below.
    SortedSet<String> pkgs = new TreeSet<>();
    String appPkg = manifestPackage(manifest);
    // With aapt, the first -S directory that has a resource wins, so the app's res/ overrides the
    // AARs and earlier AARs override later ones.
    for (String dir : Files.readAllLines(aars.resolve("order.txt"))) {
      Path d = aars.resolve(dir);
      if (Files.isDirectory(d.resolve("res"))) { cmd.add("-S"); cmd.add(d.resolve("res").toString()); }
      if (Files.exists(d.resolve("AndroidManifest.xml"))) pkgs.add(manifestPackage(d.resolve("AndroidManifest.xml")));
    }
    pkgs.remove(appPkg);
    // Assets are looked for next to the manifest.
    Path assets = manifest.getParent().resolve("assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    Path apk = out.resolve("resources.ap_");
    // stub + real framework-res (both -I orders work; aapt warns about the differing entry counts)
    cmd.addAll(List.of("-I", stubApk.toString(), "-I", frameworkRes.toString(),
        "-J", gen.toString(), "--output-text-symbols", out.toString(), "-F", apk.toString()));
    // Not quiet: aapt's output is echoed, and a failure exits the whole process with aapt's code.
    run(cmd, null, false);
    // Library R classes: only each AAR's own symbols (its R.txt), values from the app's R.txt.
    // (aapt --extra-packages would write the full 2 MB R.java once per AAR package: ~50x slower to compile)
    writeLibraryRs(out.resolve("R.txt"), aars, gen, appPkg);
    // Other packages of the app's own code that read R get the app's R under their name.
    if (a.length > 9) {
      // -m put the app's R.java under its package path in gen.
      String appR = Files.readString(gen.resolve(appPkg.replace('.', '/')).resolve("R.java"));
      for (String pkg : a[9].split(",")) {
        Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        // Only the first matching package declaration is renamed; the class body and ids stay
        // identical.
        Files.writeString(f, appR.replaceFirst("package " + Pattern.quote(appPkg) + ";", "package " + pkg + ";"));
      }
    }

    // 3. Robolectric's binary-resources config. Robolectric 4.18.1's DefaultManifestFactory reads only
    //    these three keys (assets must be inside the .apk: aapt -A); paths are absolute.
    Path tc = testConfigDir.resolve("com/android/tools/test_config.properties");
    // Absolute paths from the start of this method are what end up in the properties file.
    Files.createDirectories(tc.getParent());
    Properties p = new Properties();
    p.setProperty("android_merged_manifest", manifest.toString());
    p.setProperty("android_resource_apk", apk.toString());
    p.setProperty("android_custom_package", appPkg);
    // Properties.store escapes characters such as ':' and '\', so Windows paths are read back
    // unchanged.
    try (Writer w = Files.newBufferedWriter(tc)) { p.store(w, "generated by AndroidBuild.java"); }
  }

  static void writeLibraryRs(Path appRTxt, Path aars, Path gen, String appPkg) throws IOException {
    // R.txt lines are "int|int[] type name value"; splitting on a limit of 4 keeps a styleable's
    // "{ 0x…, 0x… }" value in one field.
    Map<String, String> values = new HashMap<>();   // "type name" -> "int attr name 0x7f01..." line
    for (String l : Files.readAllLines(appRTxt)) {
      String[] f = l.split(" ", 4);
      if (f.length == 4) values.put(f[1] + " " + f[2], l);
    }
    // Sorted by package; AARs that share a package merge into one symbol set and one R class.
    Map<String, SortedSet<String>> byPkg = new TreeMap<>();
    for (String dir : Files.readAllLines(aars.resolve("order.txt"))) {
      Path d = aars.resolve(dir);
      // An AAR needs both R.txt and a manifest for its package name to get an R class.
      if (!Files.exists(d.resolve("R.txt")) || !Files.exists(d.resolve("AndroidManifest.xml"))) continue;
      String pkg = manifestPackage(d.resolve("AndroidManifest.xml"));
      // The app's own package already has the R.java that aapt wrote.
      if (pkg.equals(appPkg)) continue;
      SortedSet<String> syms = byPkg.computeIfAbsent(pkg, k -> new TreeSet<>());
      for (String l : Files.readAllLines(d.resolve("R.txt"))) {
        String[] f = l.split(" ", 4);
        if (f.length == 4) syms.add(f[1] + " " + f[2]);
      }
    }
    int missing = 0;
    for (Map.Entry<String, SortedSet<String>> e : byPkg.entrySet()) {
      Map<String, StringBuilder> types = new TreeMap<>();
      for (String sym : e.getValue()) {
        String line = values.get(sym);
        if (line == null) { missing++; continue; }   // e.g. defined only in a dropped res/*-v31 folder
        String[] f = line.split(" ", 4);           // int|int[]  type  name  value
        // An int[] value such as "{ 0x7f010001, 0x7f010002 }" loses its outer braces and spacing,
        // then is wrapped again as "{ … }"; int values are copied as they are.
        String v = f[0].equals("int[]") ? "{ " + f[3].replaceAll("^\\{\\s*|\\s*}$", "") + " }" : f[3];
        // Symbols are grouped by resource type into one nested class each, sorted by type; all
        // values come from the app's R.txt, so library ids equal the app's.
        types.computeIfAbsent(f[1], k -> new StringBuilder())
            .append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ").append(v).append(";\n");
      }
      // One R source per library package, with private constructors on R and every nested class.
      StringBuilder b = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n  private R() {}\n");
      for (Map.Entry<String, StringBuilder> t : types.entrySet())
        b.append("  public static final class ").append(t.getKey()).append(" {\n    private ").append(t.getKey())
            .append("() {}\n").append(t.getValue()).append("  }\n");
      Path f = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, b.append("}\n"));
    }
    if (missing > 0) System.err.println("[aapt] " + missing + " symbols listed in AAR R.txt files have no resource of that type (stale R.txt of transitive deps, e.g. anim->animator; or dropped res/*-vNN folders)");
  }

  /**
   * Takes the first package="…" anywhere in the file; a manifest with none fails the build with an
   * IOException.
   */
  static String manifestPackage(Path m) throws IOException {
    Matcher x = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
    if (!x.find()) throw new IOException("no package in " + m);
    return x.group(1);
  }

  /** Runs a command; returns stdout. Drops the ResTable noise the stub package causes. */
  static String run(List<String> cmd, Path dir, boolean quiet) throws Exception {
    // stderr is merged into stdout, so the single reader drains both and the child never stalls on
    // a full pipe.
    ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
    if (dir != null) pb.directory(dir.toFile());
    Process pr = pb.start();
    StringBuilder all = new StringBuilder();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream(), StandardCharsets.UTF_8))) {
      for (String l; (l = r.readLine()) != null; ) {
        all.append(l).append('\n');
        // Lines containing "ResourceType W" are never echoed, though they stay in the returned
        // text.
        if (!quiet && !l.contains("ResourceType W")) System.err.println(l);
      }
    }
    // Waited on only after the output has been read to the end.
    int rc = pr.waitFor();
    if (rc != 0) {
      // Quiet mode still shows the full output when the command fails.
      if (quiet) System.err.println(all);
      System.err.println("FAILED (exit " + rc + "): " + String.join(" ", cmd));
      // Any failure ends the JVM with the command's exit code; callers get output only from
      // successful runs.
      System.exit(rc);
    }
    return all.toString();
  }

  /**
   * A missing path is a no-op.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order puts every child before its parent directory, so each directory is empty
      // when it is deleted.
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }

  // ---------------------------------------------------------------- unshade
  static void unshade(Path in, Path out, String from, String to) throws IOException {
    // The output's parent is created, so out.jar may go into a directory that does not exist yet.
    Files.createDirectories(out.toAbsolutePath().getParent());
    try (ZipInputStream z = new ZipInputStream(new FileInputStream(in.toFile()));
         ZipOutputStream o = new ZipOutputStream(new FileOutputStream(out.toFile()))) {
      // Every entry is copied, in order; only .class entries are changed.
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        byte[] b = z.readAllBytes();
        String name = e.getName();
        // The entry name is rewritten the same way, e.g. "a/shaded/Foo.class" becomes
        // "a/Foo.class" for from "a/shaded/" and to "a/".
        if (name.endsWith(".class")) { b = rewriteClass(b, from, to); name = name.replace(from, to); }
        // A fresh ZipEntry drops the input's sizes and CRC; ZipOutputStream computes them itself,
        // storing the entry DEFLATED by default.
        o.putNextEntry(new ZipEntry(name));
        o.write(b);
        o.closeEntry();
      }
    }
  }

  static byte[] rewriteClass(byte[] c, String from, String to) throws IOException {
    String fromDot = from.replace('/', '.'), toDot = to.replace('/', '.');
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(c.length + 256);
    DataOutputStream o = new DataOutputStream(bo);
    // Copies the magic number and the minor and major versions unchanged.
    o.writeInt(in.readInt()); o.writeShort(in.readUnsignedShort()); o.writeShort(in.readUnsignedShort());
    int n = in.readUnsignedShort();
    o.writeShort(n);
    // Constant pool indices start at 1 and run to count - 1.
    for (int i = 1; i < n; i++) {
      int tag = in.readUnsignedByte();
      o.writeByte(tag);
      switch (tag) {
        // Tag 1 is a Utf8 entry: DataInput's modified UTF-8 with a u2 length matches the
        // class-file format, and writeUTF writes the new length when the text changes size, e.g.
        // "La/shaded/Foo;" becomes "La/Foo;" and "a.shaded.Foo" becomes "a.Foo".
        case 1: String s = in.readUTF(); o.writeUTF(s.replace(from, to).replace(fromDot, toDot)); break;
        case 3: case 4: o.writeInt(in.readInt()); break;
        // Long and Double entries take two pool slots, so the index skips one.
        case 5: case 6: o.writeLong(in.readLong()); i++; break;
        // Class, String, MethodType, Module and Package entries hold one u2 index.
        case 7: case 8: case 16: case 19: case 20: o.writeShort(in.readUnsignedShort()); break;
        // Field, method and interface-method refs, NameAndType, Dynamic and InvokeDynamic hold two
        // u2 values, copied as one int.
        case 9: case 10: case 11: case 12: case 17: case 18: o.writeInt(in.readInt()); break;
        // MethodHandle: a u1 kind and a u2 reference index.
        case 15: o.writeByte(in.readUnsignedByte()); o.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("bad constant pool tag " + tag);
      }
    }
    // Everything after the pool refers to it by index, and indices don't change, so the rest of
    // the class is copied byte for byte.
    in.transferTo(o);
    o.flush();
    return bo.toByteArray();
  }
}
