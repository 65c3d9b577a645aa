// Stand-in of Vault's Economy API: players' balances, kept by an economy plug-in.
package net.milkbowl.vault.economy;

public interface Economy
{
  double getBalance(String playerName);

  void withdrawPlayer(String playerName, double amount);
}
