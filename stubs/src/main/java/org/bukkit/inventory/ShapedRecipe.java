// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe implements Recipe {
	private final ItemStack result;
	private String[] rows;
	private final Map<Character, ItemStack> ingredients = new HashMap<Character, ItemStack>();
	public ShapedRecipe(ItemStack result) {
		this.result = result.clone();
	}
	public ShapedRecipe shape(String... shape) {
		rows = shape.clone();
		return this;
	}
	public ShapedRecipe setIngredient(char key, Material ingredient) {
		return setIngredient(key, ingredient, 0);
	}
	/** A raw data of -1 stands for any variant. */
	public ShapedRecipe setIngredient(char key, Material ingredient, int raw) {
		ItemStack stack = new ItemStack(ingredient);
		stack.setDurability((short) raw);
		// Bukkit rejects a key that is not in the shape; this stub stores any key.
		ingredients.put(key, stack);
		return this;
	}
	public String[] getShape() {
		return rows.clone();
	}
	public Map<Character, ItemStack> getIngredientMap() {
		Map<Character, ItemStack> map = new HashMap<Character, ItemStack>();
		for(String row : rows){
			for(char key : row.toCharArray())
				map.put(key, ingredients.containsKey(key) ? ingredients.get(key).clone() : null);
		}
		return map;
	}
	public ItemStack getResult() {
		return result.clone();
	}
}
