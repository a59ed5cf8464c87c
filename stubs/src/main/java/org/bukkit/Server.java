// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Iterator;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	PluginManager getPluginManager();
	boolean addRecipe(Recipe recipe);
	Iterator<Recipe> recipeIterator();
	ItemFactory getItemFactory();
	BukkitScheduler getScheduler();
	Inventory createInventory(InventoryHolder owner, InventoryType type);
}
