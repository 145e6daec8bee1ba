// Stand-in for the Paper server API.
package org.bukkit.event.player;

import java.util.Collection;

import org.bukkit.entity.Player;

/**
 * Pairs a player with a collection of command names and returns both as given; unlike Paper's
 * event of this name, it extends no event class.
 */
public class PlayerCommandSendEvent {

    private final Player player;
    private final Collection<String> commands;

    public PlayerCommandSendEvent(Player player, Collection<String> commands) {
        this.player = player;
        this.commands = commands;
    }

    public Player getPlayer() {
        return player;
    }

    public Collection<String> getCommands() {
        return commands;
    }
}
