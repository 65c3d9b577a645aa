// Stand-in of the Bukkit event API: what a player's click was.
package org.bukkit.event.block;

public enum Action
{
  RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
