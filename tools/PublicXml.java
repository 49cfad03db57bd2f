// Build step (run by pom.xml before aapt): writes values/public.xml, which pins each resource that
// the first commit's library R classes name, and that res/ defines, to the id those classes give it.
// Where the classes disagree on an id, the one most of them give wins.
// Usage: java tools/PublicXml.java <java source root> <res dir> <output res dir>
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Turns id votes from every R.java under the source root into public entries, keeping only names
 * that res/ also defines; the two maps meet through the shared "type/name" key built with R's
 * field spelling.
 */
public class PublicXml {
    /**
     * A nested class line such as "public static final class string {" sets the resource type for
     * the fields after it; fields before any such line are ignored.
     */
    private static final Pattern CLASS = Pattern.compile("class (\\w+)\\s*\\{");
    private static final Pattern FIELD = Pattern.compile("static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+);");
    private static final Pattern ELEMENT = Pattern.compile(
            "<(string-array|integer-array|string|color|dimen|style|attr|bool|integer|array|plurals|item|declare-styleable|drawable|fraction)\\b([^>]*)>");
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]+)\"");
    private static final Pattern TYPE = Pattern.compile("\\btype=\"([^\"]+)\"");
    private static final Pattern NEW_ID = Pattern.compile("@\\+id/(\\w+)");

    public static void main(String[] args) throws IOException {
        Path src = Paths.get(args[0]);
        Path res = Paths.get(args[1]);
        Path out = Paths.get(args[2], "values", "public.xml");

        // type/name -> id -> votes
        Map<String, Map<Long, Integer>> votes = new TreeMap<>();
        for (Path r : list(src, p -> p.getFileName().toString().equals("R.java"))) {
            String type = null;
            for (String line : Files.readAllLines(r, StandardCharsets.UTF_8)) {
                Matcher c = CLASS.matcher(line);
                if (c.find()) {
                    type = c.group(1);
                    continue;
                }
                Matcher f = FIELD.matcher(line);
                // Styleable fields are skipped because they hold indexes into attribute arrays
                // rather than resource ids.
                if (type != null && !type.equals("styleable") && f.find()) {
                    String v = f.group(2);
                    // For example, "0x7f040001" is read as base 16 and "2130968577" as decimal,
                    // and both give the same id.
                    long id = v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v);
                    // If two R.java files give string/app_name 0x7f040001 and a third gives
                    // 0x7f040002, the first id gets 2 votes and the second gets 1.
                    votes.computeIfAbsent(type + "/" + f.group(1), k -> new HashMap<>()).merge(id, 1, Integer::sum);
                }
            }
        }

        // type/R-name -> name as res/ writes it (styles keep their dots)
        Map<String, String> defined = new HashMap<>();
        // The output file is left out so that the id items from a previous run do not count as
        // definitions.
        for (Path file : list(res, p -> !p.equals(out) && Files.isRegularFile(p))) {
            String dir = file.getParent().getFileName().toString();
            // Qualifiers are dropped, so "drawable-hdpi" counts as drawable and "values-zh" as
            // values.
            String dirType = dir.split("-")[0];
            String fileName = file.getFileName().toString();
            if (fileName.endsWith(".xml")) {
                String xml = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                // Any XML file, values files included, can declare ids inline with @+id.
                Matcher m = NEW_ID.matcher(xml);
                while (m.find()) {
                    define(defined, "id", m.group(1));
                }
                if (dirType.equals("values")) {
                    Matcher e = ELEMENT.matcher(xml);
                    while (e.find()) {
                        Matcher n = NAME.matcher(e.group(2));
                        // Names such as "android:textColor" refer to platform attributes, not to
                        // this app's resources.
                        if (!n.find() || n.group(1).startsWith("android:")) {
                            continue;
                        }
                        String type = e.group(1);
                        if (type.equals("item")) {
                            Matcher t = TYPE.matcher(e.group(2));
                            if (!t.find()) {
                                continue; // an item of a style, array or plurals
                            }
                            type = t.group(1);
                        }
                        // Both string-array and integer-array are listed in R's single array
                        // class.
                        if (type.endsWith("array")) {
                            type = "array";
                        } else if (type.equals("declare-styleable")) {
                            continue;
                        }
                        define(defined, type, n.group(1));
                    }
                    // Values files are read only for their elements and never count as a file
                    // resource themselves.
                    continue;
                }
            }
            if (!dirType.equals("values")) {
                // Outside values/, the file name without its extension is the resource name, so
                // layout/main.xml gives layout/main and drawable/btn.9.png gives drawable/btn.
                define(defined, dirType, fileName.replaceFirst("(\\.9)?\\.[^.]+$", ""));
            }
        }

        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (Map.Entry<String, Map<Long, Integer>> e : votes.entrySet()) {
            String name = defined.get(e.getKey());
            // An id that the R classes name but res/ no longer defines is dropped and gets no pin.
            if (name == null) {
                continue;
            }
            // The id with the most votes wins; the map always holds at least one vote, so get()
            // has a value.
            long id = e.getValue().entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
            if (e.getKey().startsWith("id/")) {
                // aapt reads public.xml before the layouts' @+id, so a pinned id is declared here too
                xml.append(String.format("    <item type=\"id\" name=\"%s\" />%n", name));
            }
            // For the key "string/app_name" with id 0x7f040001, this writes type "string", the
            // name as res/ spells it, and the id as eight hex digits.
            xml.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\" />%n",
                    e.getKey().split("/")[0], name, id));
        }
        xml.append("</resources>\n");
        Files.createDirectories(out.getParent());
        Files.write(out, xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void define(Map<String, String> defined, String type, String name) {
        // R turns dots into underscores, so the style "Theme.App" is stored under the key
        // style/Theme_App while the value keeps "Theme.App".
        defined.put(type + "/" + name.replace('.', '_'), name);
    }

    private static Set<Path> list(Path root, java.util.function.Predicate<Path> keep) throws IOException {
        // A root that is missing or is not a directory gives no paths, so that stage adds nothing.
        if (!Files.isDirectory(root)) {
            return new HashSet<>();
        }
        try (Stream<Path> s = Files.walk(root)) {
            return s.filter(keep).collect(Collectors.toSet());
        }
    }
}
