// Stand-in for the Paper server API.
package org.bukkit;

import java.util.Arrays;

public interface Registry<T> {

    Registry<Sound> SOUNDS = key -> Arrays.stream(Sound.values()).filter(s -> s.getKey().equals(key)).findFirst().orElse(null);

    T get(NamespacedKey key);
}
