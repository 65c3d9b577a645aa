// Stand-in of the Bukkit API: the item materials the plug-in names, of old and new servers.
package org.bukkit;

public enum Material
{
  AIR, LEATHER_BOOTS, CHAINMAIL_BOOTS, GOLD_BOOTS, GOLDEN_BOOTS, IRON_BOOTS, DIAMOND_BOOTS, FEATHER, NAME_TAG, ANVIL,
  CHEST, WOOL, RED_WOOL, GREEN_WOOL, EXP_BOTTLE, EXPERIENCE_BOTTLE, STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE;

  public static Material getMaterial(String name)
  {
    for (Material m : values()) {
      if (m.name().equals(name)) {
        return m;
      }
    }
    return null;
  }
}
