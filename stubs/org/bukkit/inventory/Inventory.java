// Stand-in of the Bukkit API: an inventory screen or a player's inventory, with its title and slots.
package org.bukkit.inventory;

public class Inventory
{
  private final ItemStack[] items;
  private final String title;

  public Inventory(int size, String title)
  {
    this.items = new ItemStack[size];
    this.title = title;
  }

  public String getTitle()
  {
    return title;
  }

  public int getSize()
  {
    return items.length;
  }

  public ItemStack getItem(int slot)
  {
    return items[slot];
  }

  public void setItem(int slot, ItemStack item)
  {
    items[slot] = item;
  }

  /**
   * Fills only empty slots below 36, dropping overflow; Bukkit also merges similar stacks and
   * returns leftovers.
   */
  public void addItem(ItemStack... add)
  {
    for (ItemStack item : add) {
      for (int i = 0; i < Math.min(items.length, 36); i++) {
        if (items[i] == null) {
          items[i] = item;
          break;
        }
      }
    }
  }

  public String toString()
  {
    String text = title;
    for (int i = 0; i < items.length; i++) {
      if (items[i] != null) {
        text += "\n  " + i + ": " + items[i];
      }
    }
    return text;
  }
}
