// Stand-in of a Minecraft server with Vault and an economy plug-in: it loads the plug-in from plugin.yml, keeps
// balances in memory and plays the players' part, one action a line from standard input (see README).
package server;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ConsoleServer
{
  public static final Map<String, Double> balances = new HashMap<String, Double>();
  private static final World world = new World();
  private static final Map<String, String> commands = new HashMap<String, String>();
  private static JavaPlugin plugin;

  public static void main(String[] args) throws Exception
  {
    System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
    start(System.getProperty("bukkit.version", "1.13.2-R0.1-SNAPSHOT"), !"false".equals(System.getProperty("vault")));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
    for (String line; (line = in.readLine()) != null; ) {
      run(line);
    }
  }

  public static void start(String version, boolean vault) throws Exception
  {
    Server server = new Server(version);
    Bukkit.setServer(server);
    balances.clear();
    if (vault) {
      server.getPluginManager().enablePlugin(() -> "Vault");
      // This Economy has only getBalance and withdrawPlayer, and withdrawing makes no funds check
      // and returns nothing, where Vault's returns an EconomyResponse.
      server.getServicesManager().register(Economy.class, new Economy()
      {
        public double getBalance(String name)
        {
          return balances.containsKey(name) ? balances.get(name) : 0;
        }

        public void withdrawPlayer(String name, double amount)
        {
          balances.put(name, getBalance(name) - amount);
        }
      });
    }
    PluginDescriptionFile description = new PluginDescriptionFile(ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
    for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
      commands.put(command.getKey(), command.getKey());
      for (Object alias : (List<?>) command.getValue().get("aliases")) {
        commands.put(alias.toString(), command.getKey());
      }
    }
    plugin = (JavaPlugin) Class.forName(description.getMain()).newInstance();
    server.getPluginManager().enablePlugin(plugin);
  }

  public static void run(String line)
  {
    System.out.println("> " + line);
    String[] w = line.trim().split(" +");
    Player p = Bukkit.getPlayerExact(w.length > 1 ? w[1] : "");
    int seconds = 1;
    try {
      if (w.length > 1 && w[1].startsWith("/")) {
        String name = commands.get(w[1].substring(1).toLowerCase());
        if (name == null || Bukkit.getPluginManager().getPlugin(plugin.getName()) == null) {
          System.out.println("Unknown command");
        } else {
          // Unlike Bukkit, this checks no command permission from plugin.yml, passes the label in
          // its typed case rather than lower-cased, and ignores a false result instead of sending
          // the usage text.
          plugin.onCommand(Bukkit.getPlayerExact(w[0]), new Command(), w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
        }
      } else if (w[0].equals("join")) {
        // Fires no PlayerJoinEvent, unlike a real server.
        Bukkit.getServer().players.put(w[1], new Player(w[1], new Location(world, 0, 64, 0)));
      } else if (w[0].equals("op")) {
        p.op = true;
      } else if (w[0].equals("perm")) {
        p.permissions.add(w[2].toLowerCase());
      } else if (w[0].equals("money")) {
        balances.put(w[1], Double.parseDouble(w[2]));
      } else if (w[0].equals("click")) {
        Inventory inventory = p.getOpenInventory().getTopInventory();
        int slot = Integer.parseInt(w[2]);
        ItemStack item = inventory.getItem(slot);
        ItemStack air = new ItemStack(Material.AIR);
        if (!call(new InventoryClickEvent(p, inventory, slot, item != null ? item : air, p.cursor != null ? p.cursor : air, w.length > 3))) {
          inventory.setItem(slot, p.cursor);
          p.cursor = item;
        }
      } else if (w[0].equals("rightclick")) {
        ItemStack hand = p.getInventory().getItem(0);
        call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, hand));
        if (hand != null && hand.getType().name().endsWith("_BOOTS") && p.getInventory().getBoots() == null) {
          p.getInventory().setBoots(hand);
          p.setItemInHand(null);
          p.sendMessage("(puts on " + hand + ")");
        }
      } else if (w[0].equals("fly")) {
        p.setFlying(p.getAllowFlight());
      } else if (w[0].equals("move")) {
        Location to = new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]));
        if (!call(new PlayerMoveEvent(p, p.getLocation(), to))) {
          p.location = to;
        }
      } else if (w[0].equals("chat")) {
        String text = line.trim().split(" +", 3)[2];
        if (!call(new AsyncPlayerChatEvent(p, text))) {
          Bukkit.broadcastMessage("<" + p.getName() + "> " + text);
        }
      } else if (w[0].equals("break")) {
        if (p.getInventory().getBoots() != null) {
          call(new PlayerItemBreakEvent(p, p.getInventory().getBoots()));
          p.getInventory().setBoots(null);
        }
      } else if (w[0].equals("die")) {
        // Only fires the event, and the inventory and location are left as they are.
        call(new PlayerDeathEvent(p));
      } else if (w[0].equals("wait")) {
        seconds = Integer.parseInt(w[1]);
      } else if (w[0].equals("inv")) {
        p.sendMessage("(" + p.getInventory() + (p.cursor != null ? "\n  cursor: " + p.cursor : "") + ")");
      } else {
        System.out.println("Unknown action");
      }
    } catch (RuntimeException e) {
      System.out.println("Bad action: " + e);
    }
    // Server time advances only here, one second of 20 ticks after each action line, or the count
    // of seconds given by wait.
    for (int i = 0; i < 20 * seconds; i++) {
      Bukkit.getScheduler().tick();
    }
  }

  private static boolean call(Event event)
  {
    Bukkit.getPluginManager().callEvent(event);
    return event.isCancelled();
  }
}
