// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;
	public ItemStack(Material type) {
		this(type, 1);
	}
	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}
	public ItemStack(int type) {
		this(type, 1);
	}
	public ItemStack(int type, int amount) {
		this(Material.getMaterial(type), amount);
	}
	public Material getType() {
		return type;
	}
	public void setType(Material type) {
		this.type = type;
	}
	public int getTypeId() {
		return type.getId();
	}
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	public short getDurability() {
		return durability;
	}
	public void setDurability(short durability) {
		this.durability = durability;
	}
	public MaterialData getData() {
		return new MaterialData(getTypeId(), (byte) durability);
	}
	public boolean hasItemMeta() {
		return meta != null;
	}
	public ItemMeta getItemMeta() {
		return meta == null ? Bukkit.getItemFactory().getItemMeta(type) : copy(meta);
	}
	public boolean setItemMeta(ItemMeta meta) {
		this.meta = copy(meta);
		return true;
	}
	private ItemMeta copy(ItemMeta from) {
		if(from == null)
			return null;
		ItemMeta to = Bukkit.getItemFactory().getItemMeta(type);
		to.setDisplayName(from.getDisplayName());
		to.setLore(from.getLore());
		return to;
	}
	public boolean isSimilar(ItemStack other) {
		if(other == null || type != other.type || durability != other.durability)
			return false;
		ItemMeta mine = getItemMeta(), theirs = other.getItemMeta();
		// Only name and lore are compared, where Bukkit compares the whole meta.
		return Objects.equals(mine.getDisplayName(), theirs.getDisplayName()) && Objects.equals(mine.getLore(), theirs.getLore());
	}
	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}
	@Override
	public ItemStack clone() {
		ItemStack stack = new ItemStack(type, amount);
		stack.durability = durability;
		stack.meta = copy(meta);
		return stack;
	}
	@Override
	public String toString() {
		// Bukkit prints ItemStack{TYPE x N, meta}; the tests' expected strings use this shorter
		// form.
		return type + " x " + amount + (meta == null ? "" : " " + meta.getDisplayName());
	}
}
