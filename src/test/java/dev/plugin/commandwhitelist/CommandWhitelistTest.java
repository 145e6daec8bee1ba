/*
 * Runs the plug-in end to end on the stub server. A test may first write config.yml into a
 * temporary folder, then starts the server, feeds it player lines and checks both the server's
 * printed result and what the player was shown. A null result means the command was cancelled or
 * was handled by the plug-in itself.
 */
package dev.plugin.commandwhitelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandWhitelistTest {

    @TempDir
    Path folder;
    final Server server = new Server();
    final Player player = new Player();
    final Player admin = new Player("commandwhitelist.bypass");

    void start() throws Exception {
        server.load(folder.toFile());
    }

    void write(String config) throws Exception {
        Files.writeString(folder.resolve("config.yml"), config);
    }

    /**
     * Clearing first leaves shown holding only what this one line produced.
     */
    String run(Player who, String line) throws Exception {
        who.shown.clear();
        return server.handle(who, line);
    }

    @Test
    void enablingSavesAndEnforcesTheDefaultConfig() throws Exception {
        start();
        assertEquals("[server] ran /help", run(player, "/help"));
        assertNull(run(player, "/plugins"));
        assertEquals("[sound] minecraft:entity.villager.no 1.0 1.0", player.shown.get(1));
    }

    @Test
    void blockedCommandGetsConfiguredMessageAndSound() throws Exception {
        write("allowed-commands: [me]\nblocked-message: '&ex'\nblocked-sound: minecraft:block.anvil.land\n"
                + "blocked-sound-volume: 0.5\nblocked-sound-pitch: 2");
        start();
        assertNull(run(player, "/help"));
        assertEquals(List.of("[action bar] &ex", "[sound] minecraft:block.anvil.land 0.5 2.0"), player.shown);
        assertEquals("[server] ran /me", run(player, "/me"));
    }

    @Test
    void tabAndJoinKeepOnlyAllowedCommandsUnlessBypassed() throws Exception {
        start();
        assertEquals("[server] completions: [/help]", run(player, "tab /"));
        assertEquals("[server] command list: [help]", run(player, "join"));
        assertEquals("[server] ran /me", run(admin, "/me"));
        // The five entries are the four built-in names plus the one command from plugin.yml, so
        // the bypass player loses none.
        assertEquals(5, run(admin, "tab /").split(",").length);
        assertEquals(5, run(admin, "join").split(",").length);
    }

    @Test
    void reloadAppliesTheEditedConfig() throws Exception {
        start();
        write("allowed-commands: [me, commandwhitelist]");
        // The bypass player runs this, because the default whitelist blocks the command for other
        // players.
        run(admin, "/commandwhitelist reload");
        assertEquals("[server] ran /me", run(player, "/me"));
        assertNull(run(player, "/help"));
        for (String line : List.of("/commandwhitelist", "/commandwhitelist x")) {
            run(admin, line);
            assertEquals(List.of("Usage: /commandwhitelist reload"), admin.shown);
        }
        // The edited config now allows this command, and the trailing space makes two words, so
        // the reply comes from ReloadCommand's completer.
        assertEquals("[server] completions: [reload]", run(player, "tab /commandwhitelist "));
    }

    @Test
    void matchingRules() throws Exception {
        write("allowed-commands: [' Help ', '', essentials, 'pl:tp']");
        start();
        // Each line must pass: letter case and arguments are ignored, a namespace before a colon
        // is skipped, and a whitelisted name also admits itself as a namespace.
        for (String line : List.of("/HELP me", "/x:help", "/essentials:x", "/pl:tp", "/x:pl:tp")) {
            assertEquals("[server] ran " + line, run(player, line));
        }
        // The first word here is empty, so the listed '' entry must not match it.
        assertNull(run(player, "/ help"));
    }

    @Test
    void noneMalformedOrUnknownSoundSendsOnlyTheMessage() throws Exception {
        start();
        // Covers the none keyword, a key with a space and uppercase letters, and a key with no
        // colon; each must leave only the action bar.
        for (String sound : List.of("none", "'a:B C'", "x_y")) {
            write("blocked-message: x\nblocked-sound: " + sound);
            run(admin, "/commandwhitelist reload");
            assertNull(run(player, "/me"));
            assertEquals(List.of("[action bar] x"), player.shown);
        }
    }
}
