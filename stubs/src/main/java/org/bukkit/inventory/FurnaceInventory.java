// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public interface FurnaceInventory extends Inventory {
	ItemStack getSmelting();
	ItemStack getFuel();
	ItemStack getResult();
	void setSmelting(ItemStack stack);
	void setResult(ItemStack stack);
}
