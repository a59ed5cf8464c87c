// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

public enum InventoryType {
	WORKBENCH(10), FURNACE(3), PLAYER(36), HOPPER(5);
	private final int size;
	InventoryType(int size) {
		this.size = size;
	}
	public int getDefaultSize() {
		return size;
	}
	public enum SlotType {
		RESULT, CRAFTING, FUEL, CONTAINER
	}
}
