// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class ShapelessRecipe implements Recipe {
	private final ItemStack result;
	private final List<ItemStack> ingredients = new ArrayList<ItemStack>();
	public ShapelessRecipe(ItemStack result) {
		this.result = result.clone();
	}
	public ShapelessRecipe addIngredient(Material ingredient) {
		return addIngredient(ingredient, 0);
	}
	public ShapelessRecipe addIngredient(Material ingredient, int rawdata) {
		ItemStack stack = new ItemStack(ingredient);
		stack.setDurability((short) rawdata);
		// No limit here; Bukkit refuses more than nine ingredients.
		ingredients.add(stack);
		return this;
	}
	public List<ItemStack> getIngredientList() {
		return new ArrayList<ItemStack>(ingredients);
	}
	public ItemStack getResult() {
		return result.clone();
	}
}
