// Stand-in for Minecraft's ResourceManager: not the real class; only the members this mod calls.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** listResources: the files under assets/<namespace>/<directory>/ whose location passes the filter */
    Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter);

    /** A manager with no resources. */
    enum Empty implements ResourceManager {
        INSTANCE;

        @Override
        public Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter) {
            return Collections.emptyMap();
        }
    }

    /** A manager over the "assets" folders of the class path (directories and jars). */
    final class ClassPath implements ResourceManager {
        private final ClassLoader loader;

        public ClassPath(ClassLoader loader) {
            this.loader = loader;
        }

        @Override
        public Map<ResourceLocation, Resource> m_214159_(String directory, Predicate<ResourceLocation> filter) {
            // Minecraft's manager sorts by ResourceLocation order, path first and then namespace;
            // this stub sorts by the text namespace:path, so namespace comes first.
            Map<ResourceLocation, Resource> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
            try {
                Enumeration<URL> roots = loader.getResources("assets");
                while (roots.hasMoreElements()) {
                    Path assets = toPath(roots.nextElement());
                    if (assets == null) {
                        continue;
                    }
                    try (Stream<Path> namespaces = Files.list(assets)) {
                        for (Path namespaceDir : (Iterable<Path>) namespaces::iterator) {
                            Path base = namespaceDir.resolve(directory);
                            if (!Files.isDirectory(base)) {
                                continue;
                            }
                            String namespace = namespaceDir.getFileName().toString().replace("/", "");
                            try (Stream<Path> files = Files.walk(base)) {
                                for (Path file : (Iterable<Path>) files::iterator) {
                                    if (!Files.isRegularFile(file)) {
                                        continue;
                                    }
                                    String path = namespaceDir.relativize(file).toString().replace('\\', '/');
                                    // Minecraft skips and logs a file whose name is not a valid
                                    // location; here the constructor throws
                                    // ResourceLocationException and the whole listing fails.
                                    ResourceLocation id = new ResourceLocation(namespace, path);
                                    if (filter.test(id)) {
                                        out.put(id, new Resource(namespace, () -> Files.newInputStream(file)));
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot list resources under " + directory, e);
            }
            return out;
        }

        private static Path toPath(URL url) throws IOException {
            try {
                if ("jar".equals(url.getProtocol())) {
                    FileSystem fs;
                    try {
                        fs = FileSystems.getFileSystem(url.toURI());
                    } catch (FileSystemNotFoundException e) {
                        fs = FileSystems.newFileSystem(url.toURI(), Collections.emptyMap());
                    }
                    return fs.provider().getPath(url.toURI());
                }
                return "file".equals(url.getProtocol()) ? Path.of(url.toURI()) : null;
            } catch (URISyntaxException e) {
                return null;
            }
        }
    }
}
