// Stand-in for Minecraft's ResourceLocation: not the real class; only the members this mod calls.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    /** "namespace:path", or "path" in the minecraft namespace */
    public ResourceLocation(String id) {
        this(split(id));
    }

    public ResourceLocation(String namespace, String path) {
        this(new String[] {namespace, path});
    }

    private ResourceLocation(String[] parts) {
        this.namespace = parts[0] == null || parts[0].isEmpty() ? "minecraft" : parts[0];
        this.path = parts[1];
        // Minecraft throws separate messages for a bad namespace and a bad path; this stub checks
        // both and throws one message naming them together.
        if (!valid(this.namespace, "_-.") || !valid(this.path, "_-./"))
            throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace or path of location: " + this.namespace + ":" + this.path);
    }

    private static String[] split(String id) {
        int i = id.indexOf(':');
        return i >= 0 ? new String[] {id.substring(0, i), id.substring(i + 1)} : new String[] {"minecraft", id};
    }

    private static boolean valid(String s, String extra) {
        for (char c : s.toCharArray())
            if (!((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || extra.indexOf(c) >= 0)) return false;
        return true;
    }

    /** tryParse: null when the text is not a valid location */
    public static ResourceLocation m_135820_(String id) {
        try {
            return new ResourceLocation(id);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    /** getPath */
    public String m_135815_() {
        return path;
    }

    /** getNamespace */
    public String m_135827_() {
        return namespace;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path));
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
