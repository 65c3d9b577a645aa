// Stand-in of the Bukkit API: a command that plugin.yml registers.
package org.bukkit.command;

public class Command
{
}
