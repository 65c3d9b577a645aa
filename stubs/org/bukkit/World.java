// Stand-in of the Bukkit API: the world, which prints the sounds and effects played in it.
package org.bukkit;

public class World
{
  public void playSound(Location location, Sound sound, float volume, float pitch)
  {
    System.out.println("[world] sound " + sound + " at " + location);
  }

  public Spigot spigot()
  {
    return new Spigot();
  }

  public class Spigot
  {
    public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ,
        float speed, int particleCount, int radius)
    {
      System.out.println("[world] effect " + effect + " x" + particleCount + " at " + location);
    }
  }
}
