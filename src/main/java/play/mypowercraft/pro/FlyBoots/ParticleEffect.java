/*
 * Plays a particle burst at a location through World.spigot().playEffect: the enum constant is
 * mapped to Effect by its name, and the radius is used as the offset on all three axes.
 */
package play.mypowercraft.pro.FlyBoots;

import org.bukkit.Effect;
import org.bukkit.Location;

public class ParticleEffect
{
  private ParticleType type;
  private double speed;
  private int count;
  private double radius;

  public ParticleEffect(ParticleType type, double speed, int count, double radius)
  {
    this.type = type;
    this.speed = speed;
    this.count = count;
    this.radius = radius;
  }

  public void sendToLocation(Location location)
  {
    float r = (float)radius;
    location.getWorld().spigot().playEffect(location, Effect.valueOf(type.name()), 0, 0, r, r, r, (float)speed, count, 64);
  }

  public enum ParticleType
  {
    CLOUD
  }
}
