// Stand-in for the Paper server API.
package org.bukkit;

public enum Sound {
    /**
     * Only these two sounds exist here.
     */
    ENTITY_VILLAGER_NO("entity.villager.no"),
    BLOCK_ANVIL_LAND("block.anvil.land");

    private final NamespacedKey key;

    Sound(String path) {
        key = NamespacedKey.minecraft(path);
    }

    public NamespacedKey getKey() {
        return key;
    }
}
