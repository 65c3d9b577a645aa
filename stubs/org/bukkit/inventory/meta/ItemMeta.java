// Stand-in of the Bukkit API: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * Bukkit's ItemMeta is an interface made by its ItemFactory, not constructed.
 */
public class ItemMeta
{
  private String displayName;
  private List<String> lore;

  public String getDisplayName()
  {
    return displayName;
  }

  public void setDisplayName(String name)
  {
    displayName = name;
  }

  public List<String> getLore()
  {
    return lore == null ? null : new ArrayList<String>(lore);
  }

  public void setLore(List<String> lines)
  {
    lore = lines == null ? null : new ArrayList<String>(lines);
  }

  public ItemMeta clone()
  {
    ItemMeta copy = new ItemMeta();
    copy.setDisplayName(displayName);
    copy.setLore(lore);
    return copy;
  }
}
