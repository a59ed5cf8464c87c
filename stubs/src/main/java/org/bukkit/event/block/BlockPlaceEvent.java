// Stand-in for the Bukkit API.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends BlockEvent {
	private final ItemStack itemInHand;
	public BlockPlaceEvent(Block placedBlock, ItemStack itemInHand) {
		super(placedBlock);
		this.itemInHand = itemInHand;
	}
	public ItemStack getItemInHand() {
		return itemInHand;
	}
}
