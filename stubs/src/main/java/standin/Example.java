// Stands in for a Minecraft server's host: starts the stand-in server with the plug-in and has a player run one bench.
package standin;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;

public class Example {
	public static void main(String[] args) throws Exception {
		StandInServer server = StandInServer.start();
		// The plug-in's bench recipe comes first; its result is what a crafting table hands out
		ShapedRecipe recipe = (ShapedRecipe) server.recipeIterator().next();
		StandInPlayer player = new StandInPlayer(server);
		Block block = server.getBlockAt(0, 64, 0);
		player.place(block, recipe.getResult());
		FurnaceInventory furnace = ((Furnace) block.getState()).getInventory();
		player.openInventory(furnace);
		player.click(0, false);
		Inventory grid = player.getOpenInventory().getTopInventory();
		// Two of each ingredient of that same recipe, row by row into grid slots 1 to 9
		String shape = String.join("", recipe.getShape());
		for(int i = 0; i < 9; i++){
			ItemStack ingredient = recipe.getIngredientMap().get(shape.charAt(i));
			if(ingredient != null){
				ingredient.setAmount(2);
				player.setItemOnCursor(ingredient);
				player.click(i + 1, false);
			}
		}
		player.openInventory(furnace);
		player.setItemOnCursor(new ItemStack(Material.COAL, 4));
		player.click(1, false);
		server.tick();
		System.out.println("Result slot: " + furnace.getResult());
		for(int slot = 1; slot < 10; slot++)
			System.out.println("Grid slot " + slot + ": " + grid.getItem(slot));
	}
}
