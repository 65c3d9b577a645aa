// Stand-in of the Bukkit API: a stack of one material, with its durability (data) and meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Lacks Bukkit's equals, so stacks compare by identity.
 */
public class ItemStack
{
  private Material type;
  private short durability;
  private ItemMeta meta = new ItemMeta();

  public ItemStack(Material type)
  {
    this(type, 1);
  }

  public ItemStack(Material type, int amount)
  {
    this(type, amount, (short) 0);
  }

  /**
   * Drops the amount argument, which Bukkit stores for getAmount.
   */
  public ItemStack(Material type, int amount, short durability)
  {
    if (type == null) {
      throw new IllegalArgumentException("An item stack needs a material");
    }
    this.type = type;
    this.durability = durability;
  }

  public Material getType()
  {
    return type;
  }

  public void setType(Material type)
  {
    this.type = type;
  }

  public void setDurability(short durability)
  {
    this.durability = durability;
  }

  public ItemMeta getItemMeta()
  {
    return type == Material.AIR ? null : meta.clone();
  }

  public void setItemMeta(ItemMeta meta)
  {
    this.meta = meta.clone();
  }

  public String toString()
  {
    return type + (durability != 0 ? ":" + durability : "") + (meta.getDisplayName() != null ? " " + meta.getDisplayName() : "")
        + (meta.getLore() != null ? " " + meta.getLore() : "");
  }
}
