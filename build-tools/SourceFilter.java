import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

/**
 * Build step run by exec-maven-plugin in generate-sources (java SourceFilter.java SRC OUT LIST [MORE...]):
 * copies every .java and .kt file under SRC that LIST (excluded-sources.txt: one path a line,
 * relative to SRC, '#' starts a comment) does not name into OUT, the folder that Kotlin and javac
 * compile, and removes from OUT what is no longer to be compiled. A LIST that does not exist
 * excludes nothing (a trial build of every file: -Dexcluded.sources=none). The files under the
 * further source folders MORE (stubs/) are copied too, but for those that LIST names as
 * FOLDER/path (stubs/com/...).
 */
public class SourceFilter {
  public static void main(String[] args) throws IOException {
    Path src = Paths.get(args[0]), out = Paths.get(args[1]), list = Paths.get(args[2]);
    Set<String> excluded = new HashSet<>();
    if (Files.isRegularFile(list)) {
      for (String line : Files.readAllLines(list)) {
        int hash = line.indexOf('#');
        String path = (hash < 0 ? line : line.substring(0, hash)).trim();
        if (!path.isEmpty()) excluded.add(path);
      }
    }
    Set<String> wanted = new HashSet<>();
    for (int i = 3; i < args.length; i++) {
      Path more = Paths.get(args[i]);
      String prefix = more.getFileName() + "/";
      Set<String> moreExcluded = new HashSet<>();
      for (String path : excluded) if (path.startsWith(prefix)) moreExcluded.add(path.substring(prefix.length()));
      if (Files.isDirectory(more)) copy(more, out, moreExcluded, wanted);
    }
    copy(src, out, excluded, wanted);
    if (Files.isDirectory(out)) {
      try (Stream<Path> files = Files.walk(out)) {
        for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
          if (!wanted.contains(out.relativize(f).toString().replace('\\', '/'))) Files.delete(f);
        }
      }
    }
    System.out.println("[SourceFilter] " + wanted.size() + " source files in the build, " + excluded.size() + " listed out");
  }

  static void copy(Path src, Path out, Set<String> excluded, Set<String> wanted) throws IOException {
    try (Stream<Path> files = Files.walk(src)) {
      for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
        String rel = src.relativize(f).toString().replace('\\', '/');
        if (!(rel.endsWith(".java") || rel.endsWith(".kt")) || excluded.contains(rel)) continue;
        wanted.add(rel);
        Path target = out.resolve(rel);
        if (Files.exists(target) && Files.getLastModifiedTime(target).equals(Files.getLastModifiedTime(f))
            && Files.size(target) == Files.size(f)) continue;
        Files.createDirectories(target.getParent());
        Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
      }
    }
  }
}
