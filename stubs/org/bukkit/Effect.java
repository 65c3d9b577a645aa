// Stand-in of the Bukkit API: the effect shown through World.spigot() on 1.8.
package org.bukkit;

public enum Effect
{
  CLOUD
}
