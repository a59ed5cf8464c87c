// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public interface Inventory {
	InventoryHolder getHolder();
	ItemStack getItem(int index);
	ItemStack[] getContents();
	void setContents(ItemStack[] items);
	int getSize();
	String getName();
	HashMap<Integer, ? extends ItemStack> all(Material material);
	HashMap<Integer, ItemStack> removeItem(ItemStack... items);
	void clear();
}
