// Stand-in for Bukkit's Player: it prints what happens to it on the console.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

	private final String name;
	private final Set<String> permissions;
	private GameMode gameMode = GameMode.SURVIVAL;

	public Player(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	/** Prints the message without its colour codes (§ and the character after it). */
	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message.replaceAll("§.", ""));
	}

	public void setGameMode(GameMode mode) {
		if (mode != gameMode) {
			gameMode = mode;
			System.out.println(name + "'s game mode is now " + mode);
		}
	}

	public void teleport(Player target) {
		System.out.println(name + " was teleported to " + target.getName());
	}
}
