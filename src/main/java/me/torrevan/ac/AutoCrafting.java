/*
 * Registers the bench listeners and crafting recipe, and supplies the checks that tell a bench
 * from a plain furnace. A bench item is a furnace stack with one fixed display name and one lore
 * line. A placed block counts as a bench only while its furnace inventory bears the bench name and
 * its smelting slot holds the placeholder whose nine lore lines store the grid.
 */
package me.torrevan.ac;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;
import org.bukkit.plugin.java.JavaPlugin;

public class AutoCrafting extends JavaPlugin {
	static ShapedRecipe recipe;
	final static String itemName = "Autocrafting Bench";
	final static String itemLore = "Use this block to automatically craft items";
	final static String internalBlock = "Click to edit the recipe.";
	static AutoCrafting self;
	@Override
	public void onEnable() {
		// Kept static so the manager can schedule tasks against the plugin.
		self = this;
		getServer().getPluginManager().registerEvents(new PlayerInterractions(), this);
		getServer().getPluginManager().registerEvents(new BlockListeners(), this);
		recipe = new ShapedRecipe(prepareItemStack(new ItemStack(Material.FURNACE)));
		// Workbench above, pistons left, right and below, furnace in the middle; the corners stay
		// empty.
		recipe.shape(" C ", "PFP", " P ");
		recipe.setIngredient('C', Material.WORKBENCH);
		recipe.setIngredient('P', Material.PISTON_BASE);
		recipe.setIngredient('F', Material.FURNACE);
		getServer().addRecipe(recipe);
		// Smelting recipe for the bedrock placeholder, so the furnace fires smelt events
		FurnaceRecipe newRecipe = new FurnaceRecipe(new ItemStack(Material.BEDROCK), new MaterialData(Material.BEDROCK));
		getServer().addRecipe(newRecipe);
	}
	private static boolean isPlaceholdItem(ItemStack item){
		if(item == null)
			return false;
		if(!item.hasItemMeta())
			return false;
		// The name check ignores case, but the lore must have exactly nine entries, one per grid
		// slot.
		if(!item.getItemMeta().getDisplayName().equalsIgnoreCase(internalBlock))
			return false;
		List<String> lore = item.getItemMeta().getLore();
		if(lore.size() != 9)
			return false;
		return true;
	}
	public static boolean isBlock(Block block){
		if(!(block.getState() instanceof Furnace))
			return false;
		Furnace f = (Furnace)block.getState();
		if(!itemName.equals(f.getInventory().getName()))
			return false;
		return isPlaceholdItem(f.getInventory().getSmelting());
	}
	/**
	 * Mutates and returns the given stack, or returns null for anything but a furnace; the lore is
	 * replaced rather than appended to, so onPlace's single-line check holds.
	 */
	public static ItemStack prepareItemStack(ItemStack is){
		if(is.getType() != Material.FURNACE)
			return null;
		if(!is.hasItemMeta())
			is.setItemMeta(Bukkit.getItemFactory().getItemMeta(Material.FURNACE));
		ItemMeta meta = is.getItemMeta();
		meta.setDisplayName(itemName);
		List<String> lore = new ArrayList<String>();
		lore.add(itemLore);
		meta.setLore(lore);
		is.setItemMeta(meta);
		return is;
	}
}
