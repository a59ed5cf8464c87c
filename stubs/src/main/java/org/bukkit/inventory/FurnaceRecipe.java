// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import org.bukkit.material.MaterialData;

public class FurnaceRecipe implements Recipe {
	private final ItemStack result, input;
	public FurnaceRecipe(ItemStack result, MaterialData source) {
		this.result = result.clone();
		// Ignores the source's data, which Bukkit keeps.
		this.input = new ItemStack(source.getItemType());
	}
	public ItemStack getInput() {
		return input.clone();
	}
	public ItemStack getResult() {
		return result.clone();
	}
}
