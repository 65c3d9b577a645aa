// Stand-in of the Bukkit event API: a player clicks a slot of the open inventory screen.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event
{
  private final Player player;
  private final Inventory inventory;
  private final int slot;
  private final ItemStack current, cursor;
  private final boolean right;

  public InventoryClickEvent(Player player, Inventory inventory, int slot, ItemStack current, ItemStack cursor, boolean right)
  {
    this.player = player;
    this.inventory = inventory;
    this.slot = slot;
    this.current = current;
    this.cursor = cursor;
    this.right = right;
  }

  public Player getWhoClicked()
  {
    return player;
  }

  public Inventory getInventory()
  {
    return inventory;
  }

  public int getSlot()
  {
    return slot;
  }

  // The console clicks the top inventory alone, where the raw slot is the slot.
  public int getRawSlot()
  {
    return slot;
  }

  public ItemStack getCurrentItem()
  {
    return current;
  }

  public ItemStack getCursor()
  {
    return cursor;
  }

  public boolean isLeftClick()
  {
    return !right;
  }

  public boolean isRightClick()
  {
    return right;
  }
}
