// Stand-in for the Bukkit API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryEvent {
	private final InventoryType.SlotType slotType;
	private final int rawSlot;
	private final boolean shiftClick;
	public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int rawSlot, boolean shiftClick) {
		super(view);
		this.slotType = type;
		this.rawSlot = rawSlot;
		this.shiftClick = shiftClick;
	}
	public InventoryType.SlotType getSlotType() {
		return slotType;
	}
	public int getRawSlot() {
		return rawSlot;
	}
	public boolean isShiftClick() {
		return shiftClick;
	}
	public HumanEntity getWhoClicked() {
		return getView().getPlayer();
	}
}
