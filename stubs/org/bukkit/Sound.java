// Stand-in of the Bukkit API: the sounds the plug-in plays, by their old and new names.
package org.bukkit;

public enum Sound
{
  LAVA_POP, BLOCK_LAVA_POP, ITEM_BREAK, ENTITY_ITEM_BREAK, VILLAGER_NO, ENTITY_VILLAGER_NO
}
