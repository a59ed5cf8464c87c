/*
 * Forwards inventory clicks, inventory closes and chunk unloads to SpecialCraftingManager, whose
 * static handlers find the bench involved, if any, and act on it.
 */
package me.torrevan.ac;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

public class PlayerInterractions implements Listener {
	@EventHandler
	public void clickInv(InventoryClickEvent event){
		SpecialCraftingManager.handleClickEvent(event);
	}
	
	@EventHandler
	public void closeInv(InventoryCloseEvent event){
		SpecialCraftingManager.handleCloseEvent(event);
	}
	
	@EventHandler
	public void chunkUnloadEvent(ChunkUnloadEvent event) {
		SpecialCraftingManager.handleChunkUnload(event);
	}
}
