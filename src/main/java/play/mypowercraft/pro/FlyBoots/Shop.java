/*
 * Builds a 54-slot "Boots Shop" chest inventory from the entries under "items" in Shop.yml and
 * opens it for a player. Each entry key must also appear under "BootType" in Boots.yml, which
 * supplies its material. The entry's name, slot and price set the item's display name, position
 * and lore.
 */
package play.mypowercraft.pro.FlyBoots;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Shop {
	
	/**
	 * Both YAML files are read once, when a Shop is created, so later edits to them reach only
	 * Shop instances created after the change.
	 */
	File shopfile = new File("plugins/FlyBoots/Shop.yml");
	FileConfiguration shop = YamlConfiguration.loadConfiguration(shopfile);
	
	File typefile = new File("plugins/FlyBoots/Boots.yml");
	FileConfiguration Cboots = YamlConfiguration.loadConfiguration(typefile);
	
	public void OpenShop(Player player) {
		Inventory inv = Bukkit.createInventory(null, 54, "§6Boots Shop");
		
		// When this lookup returns null, only a console message is sent, and the player still gets
		// the empty inventory below.
		if(shop.getString("items") != null) {
			for(String boots : shop.getConfigurationSection("items").getKeys(false)) {
				String name = shop.getString("items."+boots+".name");
				int slot = shop.getInt("items."+boots+".slot");
				int price = shop.getInt("items."+boots+".price");
				String material = Cboots.getString("BootType."+boots+".material");
					
				// Entries with no matching BootType material in Boots.yml are left out of the
				// inventory.
				if(material==null){
					continue;
				}
				// The material text from Boots.yml is passed through the FlyBoots plugin's getM
				// before Material lookup.
				ItemStack item = new ItemStack(Material.getMaterial(((Main)Bukkit.getPluginManager().getPlugin("FlyBoots")).getM(material)));
				ItemMeta meta = item.getItemMeta();
				meta.setDisplayName(name.replaceAll("&", "§"));
				List<String> lore = new ArrayList<String>();
				lore.add("§2Price:§e " + price);
				// The lore stores the entry key as "BootType: <key>".
				lore.add("BootType: " + boots);
				meta.setLore(lore);
				item.setItemMeta(meta);
				inv.setItem(slot, item);
			}
		} else {
			Bukkit.getConsoleSender().sendMessage("no items created in shop.yml");
		}
				
		player.openInventory(inv);
	
	}
}
