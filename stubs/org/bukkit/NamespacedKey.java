// Stand-in for the Paper server API.
package org.bukkit;

public record NamespacedKey(String namespace, String key) {

    public static NamespacedKey minecraft(String path) {
        return new NamespacedKey("minecraft", path);
    }

    public static NamespacedKey fromString(String text) {
        // With no colon this throws, whereas Bukkit assumes the minecraft namespace.
        int colon = text.indexOf(':');
        String namespace = text.substring(0, colon);
        String path = text.substring(colon + 1);
        return namespace.matches("[a-z0-9._-]+") && path.matches("[a-z0-9._/-]+") ? new NamespacedKey(namespace, path) : null;
    }

    @Override
    public String toString() {
        return namespace + ":" + key;
    }
}
