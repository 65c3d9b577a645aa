// Stand-in of the Bukkit API: the particle the plug-in spawns on 1.9 and later.
package org.bukkit;

public enum Particle
{
  CLOUD
}
