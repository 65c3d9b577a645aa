// Stand-in of the Bukkit API: the static door to the running stand-in server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
  private static Server server;

  public static void setServer(Server s)
  {
    server = s;
  }

  public static Server getServer()
  {
    return server;
  }

  public static BukkitScheduler getScheduler()
  {
    return server.getScheduler();
  }

  public static PluginManager getPluginManager()
  {
    return server.getPluginManager();
  }

  public static CommandSender getConsoleSender()
  {
    return message -> System.out.println("[Server] " + message);
  }

  public static Inventory createInventory(Object holder, int size, String title)
  {
    return new Inventory(size, title);
  }

  public static void broadcastMessage(String message)
  {
    for (Player p : server.players.values()) {
      p.sendMessage(message);
    }
  }

  /**
   * This is a case-sensitive map lookup, whereas Bukkit matches the exact name ignoring case.
   */
  public static Player getPlayerExact(String name)
  {
    return server.players.get(name);
  }
}
