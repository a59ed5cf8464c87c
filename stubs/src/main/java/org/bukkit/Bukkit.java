// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Iterator;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.Recipe;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static Server server;
	public static Server getServer() {
		return server;
	}
	/**
	 * Unlike Bukkit, which refuses a second server, this replaces it on each call.
	 */
	public static void setServer(Server server) {
		Bukkit.server = server;
	}
	public static ItemFactory getItemFactory() {
		return server.getItemFactory();
	}
	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
	public static Iterator<Recipe> recipeIterator() {
		return server.recipeIterator();
	}
	public static Inventory createInventory(InventoryHolder owner, InventoryType type) {
		return server.createInventory(owner, type);
	}
}
