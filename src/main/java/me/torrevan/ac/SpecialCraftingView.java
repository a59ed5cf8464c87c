/*
 * Pairs a viewer's own inventory below with a bench manager's grid above, reported as a workbench,
 * so a player can open the grid.
 */
package me.torrevan.ac;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class SpecialCraftingView extends InventoryView {
	HumanEntity player;
	SpecialCraftingManager man;
	public SpecialCraftingView(SpecialCraftingManager manager, HumanEntity ent) {
		this.player = ent;
		this.man = manager;
	}
	@Override
	public Inventory getBottomInventory() {
		return this.player.getInventory();
	}

	@Override
	public HumanEntity getPlayer() {
		return this.player;
	}

	@Override
	public Inventory getTopInventory() {
		// Null once the manager has been destroyed.
		return this.man.getTopInventory();
	}

	@Override
	public InventoryType getType() {
		return InventoryType.WORKBENCH;//assume its a crafting table
	}

}
