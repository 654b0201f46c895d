/*
 * Builds aapt inputs from a compiled R.java and a res tree. main first reads R.java line by line
 * into a map from resource type (the nested class name) to field name and hex id. It then walks
 * res, copying every file to outDir while collecting a "type/name" key for each resource a file
 * defines. Last, it writes a public.xml entry for each key that R.java knows, plus one for every
 * R.id field, and writes ids_public.xml declaring those ids. The R.java map must be complete
 * before the walk's keys are matched against it, so the phases run in that order.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step before aapt: copies res/ to the output folder and adds values/public.xml, which pins
 * every resource that res/ holds to its value in the given R.java, and values/ids_public.xml,
 * which declares every id of R.id, so that aapt gives each resource the id the code was compiled
 * with. Usage: java PublicXml.java R.java resDir outDir
 */
public class PublicXml {
    /**
     * Matches nested class headers such as "public static final class drawable {"; the outer R
     * class line has no "static" and is not matched.
     */
    static final Pattern CLASS = Pattern.compile("public static final class (\\w+) \\{");
    /**
     * Only hex int fields match: "public static final int app_name=0x7f050000;" yields app_name
     * and 0x7f050000. int[] styleable arrays and decimal styleable indexes are skipped.
     */
    static final Pattern FIELD = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+);");
    static final Pattern VALUE = Pattern.compile(
            "<(string-array|string|color|dimen|style|integer-array|array|attr|drawable|bool|integer|item)\\b([^>]*)>");
    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        // Insertion-ordered, so R.id entries are written in R.java order.
        Map<String, Map<String, String>> r = new LinkedHashMap<>();
        String type = null;
        for (String line : Files.readAllLines(Paths.get(args[0]), StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
                r.put(type, new LinkedHashMap<>());
                continue;
            }
            Matcher f = FIELD.matcher(line);
            // Fields that come before the first class header have no type and are dropped.
            if (f.find() && type != null) {
                r.get(type).put(f.group(1), f.group(2));
            }
        }
        Path res = Paths.get(args[1]);
        Path out = Paths.get(args[2]);
        // Sorted and deduplicated, so a drawable present in several density folders is pinned
        // once.
        TreeSet<String> held = new TreeSet<>();
        try (Stream<Path> files = Files.walk(res)) {
            // Files.walk visits res itself and each directory before its contents, so target
            // folders exist before files are copied into them.
            for (Path p : (Iterable<Path>) files::iterator) {
                Path target = out.resolve(res.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                    continue;
                }
                Files.copy(p, target);
                // Qualifiers are cut at the first dash: drawable-hdpi and values-zh become
                // drawable and values.
                String dir = p.getParent().getFileName().toString().split("-")[0];
                String file = p.getFileName().toString();
                if (dir.equals("values")) {
                    String text = Files.readString(p, StandardCharsets.UTF_8);
                    Matcher v = VALUE.matcher(text);
                    while (v.find()) {
                        String tag = v.group(1);
                        Matcher n = NAME.matcher(v.group(2));
                        if (!n.find()) {
                            continue;
                        }
                        String t = tag;
                        // An item counts only when it has a type attribute; style items such as
                        // name="android:textColor" have none and are skipped.
                        if (tag.equals("item")) {
                            Matcher tt = TYPE.matcher(v.group(2));
                            if (!tt.find()) {
                                continue;
                            }
                            t = tt.group(1);
                        } else if (tag.endsWith("array")) {
                            t = "array";
                        }
                        // Ids are declared from R.id below, so ids defined in values are not
                        // collected here.
                        if (t.equals("id")) {
                            continue;
                        }
                        held.add(t + "/" + n.group(1));
                    }
                } else {
                    // The name stops at the first dot: icon.9.png gives "icon", and a file without
                    // a dot keeps its full name.
                    String name = file.substring(0, file.indexOf('.') < 0 ? file.length() : file.indexOf('.'));
                    held.add(dir + "/" + name);
                }
            }
        }
        Files.createDirectories(out.resolve("values"));
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Every R.id field is both declared and pinned, whether or not res mentions it.
        for (String id : r.get("id").keySet()) {
            ids.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
            pub.append("  <public type=\"id\" name=\"").append(id).append("\" id=\"").append(r.get("id").get(id)).append("\"/>\n");
        }
        for (String h : held) {
            String t = h.substring(0, h.indexOf('/'));
            String name = h.substring(h.indexOf('/') + 1);
            Map<String, String> m = r.get(t);
            // R fields replace dots with underscores, so style Theme.App is looked up as
            // Theme_App, while public.xml keeps the dotted name.
            String value = m == null ? null : m.get(name.replace('.', '_'));
            if (value == null) {
                // The resource is still copied; aapt numbers it freely.
                System.err.println("PublicXml: " + h + " is not in R.java; it gets no fixed id");
                continue;
            }
            pub.append("  <public type=\"").append(t).append("\" name=\"").append(name).append("\" id=\"").append(value).append("\"/>\n");
        }
        pub.append("</resources>\n");
        ids.append("</resources>\n");
        Files.writeString(out.resolve("values/public.xml"), pub.toString(), StandardCharsets.UTF_8);
        Files.writeString(out.resolve("values/ids_public.xml"), ids.toString(), StandardCharsets.UTF_8);
    }
}
