// Stand-in for the Paper server API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    public final List<String> shown = new ArrayList<>();
    private final Set<String> permissions;

    public Player(String... permissions) {
        this.permissions = Set.of(permissions);
    }

    public boolean hasPermission(String name) {
        // Only the names passed in count here, with no op status or plugin.yml defaults.
        return permissions.contains(name);
    }

    @Override
    public void sendMessage(String message) {
        shown.add(message);
    }

    public void sendActionBar(Component message) {
        shown.add("[action bar] " + LegacyComponentSerializer.legacyAmpersand().serialize(message));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // The location is ignored.
        shown.add("[sound] " + sound.getKey() + " " + volume + " " + pitch);
    }

    public Location getLocation() {
        return new Location();
    }
}
