// Stand-in of the Bukkit Player: a survival player on the stand-in server, who prints what it sees and hears.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender
{
  public boolean op;
  public final Set<String> permissions = new HashSet<String>();
  public Location location;
  public ItemStack cursor;
  private final String name;
  private final PlayerInventory inventory = new PlayerInventory();
  private InventoryView view;
  private boolean allowFlight, flying;
  private float flySpeed = 0.1F;

  public Player(String name, Location location)
  {
    this.name = name;
    this.location = location;
  }

  public String getName()
  {
    return name;
  }

  public void sendMessage(String message)
  {
    System.out.println("[" + name + "] " + message);
  }

  /**
   * Op passes every check here, while Bukkit gives ops only the permissions whose default includes
   * ops.
   */
  public boolean hasPermission(String permission)
  {
    return op || permissions.contains(permission.toLowerCase());
  }

  public GameMode getGameMode()
  {
    return GameMode.SURVIVAL;
  }

  public boolean isFlying()
  {
    return flying;
  }

  /**
   * There is no check here, while Bukkit throws when flying is set true while flight is not
   * allowed.
   */
  public void setFlying(boolean value)
  {
    if (value != flying) {
      sendMessage("(flying " + value + ")");
    }
    flying = value;
  }

  public boolean getAllowFlight()
  {
    return allowFlight;
  }

  public void setAllowFlight(boolean value)
  {
    if (!value) {
      setFlying(false);
    }
    if (value != allowFlight) {
      sendMessage("(allow-flight " + value + ")");
    }
    allowFlight = value;
  }

  /**
   * Any value is accepted, while Bukkit throws outside -1 to 1.
   */
  public void setFlySpeed(float value)
  {
    if (value != flySpeed) {
      sendMessage("(fly speed " + value + ")");
    }
    flySpeed = value;
  }

  public Location getLocation()
  {
    return location;
  }

  public World getWorld()
  {
    return location.getWorld();
  }

  public PlayerInventory getInventory()
  {
    return inventory;
  }

  /**
   * Always slot 0 here, while Bukkit uses the selected hotbar slot.
   */
  public ItemStack getItemInHand()
  {
    ItemStack item = inventory.getItem(0);
    return item == null ? new ItemStack(Material.AIR) : item;
  }

  public void setItemInHand(ItemStack item)
  {
    inventory.setItem(0, item);
  }

  public InventoryView getOpenInventory()
  {
    return view != null ? view : new InventoryView(inventory);
  }

  public void openInventory(Inventory inv)
  {
    closeInventory();
    view = new InventoryView(inv);
    sendMessage("(opens " + inv + ")");
  }

  public void closeInventory()
  {
    if (view != null) {
      sendMessage("(closes " + view.getTopInventory() + ")");
    }
    view = null;
  }

  public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ)
  {
    sendMessage("(particle " + particle + " at " + location + ")");
  }
}
