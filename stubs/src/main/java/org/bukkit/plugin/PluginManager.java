// Stand-in for Bukkit's PluginManager: the plug-in only asks for it.
package org.bukkit.plugin;

public final class PluginManager {
}
