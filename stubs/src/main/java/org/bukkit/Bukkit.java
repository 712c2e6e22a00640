// Stand-in for Bukkit's Bukkit class: only the members the plug-in calls, over the players of the ConsoleServer.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	/** The online players, under their names in lower case. */
	static final Map<String, Player> players = new LinkedHashMap<>();
	private static final PluginManager pluginManager = new PluginManager();

	private Bukkit() {
	}

	/** The online player of that name, ignoring case, else null. */
	public static Player getPlayer(String name) {
		return players.get(name.toLowerCase(Locale.ROOT));
	}

	public static Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}
}
