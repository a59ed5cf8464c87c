// Stands in for a Minecraft server: a player who places and breaks blocks and clicks in inventories.
package standin;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Applies player actions to blocks and inventories, firing each action's event as it goes.
 */
public class StandInPlayer implements HumanEntity {
	private final StandInServer server;
	private final StandInInventory inventory = new StandInInventory(this, InventoryType.PLAYER, null);
	private InventoryView view;
	private ItemStack cursor;
	public StandInPlayer(StandInServer server) {
		this.server = server;
	}
	public PlayerInventory getInventory() {
		return inventory;
	}
	public InventoryView getOpenInventory() {
		return view;
	}
	public void setItemOnCursor(ItemStack item) {
		cursor = item;
	}
	/** Sets the block, then undoes that if the BlockPlaceEvent ends cancelled. */
	public void place(Block block, ItemStack item) {
		StandInBlock placed = (StandInBlock) block;
		placed.setType(item.getType(), item.hasItemMeta() ? item.getItemMeta().getDisplayName() : null);
		// If cancelled, the block becomes air, where the server restores the block that was there.
		if(server.callEvent(new BlockPlaceEvent(placed, item)).isCancelled())
			placed.setType(Material.AIR);
	}
	public void breakBlock(Block block) {
		if(!server.callEvent(new BlockBreakEvent(block)).isCancelled())
			block.setType(Material.AIR);
	}
	public InventoryView openInventory(final Inventory top) {
		InventoryView opened = new InventoryView() {
			public Inventory getTopInventory() {
				return top;
			}
			public Inventory getBottomInventory() {
				return inventory;
			}
			public StandInPlayer getPlayer() {
				return StandInPlayer.this;
			}
			public InventoryType getType() {
				return ((StandInInventory) top).type;
			}
		};
		openInventory(opened);
		return opened;
	}
	/** Closes the open view first, as closing does. */
	public void openInventory(InventoryView opened) {
		// No InventoryOpenEvent fires here, unlike on the server.
		closeInventory();
		view = opened;
	}
	public void closeInventory() {
		InventoryView closed = view;
		view = null;
		if(closed != null)
			server.callEvent(new InventoryCloseEvent(closed));
	}
	/** Unless cancelled, it swaps the cursor with the slot or adds it to a similar stack. */
	public InventoryClickEvent click(int rawSlot, boolean shift) {
		InventoryView clicked = view;
		int size = clicked.getTopInventory().getSize();
		StandInInventory clickedInventory = (StandInInventory) (rawSlot < size ? clicked.getTopInventory() : inventory);
		int slot = rawSlot < size ? rawSlot : rawSlot - size;
		SlotType type = SlotType.CONTAINER;
		if(rawSlot < size && clicked.getType() == InventoryType.WORKBENCH)
			type = rawSlot == 0 ? SlotType.RESULT : SlotType.CRAFTING;
		if(rawSlot < size && clicked.getType() == InventoryType.FURNACE)
			type = new SlotType[] {SlotType.CRAFTING, SlotType.FUEL, SlotType.RESULT}[rawSlot];
		InventoryClickEvent event = server.callEvent(new InventoryClickEvent(clicked, type, rawSlot, shift));
		if(event.isCancelled())
			return event;
		// Shift reaches only the event; the click still swaps or stacks, where the server moves
		// the stack across.
		if(cursor != null && clickedInventory.put(slot, cursor)){
			cursor = null;
		}else{
			ItemStack held = clickedInventory.getItem(slot);
			clickedInventory.setItem(slot, cursor);
			cursor = held;
		}
		return event;
	}
}
