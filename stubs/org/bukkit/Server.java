// Stand-in for the Paper server: a console server that loads the plug-in and plays one player.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final PluginManager pluginManager = new PluginManager();
    // The server's own commands map to null, the plug-in's to their PluginCommand.
    private final Map<String, PluginCommand> commands = new TreeMap<>();

    public static void main(String[] permissions) throws Exception {
        Server server = new Server();
        JavaPlugin plugin = server.load(new File("plugins/CommandWhitelist"));
        Player player = new Player(permissions);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String printed = server.handle(player, line);
            player.shown.forEach(System.out::println);
            player.shown.clear();
            if (printed != null) {
                System.out.println(printed);
            }
        }
        plugin.onDisable();
    }

    public JavaPlugin load(File dataFolder) throws Exception {
        for (String name : List.of("help", "me", "plugins", "minecraft:me")) {
            commands.put(name, null);
        }
        YamlConfiguration description = YamlConfiguration.loadConfiguration(
                new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml")));
        for (String name : description.getConfigurationSection("commands").getKeys(false)) {
            commands.put(name, new PluginCommand());
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
        plugin.init(this, dataFolder);
        plugin.onEnable();
        return plugin;
    }

    // Returns what the server prints for a line of the player's input, or null.
    public String handle(Player player, String line) throws ReflectiveOperationException {
        if (line.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, line);
            pluginManager.callEvent(event);
            String[] words = line.substring(1).split(" ");
            PluginCommand command = commands.get(words[0].toLowerCase());
            if (event.isCancelled()) {
                return null;
            }
            // Any name without a PluginCommand, including an unregistered one, is reported as run,
            // whereas a real server answers an unregistered name with an unknown-command message.
            if (command == null) {
                return "[server] ran " + line;
            }
            command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
            return null;
        }
        if (line.startsWith("tab /")) {
            String[] words = line.substring(5).split(" ", -1);
            List<String> completions = new ArrayList<>();
            PluginCommand command = commands.get(words[0].toLowerCase());
            if (words.length == 1) {
                for (String name : commands.keySet()) {
                    if (name.startsWith(words[0])) {
                        completions.add("/" + name);
                    }
                }
            } else if (command != null) {
                completions.addAll(command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, words.length)));
            }
            pluginManager.callEvent(new TabCompleteEvent(player, line.substring(4), completions));
            return "[server] completions: " + completions;
        }
        if (line.equals("join")) {
            PlayerCommandSendEvent event = new PlayerCommandSendEvent(player, new TreeSet<>(commands.keySet()));
            pluginManager.callEvent(event);
            return "[server] command list: " + event.getCommands();
        }
        return null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }
}
