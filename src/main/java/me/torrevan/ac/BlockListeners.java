/*
 * Turns the placement of a bench item into a bench block by seeding the furnace's smelting slot
 * with the placeholder. Break, hopper and smelt events go to the manager.
 */
package me.torrevan.ac;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class BlockListeners implements Listener {
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onPlace(BlockPlaceEvent ev){
		if(ev.isCancelled())
			return;
		if(ev.getItemInHand().getType() != Material.FURNACE)
			return;
		// These three checks accept only stacks shaped by AutoCrafting.prepareItemStack: the
		// matching name, and exactly one lore line equal to itemLore.
		if(!AutoCrafting.itemName.equals(ev.getItemInHand().getItemMeta().getDisplayName()))
			return;
		List<String> lore = ev.getItemInHand().getItemMeta().getLore();
		if(lore == null || lore.size() != 1)
			return;
		if(!lore.get(0).equals(AutoCrafting.itemLore))
			return;
		Block b = ev.getBlock();
		Furnace fi = (Furnace) b.getState();
		FurnaceInventory inventory = fi.getInventory();
		// Sponge is the placeholder's idle type; nine null lore entries pass isPlaceholdItem's
		// size check and load as nine empty grid slots.
		ItemStack secret = new ItemStack(Material.SPONGE);
		ItemMeta meta = secret.getItemMeta();
		meta.setDisplayName(AutoCrafting.internalBlock);
		List<String> theLore = new ArrayList<String>();
		theLore.add(null);
		theLore.add(null);
		theLore.add(null);
		theLore.add(null);
		theLore.add(null);
		theLore.add(null);
		theLore.add(null);
		theLore.add(null);
		theLore.add(null);
		meta.setLore(theLore);
		secret.setItemMeta(meta);
		inventory.setSmelting(secret);
	}
	@EventHandler(priority = EventPriority.HIGHEST)
	public void onBreak(BlockBreakEvent ev){
		SpecialCraftingManager.handleBreak(ev);
	}
	@EventHandler
	public void hopperItemMove(InventoryMoveItemEvent ev){
		SpecialCraftingManager.itemMove(ev);
	}
	@EventHandler(priority = EventPriority.LOWEST)
	public void smelt(FurnaceSmeltEvent ev){
		// LOWEST runs before other listeners, so the smelt is cancelled and replaced by a craft
		// first.
		SpecialCraftingManager.handleSmelt(ev);
	}
}
