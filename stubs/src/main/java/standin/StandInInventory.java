// Stands in for a Minecraft server: an inventory of any type, a furnace's and a player's alike.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements FurnaceInventory, PlayerInventory {
	private final InventoryHolder holder;
	final InventoryType type;
	private final String name;
	private final ItemStack[] items;
	StandInInventory(InventoryHolder holder, InventoryType type, String name) {
		this.holder = holder;
		this.type = type;
		this.name = name == null ? type.name() : name;
		items = new ItemStack[type.getDefaultSize()];
	}
	public InventoryHolder getHolder() {
		return holder;
	}
	public int getSize() {
		return items.length;
	}
	public String getName() {
		return name;
	}
	public ItemStack getItem(int index) {
		return items[index];
	}
	/** null or AIR empties the slot. */
	public void setItem(int index, ItemStack item) {
		// Keeps the caller's own stack, so later changes to it show here; Bukkit stores a copy.
		items[index] = item == null || item.getType() == Material.AIR ? null : item;
	}
	public ItemStack[] getContents() {
		return items.clone();
	}
	public void setContents(ItemStack[] contents) {
		// Extra entries are ignored here; Bukkit throws when given more than the inventory's size.
		for(int i = 0; i < items.length; i++)
			setItem(i, i < contents.length ? contents[i] : null);
	}
	public HashMap<Integer, ItemStack> all(Material material) {
		HashMap<Integer, ItemStack> found = new HashMap<Integer, ItemStack>();
		for(int i = 0; i < items.length; i++){
			if(items[i] != null && items[i].getType() == material)
				found.put(i, items[i]);
		}
		return found;
	}
	public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for(int i = 0; i < stacks.length; i++){
			int amount = stacks[i].getAmount();
			for(int slot = 0; slot < items.length && amount > 0; slot++){
				if(stacks[i].isSimilar(items[slot])){
					int taken = Math.min(amount, items[slot].getAmount());
					take(slot, taken);
					amount -= taken;
				}
			}
			if(amount > 0){
				left.put(i, stacks[i].clone());
				left.get(i).setAmount(amount);
			}
		}
		return left;
	}
	public void clear() {
		Arrays.fill(items, null);
	}
	public ItemStack getSmelting() {
		return items[0];
	}
	public ItemStack getFuel() {
		return items[1];
	}
	public ItemStack getResult() {
		return items[2];
	}
	public void setSmelting(ItemStack stack) {
		setItem(0, stack);
	}
	public void setResult(ItemStack stack) {
		setItem(2, stack);
	}
	/** Into an empty slot or onto a similar stack with room. */
	boolean put(int index, ItemStack item) {
		if(items[index] == null)
			setItem(index, item);
		else if(item.isSimilar(items[index]) && items[index].getAmount() + item.getAmount() <= item.getMaxStackSize())
			items[index].setAmount(items[index].getAmount() + item.getAmount());
		else
			return false;
		return true;
	}
	void take(int index, int amount) {
		items[index].setAmount(items[index].getAmount() - amount);
		if(items[index].getAmount() <= 0)
			items[index] = null;
	}
}
