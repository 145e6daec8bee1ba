package dev.plugin.commandwhitelist;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public class CommandWhitelistPlugin extends JavaPlugin {

    /**
     * Holds trimmed, lower-case, non-blank entries only. The listener reads it through copies.
     */
    private final Set<String> allowedCommands = new HashSet<>();

    @Override
    public void onEnable() {
        // Save the default config if it doesn't exist yet
        saveDefaultConfig();

        // Load the whitelist from config
        loadAllowedCommands();

        // Register event listeners
        getServer().getPluginManager().registerEvents(new CommandWhitelistListener(this), this);

        // Register /commandwhitelist command
        ReloadCommand reloadCommand = new ReloadCommand(this);
        // This is null when plugin.yml does not declare the command. The plugin then runs without
        // the reload command.
        PluginCommand cmd = getCommand("commandwhitelist");
        if (cmd != null) {
            cmd.setExecutor(reloadCommand);
            cmd.setTabCompleter(reloadCommand);
        }

        getLogger().info("CommandWhitelist enabled. Whitelisted commands: " + allowedCommands);
    }

    @Override
    public void onDisable() {
        getLogger().info("CommandWhitelist disabled.");
    }

    /**
     * Loads the allowed-commands list from config into the internal set.
     * All entries are stored lower-case and trimmed for consistent matching.
     */
    private void loadAllowedCommands() {
        // Clearing first stops entries deleted from the config from lingering after a reload.
        allowedCommands.clear();
        List<String> commands = getConfig().getStringList("allowed-commands");
        for (String cmd : commands) {
            if (cmd != null && !cmd.isBlank()) {
                // Blank entries are dropped. Entries that differ only in case or surrounding
                // spaces collapse into one.
                allowedCommands.add(cmd.toLowerCase().trim());
            }
        }
    }

    /**
     * Reloads config.yml from disk and re-reads the whitelist.
     */
    public void reload() {
        // The file must be re-read before loading, or the old in-memory config would be used
        // again.
        reloadConfig();
        loadAllowedCommands();
        getLogger().info("CommandWhitelist reloaded. Whitelisted commands: " + allowedCommands);
    }

    /**
     * @return an unmodifiable copy of the currently loaded allowed-commands set.
     */
    public Set<String> getAllowedCommands() {
        // Callers get an immutable snapshot. Each call allocates a new set.
        return Set.copyOf(allowedCommands);
    }
}
