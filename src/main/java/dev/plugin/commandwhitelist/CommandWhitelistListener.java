package dev.plugin.commandwhitelist;

import java.util.Iterator;
import java.util.Set;

import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.server.TabCompleteEvent;

public class CommandWhitelistListener implements Listener {

    /**
     * Players holding this permission skip all three layers: execution, tab completion and the
     * command tree.
     */
    private static final String BYPASS_PERMISSION = "commandwhitelist.bypass";

    private final CommandWhitelistPlugin plugin;

    public CommandWhitelistListener(CommandWhitelistPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Extracts the raw base command from a chat message or completion entry.
     * Strips the leading slash and any arguments, then lowercases.
     */
    private String extractBaseCommand(String raw) {
        if (raw.startsWith("/")) {
            raw = raw.substring(1);
        }
        // Only the first word counts, e.g. "/Essentials:Help page 2" gives "essentials:help". A
        // space right after the slash gives an empty base, which the loader never stores, so it is
        // blocked.
        int space = raw.indexOf(' ');
        if (space >= 0) {
            raw = raw.substring(0, space);
        }
        return raw.toLowerCase().trim();
    }

    /**
     * Returns true if the given command name is allowed, handling plugin-prefix matching.
     *
     * If the command contains a colon (e.g. "essentials:help"), it is allowed if:
     *   - The full string ("essentials:help") is in the whitelist, OR
     *   - Just the part after the colon ("help") is in the whitelist, OR
     *   - Just the prefix before the colon ("essentials") is in the whitelist.
     * Otherwise, plain match against the whitelist.
     */
    private boolean isAllowed(String baseCommand) {
        // This is one snapshot per check, so a reload during the check cannot change its answer.
        Set<String> allowed = plugin.getAllowedCommands();

        // Exact match first
        if (allowed.contains(baseCommand)) {
            return true;
        }

        // Only the first colon splits, so "a:b:c" is tested as "a" and "b:c".
        int colon = baseCommand.indexOf(':');
        if (colon >= 0) {
            // Check the unprefixed portion (e.g. "essentials:help" -> "help")
            String afterColon = baseCommand.substring(colon + 1);
            if (allowed.contains(afterColon)) {
                return true;
            }
            // Check the prefix portion itself (e.g. "essentials" is whitelisted)
            String beforeColon = baseCommand.substring(0, colon);
            // Whitelisting a bare namespace allows every command under it, e.g. "essentials"
            // allows "essentials:anything".
            if (allowed.contains(beforeColon)) {
                return true;
            }
        }

        return false;
    }

    // ------------------------------------------------------------------ //
    //  Layer 1: Block execution of non-whitelisted commands
    // ------------------------------------------------------------------ //

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = false)
    public void onCommand(PlayerCommandPreprocessEvent event) {
        // LOWEST runs before other handlers, so later ones already see the cancellation.
        // ignoreCancelled=false means this check also runs on events that are already cancelled.
        Player player = event.getPlayer();

        if (player.hasPermission(BYPASS_PERMISSION)) {
            return;
        }

        String base = extractBaseCommand(event.getMessage());

        if (!isAllowed(base)) {
            event.setCancelled(true);

            // Send action bar message
            String msg = plugin.getConfig().getString("blocked-message", "§cUnknown command. Type \"/help\" for help.");
            player.sendActionBar(LegacyComponentSerializer.legacyAmpersand().deserialize(msg));

            // Play configured sound
            String soundName = plugin.getConfig().getString("blocked-sound", "entity_villager_no");
            // "NONE" in any case turns off only the sound. The action bar message above is still
            // sent.
            if (soundName == null || soundName.equalsIgnoreCase("NONE")) return;

            // Resolve sound via registry — handles both namespaced keys ("minecraft:entity.villager.no")
            // and enum-style names ("ENTITY_VILLAGER_NO", underscores → dots).
            NamespacedKey key;
            String normalised = soundName.toLowerCase().trim();
            if (normalised.contains(":")) {
                // Already namespaced: "minecraft:entity.villager.no"
                key = NamespacedKey.fromString(normalised);
            } else {
                // Enum name style: "entity_villager_no" or "ENTITY.VILLAGER.NO"
                // Replace any remaining underscores with dots for the key path
                String path = normalised.replace('_', '.');
                // "ENTITY_VILLAGER_NO" becomes "minecraft:entity.villager.no". Namespaced input
                // keeps its underscores.
                key = NamespacedKey.minecraft(path);
            }

            // Only the fromString branch can give null here, for malformed namespaced text.
            if (key == null) {
                plugin.getLogger().warning("blocked-sound: invalid key '" + soundName + "' — skipping.");
                return;
            }

            Sound sound = Registry.SOUNDS.get(key);
            if (sound == null) {
                plugin.getLogger().warning("blocked-sound: unknown sound '" + soundName + "' — skipping.");
                return;
            }

            // Config doubles are narrowed to float for playSound.
            float volume = (float) plugin.getConfig().getDouble("blocked-sound-volume", 1.0);
            float pitch = (float) plugin.getConfig().getDouble("blocked-sound-pitch", 1.0);
            player.playSound(player.getLocation(), sound, volume, pitch);
        }
    }

    // ------------------------------------------------------------------ //
    //  Layer 2: Remove non-whitelisted tab completions
    // ------------------------------------------------------------------ //

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = false)
    public void onTabComplete(TabCompleteEvent event) {
        // Console and other non-player senders get unfiltered completions.
        if (!(event.getSender() instanceof Player player)) {
            return;
        }

        if (player.hasPermission(BYPASS_PERMISSION)) {
            return;
        }

        // A command name is judged by its first word, with or without a leading slash; an
        // argument, after a space in the buffer, by the buffer's command.
        String buffer = event.getBuffer();
        boolean argument = buffer.indexOf(' ') >= 0;
        event.getCompletions().removeIf(completion -> {
            String base = extractBaseCommand(argument ? buffer : completion);
            return !isAllowed(base);
        });
    }

    // ------------------------------------------------------------------ //
    //  Layer 3: Hide non-whitelisted commands from the client command tree
    // ------------------------------------------------------------------ //

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = false)
    public void onCommandSend(PlayerCommandSendEvent event) {
        Player player = event.getPlayer();

        if (player.hasPermission(BYPASS_PERMISSION)) {
            return;
        }

        Iterator<String> iterator = event.getCommands().iterator();
        while (iterator.hasNext()) {
            // Entries here carry no slash. They are lowercased to match the stored whitelist form.
            String cmd = iterator.next().toLowerCase();

            if (!isAllowed(cmd)) {
                // Removing through the iterator changes the set that is sent to the client.
                iterator.remove();
            }
        }
    }
}
