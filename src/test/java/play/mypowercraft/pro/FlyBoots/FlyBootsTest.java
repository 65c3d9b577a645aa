/*
 * Runs the FlyBoots plug-in end to end through ConsoleServer and checks what it prints, what it
 * writes under plugins/FlyBoots and what it does to players, inventories and balances. clear
 * empties the plugins folder and points System.out at the shared buffer. start boots a server of a
 * given Bukkit version, with or without Vault, and joins Steve. run feeds console lines and
 * returns only what they printed. Edits made with set go straight to the YAML files, so the tests
 * make them before start or follow them with /flyb reload.
 */
package play.mypowercraft.pro.FlyBoots;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import server.ConsoleServer;

// Each test starts the plug-in on the stand-in server of stubs/ and plays the players' part, as the README's start command does.
class FlyBootsTest
{
  /**
   * One buffer serves the whole test. run resets it for each batch, so each assertion sees only
   * the output of the lines just sent.
   */
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();

  /**
   * Runs before each test. Without the delete, files saved by an earlier test would still be there
   * at start. The stream autoflushes in UTF-8, so run can decode the section signs of chat
   * colours.
   */
  @BeforeEach
  void clear() throws Exception
  {
    delete(new File("plugins"));
    System.setOut(new PrintStream(out, true, "UTF-8"));
  }

  /**
   * Deletes depth first, since File.delete leaves a non-empty folder in place. listFiles gives
   * null for a plain file or a missing path, which ends the recursion, and a failed delete is
   * ignored.
   */
  private static void delete(File file)
  {
    File[] files = file.listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      delete(files[i]);
    }
    file.delete();
  }

  /**
   * Returns only the output of the join, because run resets the buffer and the start's own
   * messages are dropped. startWritesTheFilesAndEnables calls ConsoleServer.start directly to keep
   * them.
   */
  private String start(String version, boolean vault) throws Exception
  {
    ConsoleServer.start(version, vault);
    return run("join Steve");
  }

  private String run(String... lines)
  {
    out.reset();
    for (String line : lines) {
      ConsoleServer.run(line);
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }

  /**
   * A missing file loads as an empty configuration, so calling this before start creates the file
   * holding only this one path, as afkStopsFlight does.
   */
  private static void set(String file, String path, Object value) throws Exception
  {
    FileConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/FlyBoots/" + file));
    config.set(path, value);
    config.save(new File("plugins/FlyBoots/" + file));
  }

  private static Player steve()
  {
    return Bukkit.getPlayerExact("Steve");
  }

  /**
   * The item must have meta and at least one lore line. The expected item strings show that the
   * last line is durability, written as §1§2§5§o§a current/max.
   */
  private static void setLastLore(ItemStack item, String line)
  {
    ItemMeta meta = item.getItemMeta();
    List<String> lore = meta.getLore();
    lore.set(lore.size() - 1, line);
    meta.setLore(lore);
    item.setItemMeta(meta);
  }

  private static Main plugin()
  {
    return (Main) Bukkit.getPluginManager().getPlugin("FlyBoots");
  }

  @Test
  void startWritesTheFilesAndEnables() throws Exception
  {
    // Called directly rather than through start, so the enable message printed while starting is
    // still in the buffer.
    ConsoleServer.start("1.13.2-R0.1-SNAPSHOT", true);
    assertTrue(out.toString("UTF-8").contains("§f§lFlyBoots §a§lEnable"));
    for (String name : new String[] {"config.yml", "Boots.yml", "Shop.yml"}) {
      assertTrue(new File("plugins/FlyBoots/" + name).exists(), name);
    }
    assertTrue(YamlConfiguration.loadConfiguration(new File("plugins/FlyBoots/config.yml")).getString("messages.FlyOn").contains("%itemname%"));
  }

  @Test
  void withoutVaultItDisablesItself() throws Exception
  {
    List<String> log = new ArrayList<String>();
    // The disable notice is expected in the Minecraft logger rather than in the printed output, so
    // a handler collects each logged message.
    Logger.getLogger("Minecraft").addHandler(new Handler()
    {
      public void publish(LogRecord record)
      {
        log.add(record.getMessage());
      }

      public void flush()
      {
      }

      public void close()
      {
      }
    });
    start("1.13.2-R0.1-SNAPSHOT", false);
    assertTrue(log.contains("[FlyBoots] - Disabled due to no Vault dependency found!"));
    assertTrue(run("Steve /flyb help").contains("Unknown command"));
  }

  @Test
  void helpAndNullCommand() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    assertTrue(run("Steve /flyb help").contains("[Steve] §3/Flyb repair §9- §erepair item in hand"));
    assertTrue(run("Steve /flyboots h").contains("§3/Flyb give <Boots name>"));
    assertTrue(run("Steve /flyb").contains("§cNull Command, use /Flyb Help for commands list"));
  }

  @Test
  void listShowsEveryTypeAndCancelsClicks() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    // perm grants FlyBoots.list first. The list screen is expected to show each boot type with its
    // lore and its give command.
    String list = run("perm Steve FlyBoots.list", "Steve /flyb l");
    assertTrue(list.contains("(opens §6§lFlyBoots\n  0: DIAMOND_BOOTS §bFlyBoots [§5BootType:§f FlyBoots, §bFlyBoots I, §eSpeed: 2"));
    assertTrue(list.contains("§1§2§5§o§a250/250, §bCommand:§3 /Flyb give SpeedBoots]"));
    // A click on the list must be cancelled: nothing reaches the cursor, and slot 0 keeps its
    // boots.
    run("click Steve 0");
    assertNull(steve().cursor);
    assertEquals("DIAMOND_BOOTS", steve().getOpenInventory().getTopInventory().getItem(0).getType().name());
  }

  @Test
  void giveBuildsBootsForSenderAndOnlinePlayer() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    assertTrue(run("Steve /flyb give FlyBoots").contains("[Steve] §aYou got the boots §eFlyBoots"));
    // The full item text gives the material, the display name, then the lore, whose last line
    // shows full durability at 500/500.
    assertEquals("DIAMOND_BOOTS §bFlyBoots [§5BootType:§f FlyBoots, §bFlyBoots I, §eSpeed: 2, §2 , §7Wear them to fly, §1§2§5§o§a500/500]",
        steve().getInventory().getItem(0).toString());
    // Giving boots to someone else needs the type's own give permission, here SpeedBoots.give, and
    // the confirmation goes to the receiver.
    String gift = run("join Alex", "perm Steve SpeedBoots.give", "Steve /flyb g SpeedBoots Alex");
    assertTrue(gift.contains("[Alex] §aYou got the boots §eSpeedBoots"));
    assertEquals("IRON_BOOTS", Bukkit.getPlayerExact("Alex").getInventory().getItem(0).getType().name());
  }

  @Test
  void shopTakesThePriceAndGivesTheBoots() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    set("Boots.yml", "BootType.SpeedBoots.material", "iron_boots");
    set("Shop.yml", "items.Wings.name", "&dWings");
    // The edits made after start reach the plug-in through /flyb reload, which is why Steve is
    // made op first. 1100 covers the SpeedBoots price of 1000, leaving the 100 checked below.
    String shop = run("op Steve", "Steve /flyb reload", "money Steve 1100", "Steve /flyb shop");
    // The closing parenthesis after item 1 means the shop shows exactly two items, so Wings, which
    // was given only a name, is left out.
    assertTrue(shop.contains("(opens §6Boots Shop\n  0: DIAMOND_BOOTS §bFlyBoots [§2Price:§e 500, BootType: FlyBoots]\n  1: IRON_BOOTS §eSpeedBoots [§2Price:§e 1000, BootType: SpeedBoots])"));
    assertTrue(run("click Steve 1").contains("§aYou got the boots §eSpeedBoots"));
    assertEquals(100.0, ConsoleServer.balances.get("Steve"));
    assertTrue(steve().getInventory().getItem(0).toString().startsWith("IRON_BOOTS §eSpeedBoots"));
  }

  @Test
  void repairRestoresDurabilityForThePrice() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    run("op Steve", "money Steve 150", "Steve /flyb give FlyBoots");
    // Wears the boots down to 5 of 500 by rewriting the durability line directly.
    setLastLore(steve().getItemInHand(), "§1§2§5§o§a5/500");
    assertTrue(run("Steve /flyb repair").contains("§aItem repaired successfully!"));
    assertTrue(steve().getItemInHand().toString().endsWith(", §1§2§5§o§a500/500]"));
    // Repair costs the default 100, the same price refusals shows, so 150 becomes 50.
    assertEquals(50.0, ConsoleServer.balances.get("Steve"));
  }

  @Test
  void reloadReadsAllThreeFiles() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    set("config.yml", "messages.ReloadConfig", "&aReloaded!");
    set("Boots.yml", "BootType.FlyBoots.itemname", "&cRenamed");
    set("Shop.yml", "RepairPrice", 7);
    // One value changes in each file: the new message proves config.yml was reread, the renamed
    // item proves Boots.yml was, and the price 7 proves Shop.yml was.
    assertTrue(run("op Steve", "Steve /flyb reload").contains("[Steve] §aReloaded!"));
    run("Steve /flyb give FlyBoots");
    assertTrue(steve().getItemInHand().toString().startsWith("DIAMOND_BOOTS §cRenamed"));
    assertTrue(run("Steve /flyb repair").contains("price: §e7"));
  }

  @Test
  void creatorSavesANewBootType() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    // Saving at once with slot 31 is expected to store the creator's starting values, which the
    // Quick asserts show begin with leather boots.
    assertTrue(run("op Steve", "Steve /flyba create Quick", "click Steve 31").contains("§aBoots Saved!"));
    String creator = run("Steve /flyba create Wings");
    assertTrue(creator.contains("(opens §6Boots Creator\n  0: LEATHER_BOOTS §aMaterial"));
    // As the saved values below show, these clicks are expected to end at chainmail boots, enchant
    // level IV, fly speed 2 and durability 475. The chat line that follows is expected to become
    // the name shown in slot 6.
    run("click Steve 0", "click Steve 2", "click Steve 4", "click Steve 4", "click Steve 4", "click Steve 8 right", "click Steve 6");
    assertTrue(run("chat Steve &dWings").contains("6: NAME_TAG §3Name: §dWings"));
    assertTrue(run("click Steve 31").contains("§aBoots Saved!"));
    FileConfiguration boots = YamlConfiguration.loadConfiguration(new File("plugins/FlyBoots/Boots.yml"));
    assertEquals("LEATHER_BOOTS", boots.getString("BootType.Quick.material"));
    assertEquals("CHAINMAIL_BOOTS", boots.getString("BootType.Wings.material"));
    assertEquals("&bFlyBoots IV", boots.getString("BootType.Wings.enchant"));
    assertEquals(2, boots.getInt("BootType.Wings.flyspeed"));
    assertEquals(475, boots.getInt("BootType.Wings.durability"));
    assertEquals("&dWings", boots.getString("BootType.Wings.itemname"));
    assertTrue(run("Steve /flyb list").contains("§bCommand:§3 /Flyb give Wings]"));
    assertTrue(run("Steve /flyb g Wings").contains("§aYou got the boots §eWings"));
  }

  @Test
  void rightClickAllowsFlightAndWearsTheBoots() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    run("op Steve", "Steve /flyb give FlyBoots");
    // A right-click while holding the boots is expected to play the lava pop sound at Steve's
    // spot, allow flight and move the boots into the boots slot.
    String on = run("rightclick Steve");
    assertTrue(on.contains("[world] sound BLOCK_LAVA_POP at 0 64 0"));
    assertTrue(on.contains("[Steve] §aFly enabled by §bFlyBoots"));
    assertTrue(steve().getAllowFlight());
    assertEquals("DIAMOND_BOOTS", steve().getInventory().getBoots().getType().name());
    set("Boots.yml", "BootType.FlyBoots.durabilityEnable", false);
    run("join Alex", "Steve /flyb reload", "Steve /flyb give FlyBoots Alex");
    assertTrue(run("rightclick Alex").contains("[Alex] §aFly enabled by §bFlyBoots"));
  }

  @Test
  void bootsSlotTurnsFlightOnAndOff() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    // Slot 0 is clicked before slot 36. The results show that the first click on 36 turns flight
    // on, and a second click turns it off and stops flying.
    run("op Steve", "Steve /flyb give FlyBoots", "click Steve 0");
    assertTrue(run("click Steve 36").contains("§aFly enabled by §bFlyBoots"));
    assertTrue(steve().getAllowFlight());
    assertTrue(run("fly Steve", "click Steve 36").contains("§cFly disabled by §bFlyBoots"));
    assertFalse(steve().getAllowFlight());
    assertFalse(steve().isFlying());
    set("Boots.yml", "BootType.FlyBoots.durabilityEnable", false);
    run("Steve /flyb reload", "Steve /flyb give FlyBoots", "click Steve 0");
    assertTrue(run("click Steve 36").contains("§aFly enabled by §bFlyBoots"));
  }

  @Test
  void flyingWearsTheBootsDownUntilTheyBreak() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    set("Boots.yml", "BootType.FlyBoots.durability", 1);
    run("op Steve", "Steve /flyb reload", "Steve /flyb give FlyBoots", "rightclick Steve", "fly Steve");
    String first = run("move Steve 1 64 0");
    assertTrue(first.contains("[Steve] (particle CLOUD at 0 64 0)"));
    // The stub Player prints the fly speed only when it changes from its 0.1 default.
    assertTrue(first.contains("[Steve] (fly speed 0.2)"));
    assertTrue(steve().getInventory().getBoots().toString().endsWith("§1§2§5§o§a0/1]"));
    String second = run("move Steve 2 64 0");
    assertTrue(second.contains("[world] sound ENTITY_ITEM_BREAK at 1 64 0"));
    assertTrue(second.contains("§cFly disabled by §bFlyBoots"));
    assertNull(steve().getInventory().getBoots());
    assertFalse(steve().getAllowFlight());
  }

  @Test
  void itemBreakAndDeathEndFlight() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    run("op Steve", "Steve /flyb give FlyBoots", "rightclick Steve", "fly Steve");
    assertTrue(run("break Steve").contains("§cFly disabled by"));
    assertFalse(steve().isFlying());
    run("Steve /flyb give FlyBoots", "rightclick Steve", "fly Steve");
    assertTrue(run("die Steve").contains("§cFly disabled by §bFlyBoots"));
    assertFalse(steve().getAllowFlight());
  }

  @Test
  void afkStopsFlight() throws Exception
  {
    set("config.yml", "FlyAfk", true);
    set("config.yml", "FlyAfkDelay", 1);
    // The AFK settings were written into an empty plugins folder before start, so config.yml
    // begins with only these two keys. Waiting 2 outlasts the delay of 1 after the last move.
    start("1.13.2-R0.1-SNAPSHOT", true);
    run("op Steve", "Steve /flyb give FlyBoots", "rightclick Steve", "fly Steve", "move Steve 1 64 0");
    assertTrue(run("wait 2").contains("§cyour fly has been deactivated by being in afk"));
    assertFalse(steve().isFlying());
  }

  @Test
  void legacyServer() throws Exception
  {
    start("1.8.8-R0.1-SNAPSHOT", true);
    // On 1.8.8, legacy item names with data values are expected, such as STAINED_GLASS_PANE:5,
    // EXP_BOTTLE and WOOL:5, along with sounds that lack the BLOCK_ or ENTITY_ prefix.
    assertTrue(run("op Steve", "Steve /flyb list").contains("1: STAINED_GLASS_PANE:5 §b §b"));
    String creator = run("Steve /flyba create W");
    assertTrue(creator.contains("4: EXP_BOTTLE §bLevel: 1"));
    assertTrue(creator.contains("26: WOOL:5 §cDurability:§a ENABLE"));
    assertTrue(run("click Steve 0", "click Steve 0", "click Steve 31").contains("0: GOLD_BOOTS §aMaterial"));
    set("Boots.yml", "BootType.FlyBoots.durability", 1);
    assertTrue(run("Steve /flyb reload", "Steve /flyb give FlyBoots", "rightclick Steve").contains("[world] sound LAVA_POP at 0 64 0"));
    run("fly Steve");
    // On this version, particles go through World.spigot().playEffect, the path ParticleEffect
    // uses, where 1.13 printed a player particle instead.
    assertTrue(run("move Steve 1 64 0").contains("[world] effect CLOUD x1 at 0 64 0"));
    assertTrue(run("move Steve 2 64 0").contains("[world] sound ITEM_BREAK at 1 64 0"));
    assertTrue(run("join Alex", "Steve /flyb g SpeedBoots Alex", "rightclick Alex").contains("[world] sound VILLAGER_NO at 0 64 0"));
  }

  @Test
  void materialsFromIdsAndLegacyNames() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    Main main = plugin();
    assertEquals("CHAINMAIL_BOOTS", main.getM("305"));
    assertEquals("GOLDEN_BOOTS", main.getM("317"));
    assertEquals("IRON_BOOTS", main.getM("309"));
    assertEquals("DIAMOND_BOOTS", main.getM("313"));
    assertEquals("LEATHER_BOOTS", main.getM("301"));
    assertEquals("GOLDEN_BOOTS", main.getM("GOLDEN_BOOTS"));
    // Setting spigotv straight to 8 takes the legacy branch without a restart. The id 317 and the
    // name GOLDEN_BOOTS then both give GOLD_BOOTS.
    main.spigotv = 8;
    assertEquals("GOLD_BOOTS", main.getM("317"));
    assertEquals("GOLD_BOOTS", main.getM("GOLDEN_BOOTS"));
  }

  @Test
  void romanLevels() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    assertEquals("I", plugin().toRoman(1));
    assertEquals("IV", plugin().toRoman(4));
    assertEquals("IX", plugin().toRoman(9));
    assertEquals("XIV", plugin().toRoman(14));
    // 994 is CM + XC + IV, which puts a subtractive pair at each of the three places.
    assertEquals("CMXCIV", plugin().toRoman(994));
  }

  @Test
  void refusals() throws Exception
  {
    start("1.13.2-R0.1-SNAPSHOT", true);
    assertTrue(run("Steve /flyb shop").contains("[Steve] §cYou need the permission §eFlyBoots.shop"));
    assertTrue(run("Steve /flyb reload").contains("§eFlyBoots.reload"));
    assertFalse(run("Steve /flyba create X").contains("Boots Creator"));
    assertTrue(run("Steve /flyb g SpeedBoots").contains("§eSpeedBoots.give"));
    assertNull(steve().getItemInHand().getItemMeta());
    assertTrue(run("perm Steve FlyBoots.repair", "Steve /flyb repair").contains("§cYou don t have fly boots in your hand"));
    assertTrue(run("Steve /flyb g Nope").contains("§cThose boots don t exist"));
    assertTrue(run("Steve /flyb g FlyBoots Alex").contains("[Steve] player not online"));
    // With FlyBoots in hand and no money given yet, repair is expected to be refused, showing the
    // default price of 100.
    assertTrue(run("Steve /flyb g FlyBoots", "Steve /flyb repair").contains("§cYou don t have enough money! price: §e100"));
    run("perm Steve FlyBoots.shop", "money Steve 999", "Steve /flyb shop");
    assertTrue(run("click Steve 1").contains("price: §e1000"));
    // 999 is one short of the 1000 price, so nothing is taken.
    assertEquals(999.0, ConsoleServer.balances.get("Steve"));
    run("op Steve", "Steve /flyb g SpeedBoots", "perm Steve FlyBoots.list");
    // op is cleared directly, and slot 1, holding the SpeedBoots just given, is copied into slot
    // 0, the hand. The right-click then needs SpeedBoots.use.
    steve().op = false;
    steve().getInventory().setItem(0, steve().getInventory().getItem(1));
    assertTrue(run("rightclick Steve").contains("§cYou need the permission §eSpeedBoots.use"));
    assertFalse(steve().getAllowFlight());
    set("config.yml", "DestroyIfDurabilityEqual0", false);
    run("op Steve", "Steve /flyb reload", "Steve /flyb g FlyBoots");
    // Destroy-at-zero is off, the boots slot is empty and durability is 0/500, so the right-click
    // is expected to refuse flight rather than break the boots.
    steve().getInventory().setBoots(null);
    setLastLore(steve().getItemInHand(), "§1§2§5§o§a0/500");
    assertTrue(run("rightclick Steve").contains("§cYour boots are without durability!"));
    assertFalse(steve().getAllowFlight());
  }
}
