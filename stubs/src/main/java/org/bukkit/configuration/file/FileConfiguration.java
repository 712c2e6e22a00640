// Stand-in for Bukkit's FileConfiguration: it hands the work to the YAML configuration of org.bspfsystems.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;

public abstract class FileConfiguration {

	private final org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml;

	FileConfiguration(org.bspfsystems.yamlconfiguration.file.YamlConfiguration yaml) {
		this.yaml = yaml;
	}

	public boolean isSet(String path) {
		return yaml.isSet(path);
	}

	/** A null value removes the path and all below it. */
	public void set(String path, Object value) {
		yaml.set(path, value);
	}

	public String getString(String path) {
		return yaml.getString(path);
	}

	public ConfigurationSection getConfigurationSection(String path) {
		return yaml.getConfigurationSection(path);
	}

	/** Makes the missing parent folders first, as the server does. */
	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		yaml.save(file);
	}
}
