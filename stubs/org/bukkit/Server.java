// Stand-in of the Bukkit Server: its version, plug-ins, services, scheduler and online players.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server
{
  /**
   * Bukkit's Server is an interface that offers getOnlinePlayers. Here a public map keyed by name
   * holds the online players.
   */
  public final Map<String, Player> players = new LinkedHashMap<String, Player>();
  private final String version;
  private final PluginManager pluginManager = new PluginManager();
  private final ServicesManager servicesManager = new ServicesManager();
  private final BukkitScheduler scheduler = new BukkitScheduler();

  public Server(String version)
  {
    this.version = version;
  }

  public String getBukkitVersion()
  {
    return version;
  }

  public PluginManager getPluginManager()
  {
    return pluginManager;
  }

  public ServicesManager getServicesManager()
  {
    return servicesManager;
  }

  public BukkitScheduler getScheduler()
  {
    return scheduler;
  }
}
