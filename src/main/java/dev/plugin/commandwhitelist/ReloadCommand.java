/*
 * Answers the plug-in's admin command: exactly one argument equal to reload, in any letter case,
 * calls the plugin's reload and then reports what getAllowedCommands returns, while every other
 * argument list gets a one-line usage. Tab completion offers reload only while the first argument
 * is being typed.
 */
package dev.plugin.commandwhitelist;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class ReloadCommand implements CommandExecutor, TabCompleter {

    private final CommandWhitelistPlugin plugin;

    public ReloadCommand(CommandWhitelistPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Handles /commandwhitelist reload. Any other form gets the usage.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage("Usage: /" + label + " reload");
            // Returning true even on misuse stops Bukkit from also sending the usage text from
            // plugin.yml.
            return true;
        }
        plugin.reload();
        sender.sendMessage("CommandWhitelist reloaded. Whitelisted commands: " + plugin.getAllowedCommands());
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        return args.length == 1 ? List.of("reload") : List.of();
    }
}
