// Stand-in of the Bukkit API: a player's inventory, slots 0-35 (0 in hand) and the boots slot 36.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory
{
  public PlayerInventory()
  {
    super(37, "Inventory");
  }

  public ItemStack getBoots()
  {
    return getItem(36);
  }

  public void setBoots(ItemStack boots)
  {
    setItem(36, boots);
  }
}
