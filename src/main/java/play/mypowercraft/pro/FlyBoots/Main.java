/*
 * Turns a configured boot type into survival flight for any player wearing boots whose lore
 * carries a boot-type line. Boots are built from Boots.yml entries by the give command, the shop
 * GUI and the list GUI, all with the same lore layout. The event handlers later read that layout
 * to find the type, the flight speed and a durability line marked by a fixed prefix. While flying,
 * each qualifying move lowers that durability by one. An admin creator GUI, with chat input for
 * the name, writes new boot types back to Boots.yml. Shared maps keyed by Player track
 * boots-granted flight, idle countdowns and creator state, and spigotv picks legacy or newer
 * material and sound names.
 */
package play.mypowercraft.pro.FlyBoots;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener
{
  private static final Logger log = Logger.getLogger("Minecraft");
  /**
   * Vault economy provider, set by setupEconomy during onEnable; the repair command and shop
   * purchases call it, so they rely on onEnable having found Vault.
   */
  private static Economy econ = null;
  /**
   * Players whose flight was switched on by boots, mapped to the stack that did it; offFly reads
   * its display name for the message and then removes the entry.
   */
  HashMap<Player,ItemStack> pboots = new HashMap<Player, ItemStack>();
  ArrayList<Player> plist = new ArrayList<Player>();
  HashMap<Player,ItemStack> pdeath = new HashMap<Player, ItemStack>();
  /**
   * Seconds left before an idle flyer is grounded; AfkUpdate refills it on movement and the
   * repeating task in onEnable counts it down once per run.
   */
  HashMap<Player,Integer> afklist = new HashMap<Player,Integer>();
  /**
   * Read when the plugin object is constructed, before onEnable runs; onEnable replaces it with 20
   * only when the FlyAfk key is missing.
   */
  int afkdelay = getConfig().getInt("FlyAfkDelay");
  /**
   * Minor game version parsed in onEnable, for example 8 or 16; comparisons against 9 and 14
   * choose between legacy and newer material, sound and particle names.
   */
  public int spigotv=0;
  File typefile = new File("plugins/FlyBoots/Boots.yml");
  /**
   * Loaded at construction and loaded again by reloadBoots once onEnable has copied the default
   * file into place.
   */
  FileConfiguration Cboots = YamlConfiguration.loadConfiguration(typefile);
  File shopfile = new File("plugins/FlyBoots/Shop.yml");
  /**
   * Holds RepairPrice, which the repair command reads; it is reloaded in onEnable and by the
   * reload command.
   */
  FileConfiguration shop = YamlConfiguration.loadConfiguration(shopfile);
  
  /**
   * Boot name given to /flyba create, read back by SaveBoots when the creator's save item is
   * clicked.
   */
  HashMap<Player,String> Playerb = new HashMap<Player, String>();
  /**
   * Players whose next chat message is taken as the boot display name by ChatMessage.
   */
  ArrayList<Player> editing = new ArrayList<Player>();
  /**
   * Each player's creator inventory, kept so that GuiCreator reopens it with earlier edits rather
   * than building a fresh layout.
   */
  HashMap<Player,Inventory> InvList = new HashMap<Player, Inventory>();
  /**
   * Roman numeral values used by toRoman; the TreeMap's key order lets floorKey pick the largest
   * value that fits.
   */
  TreeMap<Integer,String> map = new TreeMap<Integer,String>();
  
  public void onEnable()
  {
    // A missing key means an older config, so the new options and their message are written with
    // defaults and saved.
    if(getConfig().getString("DestroyIfDurabilityEqual0")==null){
    	getConfig().set("DestroyIfDurabilityEqual0", "true");
    	getConfig().set("messages.DurabilityEquals0", "&cYour boots are without durability!");
    	saveConfig();
    }
    // When FlyAfk is absent, defaults are written and no idle task is scheduled during this start;
    // the task is only created on a start where FlyAfk is already true.
    if(getConfig().getString("FlyAfk")==null){
    	afkdelay=20;
    	getConfig().set("FlyAfkDelay", 20);
    	getConfig().set("FlyAfk", false);
    	getConfig().set("messages.FlyAfk", "&cyour fly has been deactivated by being in afk");
    	saveConfig();
    }else{
    	if(getConfig().getBoolean("FlyAfk")){
    	    // Runs on the main thread with no delay and a 20-tick period, so each countdown step
    	    // is about one second; at zero, a flying survival player whose worn boots' first lore
    	    // line contains "boottype" in any case is grounded.
    	    Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
    	      public void run() {
    	    		  for(Player p : afklist.keySet()){
    	    			  int value = afklist.get(p);
    	    			  if(value==0){
    	    				  if(p.isFlying()&&p.getGameMode().equals(GameMode.SURVIVAL)){	  
    	    			    	if(p.getInventory().getBoots()!=null){
    	    			    	    ItemStack i = p.getInventory().getBoots();
    	    			    	    ItemMeta im = i.getItemMeta();
    	    			    	    // Worn boots with no lore are not plugin boots, so that player
    	    			    	    // is skipped for this run.
    	    			    	    if(im.getLore()==null)continue;
    	    			    	    String l = im.getLore().get(0);
    	    			    	    if(l.toLowerCase().contains("boottype")){
    	    			    	    String name = im.getDisplayName();
    	    			    	    p.setFlying(false);
    	    			    	    // The message has & turned into § colour codes and %itemname%
    	    			    	    // replaced with the boots' display name.
    	    			    	    p.sendMessage(getConfig().getString("messages.FlyAfk").replaceAll("&", "§").replaceAll("%itemname%", name));
    	    			    		  }
    	    			    	    }
    	    				  }
    	    			  }else{
    	    				  afklist.put(p, value-1);
    	    			  }
    	    		  }
    	      }
    	     }, 0L, 20L);
    	}

    }
    // Without Vault or a registered economy, the plugin disables itself and returns before any
    // listener is registered or files are copied.
    if (!setupEconomy() ) {
        log.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
        getServer().getPluginManager().disablePlugin(this);
        return;
    }
    map.put(900, "CM");
    map.put(500, "D");
    map.put(400, "CD");
    map.put(100, "C");
    map.put(90, "XC");
    map.put(50, "L");
    map.put(40, "XL");
    map.put(10, "X");
    map.put(9, "IX");
    map.put(5, "V");
    map.put(4, "IV");
    map.put(1, "I");
    // Dots are swapped for % and the string is split on it. For example, "1.8-R0.1-SNAPSHOT" gives
    // "1", "8-R0", "1-SNAPSHOT"; the text before "-" in the second part gives 8.
    // "1.16.5-R0.1-SNAPSHOT" gives a second part of "16", used as it is.
    String version =  Bukkit.getServer().getBukkitVersion().replaceAll(Pattern.quote("."), "%");
    String[] numbers = version.split("%");
    String minor=null;
    if(numbers[1].contains("-")){
    	minor = numbers[1].split("-")[0];
    }
    if(minor!=null){
    	spigotv=Integer.parseInt(minor);
    }else{
    	spigotv=Integer.parseInt(numbers[1]);
    }
    Bukkit.getPluginManager().registerEvents(this, this);
    Bukkit.getConsoleSender().sendMessage("§f§lFlyBoots §a§lEnable");
    // When config.yml does not exist yet, the bundled defaults are copied into the live config and
    // written to disk.
    File config = new File(this.getDataFolder() + File.separator + "config.yml");
    if (!config.exists())
    {
      this.reloadConfig();
      this.getConfig().options().copyDefaults(true);
      this.saveConfig();
    }
    // This calls the override below, which copies Boots.yml rather than config.yml.
    if (!typefile.exists())
    {
      this.saveDefaultConfig();
    }
    if(shopfile==null){
    	shopfile = new File(this.getDataFolder(), "Shop.yml");
    }
    if (!shopfile.exists())
    {
      this.saveResource("Shop.yml", false);
    }
    // All three files are read again here because the fields were filled at construction, possibly
    // before the default files existed.
    this.reloadConfig();
    reloadBoots();
    shop = YamlConfiguration.loadConfiguration(shopfile);
    
  }


  public void reloadBoots()
  {
    Cboots = YamlConfiguration.loadConfiguration(typefile);
  }
  
  /**
   * Handles /flyboots and /flyb for players, and /flybadmin and /flyba for holders of
   * flyboots.admin; a sender that is not a player always gets false.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
  {
	  if((sender instanceof Player)){
		  String BName0;
	      String bootPath;
		  Player p = (Player)sender;
		  if((label.equalsIgnoreCase("Flyboots"))||(label.equalsIgnoreCase("Flyb"))){
			  if (args.length==0) {
			      p.sendMessage("§cNull Command, use /Flyb Help for commands list");
			 }else if(args.length==1){
				 if (args[0].equalsIgnoreCase("shop")){
					    if(p.hasPermission("FlyBoots.shop")){
					    Shop s = new Shop();
					    s.OpenShop(p);
					    }else{
					    p.sendMessage(getConfig().getString("messages.NoPermission").replaceAll("%permission%","FlyBoots.shop").replaceAll("&", "§"));	
					    	
					    }
				 }
				 if (args[0].equalsIgnoreCase("repair")){
					    if(p.hasPermission("FlyBoots.repair")){
							// The first repair call on a config lacking these messages writes
							// their defaults, so the sends below find text.
							if(getConfig().getString("messages.NoBootsInHand")==null){
							    getConfig().set("messages.NoBootsInHand", "&cYou don t have fly boots in your hand");
							    getConfig().set("messages.InsufficientMoney", "You don t have enough money! price: <price>");
							    getConfig().set("messages.ItemRepaired", "Item repaired successfully!");
							    saveConfig();
							}
							// The held item must exist, must not be air and must have a material
							// name containing "boots"; otherwise the NoBootsInHand message is
							// sent.
							if((p.getItemInHand()!=null)&&!(p.getItemInHand().getType().equals(Material.AIR))){
							    if(!(p.getItemInHand().getType().name().toLowerCase().contains("boots"))){
									    p.sendMessage(getConfig().getString("messages.NoBootsInHand").replaceAll("&", "§"));	
							    }else{
							    	ItemStack item = p.getItemInHand();
								    ItemMeta itemm = item.getItemMeta();
								    if(itemm.getLore()!=null){
								    	// The balance is checked against RepairPrice before the
								    	// lore is scanned; boots with lore but no durability line
								    	// pass this check and get no message.
								    	if(econ.getBalance(p.getName())>=shop.getInt("RepairPrice")){
								    		for(int i=0;i<itemm.getLore().size();i++){
								    			String text = itemm.getLore().get(i);
									    		// A durability line is marker + colour + current +
									    		// "/" + max. Repair rewrites it as max/max:
									    		// "…37/500" gives suffix "/500", so the line becomes
									    		// prefix + "500" + "/500". RepairPrice is withdrawn
									    		// for each marker line found.
									    		if(text.contains("§1§2§5§o")){
									    			String color = Cboots.getString("DurabilityColor").replaceAll("&", "§");
									    			String prefix = "§1§2§5§o"+color;
									    			String suffix = "/"+text.split(Pattern.quote("/"))[1];
									    			int avalue = Integer.parseInt(text.split(Pattern.quote("/"))[0].replaceAll(prefix, ""));
							    					List<String> lore = itemm.getLore();
							    					lore.set(i,prefix+suffix.replaceAll("/", "")+suffix);
							        				itemm.setLore(lore);
													item.setItemMeta(itemm);
													p.setItemInHand(item);
													p.sendMessage(getConfig().getString("messages.ItemRepaired").replaceAll("&", "§"));	
													econ.withdrawPlayer(p.getName(),shop.getInt("RepairPrice"));
									    		}
								    		}
								    	}else{
								    		p.sendMessage(getConfig().getString("messages.InsufficientMoney").replaceAll("&", "§").replaceAll("<price>",""+shop.getInt("RepairPrice")));	
								    	}
								    }else{
								    	p.sendMessage(getConfig().getString("messages.NoBootsInHand").replaceAll("&", "§"));	
								    	
								    }
							    }
								
							}else{
						    	p.sendMessage(getConfig().getString("messages.NoBootsInHand").replaceAll("&", "§"));	
							}
					    }else{
					    	p.sendMessage(getConfig().getString("messages.NoPermission").replaceAll("%permission%","FlyBoots.repair").replaceAll("&", "§"));	
					    	
					    }
				 }
				 if((args[0].equalsIgnoreCase("help"))||(args[0].equalsIgnoreCase("h"))){
					 p.sendMessage("&3/Flyb give <Boots name> &9- &egive boots".replaceAll("&", "§"));
					 p.sendMessage("&3/Flyb list &9- &eOpen Gui, Boots list".replaceAll("&", "§"));
					 p.sendMessage("&3/Flyb reload &9- &ereload all config".replaceAll("&", "§"));
					 p.sendMessage("&3/Flyb repair &9- &erepair item in hand".replaceAll("&", "§"));
					 p.sendMessage("&3/Flyb help &9- &ethis help".replaceAll("&", "§"));
				 }
		         if ((args[0].equalsIgnoreCase("list"))||(args[0].equalsIgnoreCase("l"))){
				    if(p.hasPermission("FlyBoots.list")){
				    OpenGui(p);
				    }else{
				    p.sendMessage(getConfig().getString("messages.NoPermission").replaceAll("%permission%","FlyBoots.list").replaceAll("&", "§"));	
				    	
				    }
				    // The list subcommand returns here, so the reload check below is never reached
				    // for it.
				    return true;
				  }
		         // Reload re-reads config.yml, Boots.yml and Shop.yml, so file edits apply without
		         // a restart.
		         if (args[0].equalsIgnoreCase("reload")){
					    if(p.hasPermission("FlyBoots.reload")){
				        reloadConfig();
					    reloadBoots();
					    shop= YamlConfiguration.loadConfiguration(shopfile);
				        p.sendMessage(getConfig().getString("messages.ReloadConfig").replaceAll("&", "§"));	
					    }else{
					    p.sendMessage(getConfig().getString("messages.NoPermission").replaceAll("%permission%","FlyBoots.reload").replaceAll("&", "§"));	
					    	
					    }
					  }
			 }else if((args[0].equalsIgnoreCase("give"))||(args[0].equalsIgnoreCase("g"))){
				 // This branch is reached only with two or more arguments, because the
				 // one-argument case is handled above, so args[1] is present.
				 BName0 = args[1];
				 bootPath = "BootType." + BName0;
				 String targetName = "none";
				 if(args.length==3){
					 targetName = args[2];
				 }
				 //Say someone does /Flyb give "Boot name" "Gift Player"
				  
				  if(Cboots.getString("BootType." + BName0)!=null){
					  // Giving is allowed when the type does not require permissions or when the
					  // sender holds its giveboots permission.
					  if(!Cboots.getBoolean(bootPath+".permissions_required")||p.hasPermission(Cboots.getString(bootPath+".permissions.giveboots"))){
				    String material = getM(Cboots.getString(bootPath+".material"));
		            ItemStack j = new ItemStack(Material.getMaterial(material), 1);
		           
		            ItemMeta im = j.getItemMeta();
		            // Lore layout shared by every builder: type line at index 0, enchant text at
		            // 1, "§eSpeed: n" at 2, a spacer at 3, the configured lore, then the
		            // durability line last. The flying handler reads indexes 0 and 2, and the
		            // equip handlers read the last line.
		            List<String> lore2 = new ArrayList<String>();
		            lore2.add("§5BootType:§f " + BName0);
		            lore2.add(Cboots.getString(bootPath+".enchant").replaceAll("&", "§"));
		            lore2.add("§eSpeed: " + Cboots.getString(bootPath+".flyspeed").replaceAll("&", "§"));
		            lore2.add("§2 ");
		            for (String text2 : Cboots.getStringList(bootPath+".lore")) {
		            	lore2.add(text2.replaceAll("&", "§"));
		            }
		            if(Cboots.getBoolean(bootPath+".durabilityEnable")){
		            String color2 = Cboots.getString("DurabilityColor").replaceAll("&", "§");
			    	int maxdurability = Cboots.getInt(bootPath+".durability");
			    	// The marker prefix plus the configured colour starts the durability line,
			    	// which is how every handler finds it; a new pair starts full, for example
			    	// prefix + "500/500".
			    	String prefix = "§1§2§5§o" + color2;
			    	String suffix = "/" + maxdurability;
			    	lore2.add(prefix + maxdurability + suffix);
		            }
		            if(!(Cboots.getString(bootPath+".itemname")==null)){
		            	im.setDisplayName(Cboots.getString(bootPath+".itemname").replaceAll("&", "§"));	
		            	
		            }
		            im.setLore(lore2);
		            j.setItemMeta(im);
					  if(targetName!="none"){
					  // A third argument sends the boots to the online player with exactly that
					  // name, and both players get the GiveBoots message.
					  Player target = Bukkit.getPlayerExact(targetName);
					  if(target!=null){
					    target.getInventory().addItem(j);
		            p.sendMessage(getConfig().getString("messages.GiveBoots").replaceAll("%itemname%", BName0).replaceAll("&", "§"));	
		            target.sendMessage(getConfig().getString("messages.GiveBoots").replaceAll("%itemname%", BName0).replaceAll("&", "§"));	
					  }else{
						  p.sendMessage("player not online");
					  }
					  }else{
						  p.getInventory().addItem(j);
				            p.sendMessage(getConfig().getString("messages.GiveBoots").replaceAll("%itemname%", BName0).replaceAll("&", "§"));	  
					  }
		            return true;
					  }else{
						  p.sendMessage(getConfig().getString("messages.NoPermission").replaceAll("%permission%",Cboots.getString(bootPath+".permissions.giveboots")).replaceAll("&", "§"));	  
						  
					  }
					  }else{
				          p.sendMessage(getConfig().getString("messages.BootsNoExist").replaceAll("&", "§"));	  

					  }
				return true;
			 }
			 return true;
		  }
	      
	      if((label.equalsIgnoreCase("flybadmin"))||(label.equalsIgnoreCase("flyba"))){
         // Admin commands need flyboots.admin; create stores the requested name for SaveBoots and
         // opens the creator GUI.
         if(p.hasPermission("flyboots.admin")){
         if(args.length==0){
      	   p.sendMessage("§cError, use §3/flybadmin help");
         }else if(args.length==1){
      	   if(args[0].equalsIgnoreCase("help")){
      		   p.sendMessage("§3/flyba create <name>");  
      	   }
         }else if(args.length==2){
      	   if(args[0].equalsIgnoreCase("create")){
      		   Playerb.put(p, args[1]);
      		   GuiCreator(p, args[1]);
      	   }
         }
         
         }
                  
      return true;   
    }
    }
	  return false;
  }
	  /**
	   * Returns true only when Integer.parseInt accepts the string; null and non-numeric text give
	   * false.
	   */
	  public static boolean isInteger(String s) {
		  try { 
		    Integer.parseInt(s); 
		  } catch(NumberFormatException e) { 
		    return false; 
		  } catch(NullPointerException e) {
		    return false;
		  }
		  return true;
		}
  /**
   * Turns a configured material into a Material name. Text is upper-cased, and below version 9
   * "GOLDEN" becomes "GOLD", so "golden_boots" gives "GOLD_BOOTS". Numeric ids 305, 309, 313 and
   * 317 map to the boot names shown; 317 is also version-dependent.
   */
  public String getM(String m){
	  String r="";
	  if(!isInteger(m)){
		  r = m.toUpperCase();
		  if(spigotv<9){
			  r = r.replaceAll("GOLDEN", "GOLD");
		  }
	  }else{
		  int id = Integer.parseInt(m);
		  if(id==305){
			  r="CHAINMAIL_BOOTS";
		  }
		  if(spigotv<9){
			  if(id==317){
				  r="GOLD_BOOTS";
			  }
		  }else{
			  if(id==317){
				  r="GOLDEN_BOOTS";
			  }
		  }
		  if(id==309){
			  r="IRON_BOOTS";
		  }
		  if(id==313){
			  r="DIAMOND_BOOTS";
		  }
		  // Any other number leaves r empty and falls back to LEATHER_BOOTS.
		  if(r==""){
		  r="LEATHER_BOOTS";
		  }
	  }
	  
	  return r;
  }
  /**
   * Overrides JavaPlugin's method so that it copies the bundled Boots.yml, and does so only when
   * that file is not already present.
   */
  public void saveDefaultConfig()
  {
    if (this.typefile == null) {
      this.typefile = new File(getDataFolder(), "Boots.yml");
    }
    if (!this.typefile.exists()) {
      saveResource("Boots.yml", false);
    }
  }
  @EventHandler
  public void ondeath(PlayerDeathEvent e) {
	  Player p = e.getEntity();
	  if(!(p.getInventory().getBoots()==null)){
	  if(p.getGameMode().equals(GameMode.SURVIVAL)){
	  if(pboots.containsKey(p)){
		  offFly(p,"FlyBoots");
	  }
	  }
	  }
  }
  @EventHandler
  public void interact(PlayerInteractEvent e)
  {
    Player p = e.getPlayer();
    if (((e.getAction() == Action.RIGHT_CLICK_AIR)||(e.getAction() == Action.RIGHT_CLICK_BLOCK)) &&(e.getPlayer().getItemInHand()!=null)&&(!e.getPlayer().getItemInHand().getType().equals(Material.AIR))&&(e.getItem()!=null))
    {
      if (e.getItem().getType().name().toLowerCase().contains("boots")) {
        if(e.getPlayer().getInventory().getBoots()==null){
        if(p.getGameMode().equals(GameMode.SURVIVAL)){
        ItemStack bi = e.getPlayer().getItemInHand();
        ItemMeta bm = bi.getItemMeta();
        Boolean flyon = false;
        String BootType = "FlyBoots";
        if(bm.getLore()!=null) {
          for (String text : bm.getLore()) {
            if (text.contains("BootType:§f ")) {
              // The boot type is the text after the coloured prefix; with several matching lines,
              // the last one wins.
              BootType = text.replaceAll("§5BootType:§f ", "");
              flyon = true;
            }
          }
          if(flyon){
        	if(!allowUse(p, BootType)){
        		return;
        	}
            String name = "§aFlyBoots";
            if(bm.getDisplayName()!=null){
            	name = bm.getDisplayName();
            }
            String color = Cboots.getString("DurabilityColor").replaceAll("&", "§");
	         String prefix = "§1§2§5§o" + color;
	         int avalue = 1;
	         // Only the last lore line is checked for durability. When it is not a marker line,
	         // avalue stays 1 so the check below passes; "…0/500" gives 0.
	         if(bm.getLore().get(bm.getLore().size()-1).contains("§1§2§5§o")){
	         avalue = Integer.parseInt(bm.getLore().get(bm.getLore().size()-1).split(Pattern.quote("/"))[0].replaceAll(prefix, ""));
	         }
        	// With DestroyIfDurabilityEqual0 on, flight is granted whatever the durability,
        	// because worn-out boots are removed by the flying handler instead.
        	if(!getConfig().getBoolean("DestroyIfDurabilityEqual0")){
            if(avalue>0){
            onFly(p,name);
            pboots.put(p, bi);
            }else{
        	p.sendMessage(getConfig().getString("messages.DurabilityEquals0").replaceAll("&", "§"));
            } 
        	}else{
                onFly(p,name);
                pboots.put(p, bi);
        	}
          }
        }   
        }
        }
      }
    }
  }

  @EventHandler
  public void click(InventoryClickEvent e){
if(e.getWhoClicked() instanceof Player) {
 Player p = (Player)e.getWhoClicked();
 if(getInvName(e.getInventory(), p).equalsIgnoreCase("§6§lFlyBoots")){
	  e.setCancelled(true);
	  return;
 }
 if(getInvName(e.getInventory(), p).equalsIgnoreCase("§6Boots Shop")){
	  e.setCancelled(true);
	  // A raw slot below the top inventory's size means the click was in the shop, not the
	  // player's own inventory.
	  if((e.getCurrentItem()!=null)&&(!e.getCurrentItem().getType().equals(Material.AIR))&&(e.getRawSlot()<e.getInventory().getSize())){
		  	ItemStack item = e.getCurrentItem();
		    ItemMeta itemm = item.getItemMeta();
		  	String[] pricetext = itemm.getLore().get(0).split(Pattern.quote(" "));
		  	int price = Integer.parseInt(pricetext[1]);
		  	if(econ.getBalance(p.getName())>=price){
		  		econ.withdrawPlayer(p.getName(),price);
			    String BName0 = itemm.getLore().get(1).split(Pattern.quote(" "))[1];
			    String bootPath = "BootType." + BName0;
			    String material = getM(Cboots.getString(bootPath+".material"));
	            ItemStack j = new ItemStack(Material.getMaterial(material), 1);
	           
	            ItemMeta im = j.getItemMeta();
	            List<String> lore = new ArrayList<String>();
	            lore.add("§5BootType:§f " + BName0);
	            lore.add(Cboots.getString(bootPath+".enchant").replaceAll("&", "§"));
	            lore.add("§eSpeed: " + Cboots.getString(bootPath+".flyspeed").replaceAll("&", "§"));
	            lore.add("§2 ");
	            for (String text : Cboots.getStringList(bootPath+".lore")) {
	              lore.add(text.replaceAll("&", "§"));
	            }
	            if(Cboots.getBoolean(bootPath+".durabilityEnable")){
	            	String color = Cboots.getString("DurabilityColor").replaceAll("&", "§");
			    	int maxdurability = Cboots.getInt(bootPath+".durability");
			    	String prefix = "§1§2§5§o" + color;
			    	String suffix = "/" + maxdurability;
			    	lore.add(prefix + maxdurability + suffix);
	            }
	            if(!(Cboots.getString(bootPath+".itemname")==null)){
	            	im.setDisplayName(Cboots.getString(bootPath+".itemname").replaceAll("&", "§"));
	            }
	            im.setLore(lore);
	            j.setItemMeta(im);
	            p.getInventory().addItem(j);
	            p.sendMessage(getConfig().getString("messages.GiveBoots").replaceAll("%itemname%", BName0).replaceAll("&", "§"));
		  	}else{
		  		p.sendMessage(getConfig().getString("messages.InsufficientMoney").replaceAll("&", "§").replaceAll("<price>",""+price));
		  	}
			  
			  
	  }
	  // The shop closes after any click in it, whether or not a purchase happened.
	  p.closeInventory();
 }
// Creator items are recognised by display name, and each click changes the setting that item
// holds.
if(getInvName(e.getInventory(), p).equalsIgnoreCase("§6Boots Creator")){
	 e.setCancelled(true);
	  if((e.getCurrentItem()!=null)&&(!e.getCurrentItem().getType().equals(Material.AIR))){
	  ItemStack item = e.getCurrentItem();
      ItemMeta itemm = item.getItemMeta();
	  if(itemm.getDisplayName().contains("§3Name: ")){
		  // The close is delayed 5 ticks, then the player is added to editing so that ChatMessage
		  // takes their next line as the name.
		  Bukkit.getScheduler().runTaskLater(Main.this, new Runnable() {
                @Override
                public void run() {
                   p.closeInventory();
                   p.sendMessage("§c§l[FlyBoots] §7Write the name in the chat");
                   editing.add(p);
                }
            }, 5L);
	  }
	  if(itemm.getDisplayName().contains("§6§lSave Boots")){
		  Bukkit.getScheduler().runTaskLater(Main.this, new Runnable() {
              @Override
              public void run() {
                 p.closeInventory();
              }
          }, 5L);
		  p.sendMessage("§c§l[FlyBoots] §aBoots Saved!");
		  // The top inventory is read now, while it is still open; the close scheduled above runs
		  // 5 ticks later.
		  SaveBoots(p,p.getOpenInventory().getTopInventory());
		  
	  }
      if(itemm.getDisplayName().contains("§aMaterial")){
    	   // The material cycles leather, chainmail, gold, iron, diamond, then back to leather,
    	   // and legacy versions use the GOLD_ name.
    	   if(item.getType().name().toLowerCase().contains("leather")){
    		   e.getCurrentItem().setType(Material.CHAINMAIL_BOOTS);
    	   }else
    	   if(item.getType().name().toLowerCase().contains("chain")){
    		   if(spigotv<=9){
    		   e.getCurrentItem().setType(Material.getMaterial("GOLD_BOOTS"));
    		   }else{
    		   e.getCurrentItem().setType(Material.getMaterial("GOLDEN_BOOTS"));
    		   }
    	   }else
    	   if(item.getType().name().toLowerCase().contains("gold")){
    		   e.getCurrentItem().setType(Material.IRON_BOOTS);
    	   }else
    	   if(item.getType().name().toLowerCase().contains("iron")){
    		   e.getCurrentItem().setType(Material.DIAMOND_BOOTS);
    	   }else
    	   if(item.getType().name().toLowerCase().contains("diamond")){
    		   e.getCurrentItem().setType(Material.LEATHER_BOOTS);
    	   }
      }
      // Toggles between ENABLE and DISABLE; SaveBoots reads only whether "DISABLE" is in the name.
      // Legacy versions show it with WOOL and data value 14 or 5, newer versions with coloured
      // wool types.
      if((itemm.getDisplayName().contains("§cDurability:§a "))||(itemm.getDisplayName().contains("§cDurability:§c "))){
    	  String enable = itemm.getDisplayName().replaceAll("§cDurability:§a ", "").replaceAll("§cDurability:§c ", "");
    	  if(enable.toLowerCase().contains("enable")){
    		  itemm.setDisplayName("§cDurability:§c DISABLE");
    		  item.setItemMeta(itemm);
    	   if(spigotv<=9){
    		  e.getCurrentItem().setType(Material.getMaterial("WOOL"));
    		  item.setDurability((short)14);
    	   }else{
    		  e.getCurrentItem().setType(Material.getMaterial("RED_WOOL"));
    	   }
    	  }else{
    		  itemm.setDisplayName("§cDurability:§a ENABLE"); 
    		  item.setItemMeta(itemm);
    	   if(spigotv<=9){
    		  e.getCurrentItem().setType(Material.getMaterial("WOOL"));
    		  item.setDurability((short)5);
    	   }else{
    		  e.getCurrentItem().setType(Material.getMaterial("GREEN_WOOL"));
    	   } 
    	  }
      }
      if(itemm.getDisplayName().contains("§aSpeed")){
    	  // Speed runs from 1 to 10, the range SpeedInt maps; a left click raises it and a right
    	  // click lowers it.
    	  int level = Integer.parseInt(itemm.getDisplayName().replaceAll("§aSpeed: ", ""));
    	 if(e.isLeftClick()){
    	 if(level<10){
    	 itemm.setDisplayName("§aSpeed: "+(level+1));
    	 e.getCurrentItem().setItemMeta(itemm);
    	 }
    	 }
    	 if(e.isRightClick()){
    	 if(level>1){
    	 itemm.setDisplayName("§aSpeed: "+(level-1));
    	 e.getCurrentItem().setItemMeta(itemm);
    	 }
    	 }
      }
      if(itemm.getDisplayName().contains("§bLevel")){
    	  // Level has a floor of 1 and no ceiling, and SaveBoots turns it into a Roman numeral.
    	  int level = Integer.parseInt(itemm.getDisplayName().replaceAll("§bLevel: ", ""));
    	 if(e.isLeftClick()){
    		 itemm.setDisplayName("§bLevel: "+(level+1));
    		 e.getCurrentItem().setItemMeta(itemm);
    	 }
    	 if(e.isRightClick()){
    	 if(level>1){
    	 itemm.setDisplayName("§bLevel: "+(level-1));
    	 e.getCurrentItem().setItemMeta(itemm);
    	 }
    	 }
      }
      if(itemm.getDisplayName().contains("§cDurability: ")){
    	  // Steps of 25, and a right click only lowers values above 25, for example 500 goes to
    	  // 525 on a left click and 25 stays at 25.
    	  int level = Integer.parseInt(itemm.getDisplayName().replaceAll("§cDurability: ", ""));
    	 if(e.isLeftClick()){
    		 itemm.setDisplayName("§cDurability: "+(level+25));
    		 e.getCurrentItem().setItemMeta(itemm);
    	 }
    	 if(e.isRightClick()){
    	 if(level>25){
    	 itemm.setDisplayName("§cDurability: "+(level-25));
    	 e.getCurrentItem().setItemMeta(itemm);
    	 }
    	 }
      }
      }
	  // Saving the top inventory after every creator click lets GuiCreator reopen it with these
	  // edits.
	  InvList.put(p, p.getOpenInventory().getTopInventory());
 }

  if(!p.getGameMode().equals(GameMode.CREATIVE)){
	  if(!p.getGameMode().equals(GameMode.SPECTATOR)){
  if (e.getCurrentItem() != null) { 	
      if (e.getCurrentItem().getType().name().toLowerCase().contains("boots")||e.getCursor().getType().name().toLowerCase().contains("boots")) {
      // The one-tick delay lets the click finish, so the worn boots slot shows its new contents.
      Bukkit.getScheduler().runTaskLater(Main.this, new Runnable() {
          public void run() {
              try {
	    	   if(p.getInventory().getBoots()==null){
	    		   if(p.getAllowFlight()){
	    			   // Slot 36 is the player inventory's boots slot, so flight is removed only
	    			   // when that slot was the one clicked and is now empty.
	    			   if(e.getSlot()==36){
	    			    offFly(p,"§bFlyBoots");
	    			   }
	    		   }
	    	   }else{
	    		   ItemStack boots = p.getInventory().getBoots();
	               ItemMeta bm = boots.getItemMeta();
	               // Worn boots without lore cannot be plugin boots, so any allowed flight is
	               // taken away.
	               if(bm.getLore()==null){
	            	   if(p.getAllowFlight()){
	            	   offFly(p,"§aFlyBoots");
	            	   }
	                   	return;
	               }
                   Boolean flyon = false;

                   String BootType = "";
                   // Only the first lore line is checked here, which matches the layout the
                   // builders write.
                   String text = bm.getLore().get(0);
                   if (text.contains("BootType:")) {
                     BootType = text.replaceAll("§5BootType:§f ", "");
                     flyon = true; 
                   }
                   
	               if(flyon){
	            	   // Flight is granted only when not already allowed, so repeated clicks do
	            	   // not resend the FlyOn message.
	            	   if(!p.getAllowFlight()){
	            		   if(allowUse(p, BootType)){  
	         	  			   String name = "§aFlyBoots";
	         			       if(bm.getDisplayName()!=null){
	         			       name = bm.getDisplayName();
	         			       }
	           	            String color = Cboots.getString("DurabilityColor").replaceAll("&", "§");
	           		         String prefix = "§1§2§5§o" + color;
	           		         int avalue = 1;
	           		         if(bm.getLore().get(bm.getLore().size()-1).contains("§1§2§5§o")){
	           		         avalue = Integer.parseInt(bm.getLore().get(bm.getLore().size()-1).split(Pattern.quote("/"))[0].replaceAll(prefix, ""));
	           		         }
	           		         if(!getConfig().getBoolean("DestroyIfDurabilityEqual0")){
	           		        	if(avalue>0){
	              	            onFly(p,name);
	              	            pboots.put(p, boots);
	              	            }else{
	              	        	p.sendMessage(getConfig().getString("messages.DurabilityEquals0").replaceAll("&", "§"));
	              	            } 
	           		        	}else{
	              	                onFly(p,name);
	              	                pboots.put(p, boots);
	           		        	}
	        	            	}     			            		
			
	                       }
		                     }
	               }
           } catch (Exception ex) {ex.printStackTrace();}
          }
      }, 1L);  
      }
}
}
  }
}
}
 
  @EventHandler
  public void itembreak(PlayerItemBreakEvent e){
	  Player p = e.getPlayer();
	  if(e.getBrokenItem().getType().name().toLowerCase().contains("boots")){
                  ItemStack i = e.getBrokenItem();
                  ItemMeta im = i.getItemMeta();
                  if(im.getLore()==null){
                	  return;
                  }else{
                  for(String text : im.getLore()){
                  	if(text.contains("§5BootType:§f ")){
                  			offFly(p,"§aFlyBoots");
                  	}
                  }
                  
                  }
	  }
  }
	  public void debug(String text){
		  Bukkit.broadcastMessage(text);
	  }
	  /**
	   * Maps a speed level of 1 to 10 onto a fly speed of 0.1 to 1.0; any other value gives 0.8.
	   */
	  public float SpeedInt(int value){
		  float v = 0.8F;
		  //0.1 - 1.0
		  if(value==1){
			  v = 0.1F;
		  }
		  if(value==2){
			  v = 0.2F;
		  }
		  if(value==3){
			  v = 0.3F;
		  }
		  if(value==4){
			  v = 0.4F;
		  }
		  if(value==5){
			  v = 0.5F;
		  }
		  if(value==6){
			  v = 0.6F;
		  }
		  if(value==7){
			  v = 0.7F;
		  }
		  if(value==8){
			  v = 0.8F;
		  }
		  if(value==9){
			  v = 0.9F;
		  }
		  if(value==10){
			  v = 1.0F;
		  }
		return v;
	  }
	  public void AfkUpdate(Player p){
		  afklist.put(p, afkdelay);
	  }

  @EventHandler
  public void flying(PlayerMoveEvent e){
	  Player p = e.getPlayer();
      // Only a change of block coordinates counts as movement, so turning the head or moving
      // within a block does not reset the idle countdown.
      int movX = (e.getFrom().getBlockX() - e.getTo().getBlockX());
      int movZ = (e.getFrom().getBlockZ() - e.getTo().getBlockZ());
      int movY = (e.getFrom().getBlockY() - e.getTo().getBlockY());
      if ((Math.abs(movX) > 0) || (Math.abs(movZ) > 0) || (Math.abs(movY) > 0)) {
    	  AfkUpdate(p);
      }
	  if(p.isFlying()){
		  	if(p.getInventory().getBoots()==null){
		  		return;
		  	}else{
		  	    ItemStack i = p.getInventory().getBoots();
		  	    ItemMeta im = i.getItemMeta();
		  	    if(im.getLore()==null){
		  	    	return;
		  	    }else{
		  	    List<String> lore = im.getLore();
              // Each lore line is visited; the particle setting is looked up, and SendParticle is
              // called when it is on, on every pass through the loop.
              for(int a = 0; a < lore.size(); a++) {
            	  String text = im.getLore().get(a);
            	  Boolean particle = false;
            	  if(spigotv<14){
            	  // The Boots.yml key is the first lore line with a prefix removed; spigotv
            	  // decides which prefix text is removed.
            	  particle = Cboots.getBoolean("BootType."+lore.get(0).replaceAll("§5BootType:§f ", "")+".Particle");
            	  }else{
            	  particle = Cboots.getBoolean("BootType."+lore.get(0).replaceAll("BootType:§f ", "")+".Particle");	  
            	  }
            	  if(particle)SendParticle(p);
	  	    	// On the durability line, each move event while flying lowers the current value by
	  	    	// one, so "…500/500" becomes "…499/500".
	  	    	if(text.contains("§1§2§5§o")){	    			  
	    			  String color = Cboots.getString("DurabilityColor").replaceAll("&", "§");
	    			  String prefix = "§1§2§5§o" + color;			  
	    			  String suffix = "/" + text.split(Pattern.quote("/"))[1];
	    			  int avalue = Integer.parseInt(text.split(Pattern.quote("/"))[0].replaceAll(prefix, ""));
	    			  Boolean DuraEnable = false;
	            	  if(spigotv<14){
	            	  DuraEnable = Cboots.getBoolean("BootType."+lore.get(0).replaceAll("§5BootType:§f ", "")+".durabilityEnable");
	                  particle = Cboots.getBoolean("BootType."+lore.get(0).replaceAll("§5BootType:§f ", "")+".Particle");
	            	  }else{
	            	  DuraEnable = Cboots.getBoolean("BootType."+lore.get(0).replaceAll("BootType:§f ", "")+".durabilityEnable");
	            	  particle = Cboots.getBoolean("BootType."+lore.get(0).replaceAll("BootType:§f ", "")+".Particle");	  
	            	  }
	  	    	    if(DuraEnable){
	  	    	    	// At below 1, boots are removed with a break sound if
	  	    	    	// DestroyIfDurabilityEqual0 is on, and flight is switched off either way.
	  	    	    	if(avalue<1){
	  	    	    		if(getConfig().getBoolean("DestroyIfDurabilityEqual0")){
	  	    	    			if(spigotv<=9){
	  	    	            		p.getWorld().playSound(p.getLocation(), Sound.valueOf("ITEM_BREAK"), 10.0F, 1.0F);
	  	    	            	}else{
	  	    	            		p.getWorld().playSound(p.getLocation(), Sound.valueOf("ENTITY_ITEM_BREAK"), 10.0F, 1.0F);
	  	    	            	}
	  	    	    		p.getInventory().setBoots(null);
	  	    	       
	  	    	    		}
	  	    	    	offFly(p,"§aFlyBoots");
	  	    	    	}else{
		  	    			     lore.set(a, prefix + (avalue-1) + suffix);
		  	    		         im.setLore(lore);
		  	    		         i.setItemMeta(im);
                                 // The stack is set back because the changed meta only reaches the
                                 // worn boots through setBoots.
                                 p.getInventory().setBoots(i);
	  	    	    	}
	  	    	    }
	  	    	    // The speed is read from lore index 2, so "§eSpeed: 3" gives 0.3; it is
	  	    	    // applied only on the durability line's pass.
	  	    	    float flyspeed = SpeedInt(Integer.parseInt(lore.get(2).replaceAll("§eSpeed: ", "")));
	  	    	    p.setFlySpeed(flyspeed);
	  	    	  }
		    }
		  }
		  }	  
		  }
	  }
  
  /**
   * Plays the version-specific lava pop, allows flight and sends FlyOn; fly speed is left for the
   * flying handler to set.
   */
  public void onFly(Player p,String name){
		  if(spigotv<=9){
        		p.getWorld().playSound(p.getLocation(), Sound.valueOf("LAVA_POP"), 10.0F, 1.0F);
        	}else{
        		p.getWorld().playSound(p.getLocation(), Sound.valueOf("BLOCK_LAVA_POP"), 10.0F, 1.0F);
        	}
		  p.setAllowFlight(true);
		  p.sendMessage(getConfig().getString("messages.FlyOn").replaceAll("%itemname%", name).replaceAll("&", "§"));
  }
  /**
   * In survival, fly speed is reset to 0.08 and a sound plays; flight is then disallowed in every
   * mode. The message names the boots stored in pboots when they have a display name, or the
   * passed name otherwise.
   */
  public void offFly(Player p,String name){
	  if(p.getGameMode()==GameMode.SURVIVAL){
		  p.setFlySpeed(0.08F);
		  if(spigotv<=9){
	    		p.getWorld().playSound(p.getLocation(), Sound.valueOf("LAVA_POP"), 10.0F, 1.0F);
	    	}else{
	    		p.getWorld().playSound(p.getLocation(), Sound.valueOf("BLOCK_LAVA_POP"), 10.0F, 1.0F);
	    	}
	  }
	  p.setAllowFlight(false);
	  String nameend ="";
	  if(pboots.containsKey(p)){
	  if(pboots.get(p).getItemMeta().getDisplayName()!=null){
	     nameend = pboots.get(p).getItemMeta().getDisplayName();
	  }else{
	     nameend = name;
	  }
	  }else{
		  nameend = name;
	  }
	  p.sendMessage(getConfig().getString("messages.FlyOff").replaceAll("%itemname%", nameend).replaceAll("&", "§"));
	  pboots.remove(p);
}
  /**
   * Returns false only when the type requires permissions, names a useboots permission and the
   * player lacks it; survival players then hear a refusal sound, and the NoPermission message is
   * sent.
   */
  public boolean allowUse(Player p,String name){
	  boolean use = true;
	  boolean permission =Cboots.getBoolean("BootType."+name+".permissions_required");
	    if(permission){
	    	if(!(Cboots.getString("BootType."+name+".permissions.useboots")==null)){
	      	  if(!p.hasPermission(Cboots.getString("BootType."+name+".permissions.useboots")))
	      	  {
	      		  use = false;
	      		  if(p.getGameMode()==GameMode.SURVIVAL){	  
	    	            	if(spigotv<=9){
	    	            		p.getWorld().playSound(p.getLocation(), Sound.valueOf("VILLAGER_NO"), 10.0F, 1.0F);
	    	            	}else{
	    	            		p.getWorld().playSound(p.getLocation(), Sound.valueOf("ENTITY_VILLAGER_NO"), 10.0F, 1.0F);
	    	            	}
	      		  }
	      	  }
	    	}
	      	
	      	 if(!use){
	  		   p.sendMessage(getConfig().getString("messages.NoPermission").replaceAll("%permission%",Cboots.getString("BootType."+name+".permissions.useboots")).replaceAll("&", "§"));	 
	  		 }
	      }
	return use;
  }
  /**
   * Builds the 54-slot boot list. The FlyBoots type takes slot 0 with a pane at slot 1, and every
   * other type is placed from slot 2 onward in section key order. Each entry gets an extra lore
   * line showing its give command.
   */
  public void OpenGui(Player p)
  {
    Inventory inv = Bukkit.createInventory(null, 54, "§6§lFlyBoots");
    int slot = 1;
    ItemStack v = new ItemStack(Material.AIR);
    if(spigotv<=9){
  	   v = new ItemStack(Material.getMaterial("STAINED_GLASS_PANE"), 1, (short)5);
    }else{
  	   v = new ItemStack(Material.getMaterial("GREEN_STAINED_GLASS_PANE"), 1);
    }
    if(Cboots.getString("BootType.FlyBoots")!=null){
    ItemMeta vm = v.getItemMeta();
    vm.setDisplayName("§b §b");
    v.setItemMeta(vm);
    inv.setItem(1, v);
    
    String mat = getM(Cboots.getString("BootType.FlyBoots.material"));
      ItemStack item = new ItemStack(Material.getMaterial(mat), 1);
     
      ItemMeta meta = item.getItemMeta();
      List<String> lore2 = new ArrayList<String>();
      lore2.add("§5BootType:§f FlyBoots");
      lore2.add(Cboots.getString("BootType.FlyBoots.enchant").replaceAll("&", "§"));
      lore2.add("§eSpeed: " + Cboots.getString("BootType.FlyBoots.flyspeed").replaceAll("&", "§"));
      lore2.add("§2 ");
      for (String text : Cboots.getStringList("BootType.FlyBoots.lore")) {
      	lore2.add(text.replaceAll("&", "§"));
      }
      if(Cboots.getBoolean("BootType.FlyBoots.durabilityEnable")){
      String color = Cboots.getString("DurabilityColor").replaceAll("&", "§");
  	  int maxdurability = Cboots.getInt("BootType.FlyBoots.durability");
  	  String prefix = "§1§2§5§o" + color;
  	  String suffix = "/" + maxdurability;
  	  lore2.add(prefix + maxdurability + suffix);
      }
      lore2.add("§bCommand:§3 /Flyb give FlyBoots");
      meta.setLore(lore2);
      if(!(Cboots.getString("BootType.FlyBoots.itemname")==null)){
      	meta.setDisplayName(Cboots.getString("BootType.FlyBoots.itemname").replaceAll("&", "§"));
      }
      item.setItemMeta(meta);
      inv.setItem(0, item);
    }
    for (String BName0 : Cboots.getConfigurationSection("BootType").getKeys(false))
    {
    	String bootPath = "BootType." + BName0;
    	if(!BName0.equalsIgnoreCase("FlyBoots")){
      String material = getM(Cboots.getString(bootPath+".material"));
            ItemStack j = new ItemStack(Material.getMaterial(material), 1);
            ItemMeta im = j.getItemMeta();
            List<String> lore3 = new ArrayList<String>();
            lore3.add("§5BootType:§f " + BName0);
            lore3.add(Cboots.getString(bootPath+".enchant").replaceAll("&", "§"));
            lore3.add("§eSpeed: " + Cboots.getString(bootPath+".flyspeed").replaceAll("&", "§"));
            lore3.add("§2 ");
            for (String text2 : Cboots.getStringList(bootPath+".lore")) {
            	lore3.add(text2.replaceAll("&", "§"));
            }
            if(Cboots.getBoolean(bootPath+".durabilityEnable")){
            	String color2 = Cboots.getString("DurabilityColor").replaceAll("&", "§");
    	    	int maxdurability2 = Cboots.getInt(bootPath+".durability");
    	    	String prefix = "§1§2§5§o" + color2;
    	    	String suffix = "/" + maxdurability2;
    	    	lore3.add(prefix + maxdurability2 + suffix);
            }
            lore3.add("§bCommand:§3 /Flyb give " + BName0);
            if(!(Cboots.getString(bootPath+".itemname")==null)){
            	im.setDisplayName(Cboots.getString(bootPath+".itemname").replaceAll("&", "§"));
            }
            im.setLore(lore3);
            j.setItemMeta(im);  
            // The counter rises before use, so the first type other than FlyBoots lands in slot 2
            // even when FlyBoots is not defined.
            slot++;
            inv.setItem(slot, j);
    	}
    }
    p.openInventory(inv);
  }
public void SendParticle(Player p){
	if(spigotv<=9){
		// Legacy versions use the ParticleEffect helper, and newer ones spawn a cloud particle at
		// the player through the Bukkit API.
		ParticleEffect particleEffect = new ParticleEffect(ParticleEffect.ParticleType.CLOUD, 0.0001, 1, 0.1);
        particleEffect.sendToLocation(p.getLocation());
	}else{
		p.spawnParticle(Particle.CLOUD, p.getLocation(), 0 ,0.1 ,0.1 ,0.1);
	}
}
/**
 * Both branches return the title of the player's open view, and click compares that title with the
 * GUI names; the passed inventory is not read.
 */
public String getInvName(Inventory inv,Player p){
	String name = "§cname v:";
	if(spigotv<=9){
		name = p.getOpenInventory().getTitle();
	}else{
		name = p.getOpenInventory().getTitle();
	}	
	return name;
}
/**
 * Slot layout that click and SaveBoots depend on: 0 material, 2 speed, 4 level, 6 name, 8
 * durability amount, 26 durability toggle, 31 save. Slot 1 and every empty slot get a named pane.
 * A player with a stored inventory gets that one back instead.
 */
public void GuiCreator(Player p,String name){
	if(!InvList.containsKey(p)){
	Inventory inv = Bukkit.createInventory(null, 54,"§6Boots Creator");
	ItemStack v = new ItemStack(Material.AIR);
	if(spigotv<=9){
	inv.setItem(4, CreateItem(Material.getMaterial("EXP_BOTTLE"), 0,"&bLevel: 1", null));	
	inv.setItem(26, CreateItem(Material.getMaterial("WOOL"), 5,"&cDurability:&a ENABLE", null));	
	v = new ItemStack(Material.getMaterial("STAINED_GLASS_PANE"), 1, (short)5);
	}else{
	inv.setItem(4, CreateItem(Material.getMaterial("EXPERIENCE_BOTTLE"), 0,"&bLevel: 1", null));		
	inv.setItem(26, CreateItem(Material.getMaterial("GREEN_WOOL"), 5,"&cDurability:&a ENABLE", null));
	v = new ItemStack(Material.getMaterial("GREEN_STAINED_GLASS_PANE"), 1);
	}
	ItemMeta vm = v.getItemMeta();
    vm.setDisplayName("§d §d");
    v.setItemMeta(vm);
    inv.setItem(1, v);	
    
	inv.setItem(0, CreateItem(Material.LEATHER_BOOTS, 0, "&aMaterial", null));
    inv.setItem(2, CreateItem(Material.FEATHER, 0, "&aSpeed: 1", null));	
    inv.setItem(6, CreateItem(Material.NAME_TAG, 0, "&3Name: FlyBoots", null));	
    inv.setItem(8, CreateItem(Material.ANVIL, 0, "&cDurability: 500", null));	
    
	inv.setItem(31, CreateItem(Material.CHEST, 0, "&6&lSave Boots", null));	
	p.openInventory(inv);
	//fill empty slots with glass panes
	for(int i=0;i<54;i++){
		ItemStack item = inv.getItem(i);
		if(item==null){
			inv.setItem(i, v);
		}
	}
	}else{
		p.openInventory(InvList.get(p));
	}
}
/**
 * Makes a one-item stack whose data value is stored as its durability, with & converted to § in
 * the name.
 */
public ItemStack CreateItem(Material m,int data, String name,List<String> lore){
    ItemStack item = new ItemStack(m, 1, (short)data);
    ItemMeta itemmeta = item.getItemMeta();
    itemmeta.setDisplayName(name.replaceAll("&", "§"));
    if(lore!=null)itemmeta.setLore(lore);
    item.setItemMeta(itemmeta);
	return item;  	
}
@EventHandler
public void ChatMessage(AsyncPlayerChatEvent e){
	if(editing.contains(e.getPlayer())){
		editing.remove(e.getPlayer());
		e.setCancelled(true);
		String message = e.getMessage().replaceAll("&", "§");
		Inventory inv = InvList.get(e.getPlayer());
		inv.setItem(6, CreateItem(Material.NAME_TAG, 0, "&3Name: "+message, null));	
	      if(InvList.containsKey(e.getPlayer())){
	       Bukkit.getScheduler().runTaskLater(Main.this, new Runnable() {
	             @Override
	             public void run() {
	            	 e.getPlayer().openInventory(InvList.get(e.getPlayer()));
	             }
	               }, 5L);
	      }
	}
}

/**
 * Reads the creator inventory by the GuiCreator slot layout, parsing numbers out of the display
 * names, and writes BootType.<name>. Particles and required permissions are always on, with
 * permissions named <name>.give and <name>.use. The lore credits the creator, and Boots.yml is
 * saved at once.
 */
public void SaveBoots(Player p,Inventory inv){
String name = Playerb.get(p);
Boolean durabilityEnable = true;
String material = "LEATHER_BOOTS";
int speed = 1;
int level = 1;
String itemname ="FlyBoots";
int durability = 500;

	  ItemMeta ide = inv.getItem(26).getItemMeta();
	  if(ide.getDisplayName().contains("DISABLE")){
		  durabilityEnable = false;
	  }
	  material = inv.getItem(0).getType().name();
	  ItemMeta is = inv.getItem(2).getItemMeta();
	  speed = Integer.parseInt(is.getDisplayName().replaceAll("§aSpeed: ", ""));
	  ItemMeta im = inv.getItem(4).getItemMeta();
	  level = Integer.parseInt(im.getDisplayName().replaceAll("§bLevel: ", ""));
	  itemname = inv.getItem(6).getItemMeta().getDisplayName().replaceAll("§3Name: ", "");
	  ItemMeta id =inv.getItem(8).getItemMeta();
	  durability = Integer.parseInt(id.getDisplayName().replaceAll("§cDurability: ", ""));
	
	
	String path = "BootType."+name;
	// § is turned back into & so the stored name matches the colour-code style the loaders
	// convert.
	Cboots.set(path+".itemname", itemname.replaceAll("§", "&"));
	Cboots.set(path+".material",material);
	Cboots.set(path+".durabilityEnable", durabilityEnable);
	Cboots.set(path+".durability", durability);
	// The level becomes the enchant text, for example 4 gives "&bFlyBoots IV".
	Cboots.set(path+".enchant", "&bFlyBoots "+toRoman(level));
	Cboots.set(path+".material", material);
	Cboots.set(path+".material", material);
	Cboots.set(path+".flyspeed", speed);
	Cboots.set(path+".Particle", true);	
	Cboots.set(path+".permissions_required", true);
	Cboots.set(path+".permissions.giveboots", (name+".give"));	
	Cboots.set(path+".permissions.useboots", (name+".use"));
	List<String> lore = new ArrayList<String>();	
	lore.add("&cBoots created for " + p.getName());
	lore.add("&6Enjoy the boots!");
	Cboots.set(path+".lore", lore);
	saveBoots();
}
  /**
   * Greedy conversion: 14 finds floor key 10, giving "X" + toRoman(4), and 4 is itself a key,
   * giving "XIV". The creator keeps levels at 1 or above, since values below 1 have no floor key.
   */
  public String toRoman(int number) {
      int l =  map.floorKey(number);
      if ( number == l ) {
          return map.get(number);
      }
      return map.get(l) + toRoman(number-l);
  }
  public void saveBoots()
  {
    // IO failures are printed, and the in-memory Boots.yml still holds the new entry.
    try
    {
      this.Cboots.save(this.typefile);
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  private boolean setupEconomy() {
      // Vault must be installed and must have registered an Economy provider; econ is set only
      // when both are found.
      if (getServer().getPluginManager().getPlugin("Vault") == null) {
          return false;
      }
      RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
      if (rsp == null) {
          return false;
      }
      econ = rsp.getProvider();
      return econ != null;
    }

    public static Economy getEconomy() {
        return econ;
    }
}
