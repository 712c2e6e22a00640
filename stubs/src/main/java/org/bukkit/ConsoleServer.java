// Stand-in for the Minecraft server that loads the plug-in: a console where each line is a player's doing or a command of the console's own.
package org.bukkit;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Scanner;
import java.util.Set;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Reads plugin.yml from the class path, creates the main class that it names and enables it. Lines:
 * {@code join NAME [PERMISSION ...]}, {@code quit NAME}, {@code NAME /COMMAND [ARGS ...]}, {@code /COMMAND [ARGS ...]}
 * (typed by the console itself) and {@code stop}.
 */
public class ConsoleServer {

	private final Set<String> commands = new HashSet<>();
	private final JavaPlugin plugin;

	/** Starts with no one online. */
	public ConsoleServer() throws ReflectiveOperationException {
		Bukkit.players.clear();
		YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(
				ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		commands.addAll(description.getConfigurationSection("commands").getKeys(false));
		plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public void handle(String line) {
		String[] words = line.trim().split("\\s+");
		if (words.length >= 2 && words[0].equals("join")) {
			Set<String> permissions = new HashSet<>(Arrays.asList(words).subList(2, words.length));
			Bukkit.players.put(words[1].toLowerCase(Locale.ROOT), new Player(words[1], permissions));
			System.out.println(words[1] + " joined the game");
		} else if (words.length == 2 && words[0].equals("quit") && Bukkit.players.remove(words[1].toLowerCase(Locale.ROOT)) != null) {
			System.out.println(words[1] + " left the game");
		} else if (words.length >= 2 && words[1].startsWith("/") && Bukkit.getPlayer(words[0]) != null) {
			command(Bukkit.getPlayer(words[0]), words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
		} else if (words[0].startsWith("/")) {
			command(message -> System.out.println(message.replaceAll("§.", "")), words[0].substring(1),
					Arrays.copyOfRange(words, 1, words.length));
		} else if (!words[0].isEmpty()) {
			System.out.println("Unknown line; use: join NAME [PERMISSION ...], quit NAME, [NAME] /COMMAND [ARGS ...] or stop");
		}
	}

	private void command(CommandSender sender, String label, String[] args) {
		for (String name : commands) {
			if (name.equalsIgnoreCase(label)) {
				try {
					plugin.onCommand(sender, new Command(name), label, args);
				} catch (RuntimeException e) {
					e.printStackTrace();
					sender.sendMessage("An internal error occurred while attempting to perform this command");
				}
				return;
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	public void stop() {
		plugin.onDisable();
	}

	public static void main(String[] args) throws ReflectiveOperationException {
		ConsoleServer server = new ConsoleServer();
		Scanner in = new Scanner(System.in, StandardCharsets.UTF_8);
		while (in.hasNextLine()) {
			String line = in.nextLine();
			if (line.trim().equals("stop")) {
				break;
			}
			server.handle(line);
		}
		server.stop();
	}
}
