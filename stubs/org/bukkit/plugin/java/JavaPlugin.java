// Stand-in of the Bukkit plug-in API: the base of a plug-in's main class, with its data folder, resources and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin
{
  /**
   * Reads plugin.yml from the class path on construction, whereas Bukkit's loader supplies it and
   * refuses plug-ins not built by its own class loader.
   */
  private final PluginDescriptionFile description = new PluginDescriptionFile(getResource("plugin.yml"));
  private final File dataFolder = new File("plugins", description.getName());
  private FileConfiguration config;

  public InputStream getResource(String name)
  {
    return getClass().getClassLoader().getResourceAsStream(name);
  }

  public String getName()
  {
    return description.getName();
  }

  public PluginDescriptionFile getDescription()
  {
    return description;
  }

  public File getDataFolder()
  {
    return dataFolder;
  }

  public Server getServer()
  {
    return Bukkit.getServer();
  }

  public FileConfiguration getConfig()
  {
    if (config == null) {
      reloadConfig();
    }
    return config;
  }

  public void reloadConfig()
  {
    config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getResource("config.yml"), StandardCharsets.UTF_8)));
  }

  public void saveConfig()
  {
    try {
      getConfig().save(new File(dataFolder, "config.yml"));
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public void saveResource(String name, boolean replace)
  {
    File file = new File(dataFolder, name);
    if (replace || !file.exists()) {
      try {
        dataFolder.mkdirs();
        Files.copy(getResource(name), file.toPath());
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  public void onEnable()
  {
  }

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
  {
    return false;
  }
}
