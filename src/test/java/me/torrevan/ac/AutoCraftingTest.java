/*
 * Drives the auto-crafting plug-in through StandInServer and StandInPlayer. A bench is a furnace
 * placed from the first registered recipe's result; its smelting slot holds a SPONGE placeholder,
 * and clicking that slot swaps the view to a crafting grid. Raw slots in the furnace view are 0
 * smelting, 1 fuel and 2 result. In the grid view, 0 is the result and 1 to 9 are the grid, row by
 * row. Every check of a computed grid result or a craft comes after a server.tick() call.
 */
package me.torrevan.ac;

import static org.bukkit.Material.*;
import static org.junit.Assert.*;

import java.util.*;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Furnace;
import org.bukkit.event.*;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Before;
import org.junit.Test;

import standin.*;

/** Each test starts the stand-in server with the plug-in and acts as a player, a hopper or the server. */
public class AutoCraftingTest {
	StandInServer server;
	StandInPlayer player;
	ItemStack benchItem;
	Block bench;
	@Before
	public void placeBench() throws Exception {
		server = StandInServer.start();
		player = new StandInPlayer(server);
		// This relies on the plug-in registering its bench recipe first, as the first test
		// asserts; the result is the named, lored FURNACE item.
		benchItem = server.recipeIterator().next().getResult();
		bench = place(0, benchItem);
		// Another plug-in's recipe: two planks of any kind, one above the other, make four sticks
		server.addRecipe(new ShapedRecipe(new ItemStack(STICK, 4)).shape("W", "W").setIngredient('W', WOOD, -1));
	}
	/**
	 * All blocks sit at y 64, z 0 and differ only by x, so one test can place several benches side
	 * by side.
	 */
	Block place(int x, ItemStack item) {
		Block block = server.getBlockAt(x, 64, 0);
		player.place(block, item);
		return block;
	}
	FurnaceInventory furnace(Block block) {
		return ((Furnace) block.getState()).getInventory();
	}
	/**
	 * Clicking raw slot 0, the smelting slot, replaces the furnace view with the grid, so the top
	 * inventory read afterwards is the grid itself.
	 */
	Inventory openGrid(Block block) {
		player.openInventory(furnace(block));
		player.click(0, false);
		return player.getOpenInventory().getTopInventory();
	}
	void put(int rawSlot, Material type, int amount) {
		player.setItemOnCursor(new ItemStack(type, amount));
		player.click(rawSlot, false);
	}
	/** Planks in grid slots 2 and 5; going back to the furnace closes the grid. */
	Inventory fillGrid(int top, int bottom) {
		Inventory grid = openGrid(bench);
		// Slot 2 is the top middle and slot 5 the centre: one plank above the other, which is the
		// shape of the added stick recipe.
		put(2, WOOD, top);
		put(5, WOOD, bottom);
		player.openInventory(furnace(bench));
		return grid;
	}
	List<String> lore() {
		return furnace(bench).getSmelting().getItemMeta().getLore();
	}
	StandInBlock hopper(int x, int y, ItemStack... items) {
		StandInBlock hopper = server.getBlockAt(x, y, 0);
		hopper.setType(HOPPER);
		hopper.getInventory().setContents(items);
		return hopper;
	}

	@Test
	public void enablingAddsTheBenchAndSmeltingRecipes() {
		Iterator<Recipe> recipes = server.recipeIterator();
		ShapedRecipe recipe = (ShapedRecipe) recipes.next();
		assertArrayEquals(new String[] {" C ", "PFP", " P "}, recipe.getShape());
		// The TreeMap sorts the keys so the string is fixed; ' ' sorts before the letters and maps
		// to null, since no ingredient is set for it.
		assertEquals("{ =null, C=WORKBENCH x 1, F=FURNACE x 1, P=PISTON_BASE x 1}", new TreeMap<Character, ItemStack>(recipe.getIngredientMap()).toString());
		assertEquals("FURNACE x 1 Autocrafting Bench", benchItem.toString());
		assertEquals(Arrays.asList("Use this block to automatically craft items"), benchItem.getItemMeta().getLore());
		// The next recipe's result is BEDROCK, the type the placeholder takes once a craft can
		// run.
		assertEquals(BEDROCK, recipes.next().getResult().getType());
	}
	@Test
	public void onlyThePlacedBenchItemMakesABench() {
		assertEquals(SPONGE, furnace(bench).getSmelting().getType());
		assertEquals(9, lore().size());
		// A plain furnace is not a bench, so nothing goes in its smelting slot.
		assertNull(furnace(place(1, new ItemStack(FURNACE))).getSmelting());
		ItemMeta renamed = benchItem.getItemMeta();
		renamed.setDisplayName("Oven");
		benchItem.setItemMeta(renamed);
		// Once its display name is changed, the bench item no longer makes a bench.
		assertNull(furnace(place(2, benchItem)).getSmelting());
		// A listener before the plug-in's cancels the placing, one after it lets it stand
		server.registerEvents(new Listener() {
			@EventHandler(priority = EventPriority.HIGH)
			public void veto(BlockPlaceEvent event) {
				event.setCancelled(true);
			}
			@EventHandler(priority = EventPriority.MONITOR)
			public void allow(BlockPlaceEvent event) {
				event.setCancelled(false);
			}
		}, null);
		// Even a fresh bench item at x 3 gets no placeholder, so the cancel must count although
		// MONITOR clears it later.
		assertNull(furnace(place(3, server.recipeIterator().next().getResult())).getSmelting());
	}
	@Test
	public void theSmeltingSlotOpensTheGridAndItsResultSlotTheFurnace() {
		openGrid(bench);
		assertEquals(InventoryType.WORKBENCH, player.getOpenInventory().getType());
		// Shift-clicking a grid slot is cancelled.
		assertTrue(player.click(1, true).isCancelled());
		player.click(0, false);
		assertSame(furnace(bench), player.getOpenInventory().getTopInventory());
	}
	@Test
	public void theGridShowsItsResultAndIsStoredInThePlaceholder() {
		Inventory grid = openGrid(bench);
		put(2, WOOD, 2);
		put(5, WOOD, 1);
		server.tick();
		assertEquals("STICK x 4", grid.getItem(0).toString());
		// Lore entry i mirrors grid slot i+1; only slots 2 and 5 have entries, each with WOOD's id
		// 5 and the amounts 2 and 1.
		assertEquals(Arrays.asList(null, "5,0,2", null, null, "5,0,1", null, null, null, null), lore());
		// With one stack at 1 the placeholder stays SPONGE; once slot 5 reaches 2, it turns to
		// BEDROCK.
		assertEquals(SPONGE, furnace(bench).getSmelting().getType());
		put(5, WOOD, 1);
		server.tick();
		assertEquals(BEDROCK, furnace(bench).getSmelting().getType());
	}
	@Test
	public void eachSmeltCraftsOnceUntilAGridStackIsDownToOne() {
		// From 3 and 2, the first craft leaves 2 and 1; with a stack down to one, the second tick
		// crafts nothing, so only four sticks come out.
		Inventory grid = fillGrid(3, 2);
		put(1, COAL, 8);
		server.tick();
		server.tick();
		assertEquals("STICK x 4", furnace(bench).getResult().toString());
		assertEquals("[WOOD x 2, WOOD x 1]", Arrays.asList(grid.getItem(2), grid.getItem(5)).toString());
	}
	@Test
	public void nothingIsCraftedWhileTheOutputIsFullOrHoldsAnotherItem() {
		Inventory grid = fillGrid(3, 3);
		put(1, COAL, 8);
		// 61 sticks plus the 4 a craft makes is 65, over the stack size of 64.
		put(2, STICK, 61);
		openGrid(bench);
		server.tick();
		assertEquals("STICK x 61", furnace(bench).getResult().toString());
		player.openInventory(furnace(bench));
		// Now the result slot holds coal, which is not sticks, and the grid must stay at 3 and 3.
		put(2, COAL, 1);
		openGrid(bench);
		server.tick();
		assertEquals("[COAL x 1, WOOD x 3, WOOD x 3]", Arrays.asList(furnace(bench).getResult(), grid.getItem(2), grid.getItem(5)).toString());
	}
	@Test
	public void hoppersFeedTheGridAndTheFuelAndTakeTheOutput() {
		Inventory grid = fillGrid(2, 5);
		// All three planks from above land in grid slot 2, raising it from 2 to 5.
		server.moveItem(hopper(0, 65, new ItemStack(WOOD, 3)), bench);
		server.tick();
		// From the side, the planks go to the fuel slot, which was still empty at the tick before.
		server.moveItem(hopper(1, 64, new ItemStack(WOOD, 4)), bench);
		assertEquals("[WOOD x 5, WOOD x 5, WOOD x 4]", Arrays.asList(grid.getItem(2), grid.getItem(5), furnace(bench).getFuel()).toString());
		server.tick();
		StandInBlock below = hopper(0, 63);
		// The plank fuel let the last tick craft, and the hopper below takes the four sticks.
		server.moveItem(bench, below);
		assertEquals("[null, STICK x 4]", Arrays.asList(furnace(bench).getResult(), below.getInventory().getItem(0)).toString());
	}
	@Test
	public void breakingDropsGridFuelOutputAndABenchButNotThePlaceholder() {
		fillGrid(2, 3);
		put(1, COAL, 2);
		// One craft from 2 and 3 with two coal leaves planks 1 and 2, one coal and four sticks.
		server.tick();
		// The grid stays open while the bench breaks, to show that its contents are taken out and
		// not duplicated.
		Inventory grid = openGrid(bench);
		player.breakBlock(bench);
		assertEquals(AIR, bench.getType());
		// The SPONGE placeholder is absent from the drops.
		assertEquals("[WOOD x 1, WOOD x 2, COAL x 1, STICK x 4, FURNACE x 1 Autocrafting Bench]", server.drops.toString());
		assertTrue("nothing is left in the open grid", grid.all(WOOD).isEmpty());
	}
	@Test
	public void theGridIsSavedOnCloseAndRebuiltAfterAChunkUnload() {
		Inventory grid = fillGrid(2, 3);
		assertEquals("5,0,3", lore().get(4));
		// Birch planks
		grid.getItem(2).setDurability((short) 2);
		// The durability changed after the grid closed, so the rebuilt grid matches only if the
		// unload reads the grid as it now is.
		server.unloadChunk(bench.getChunk());
		Inventory rebuilt = openGrid(bench);
		assertNotSame(grid, rebuilt);
		// toString shows only type and amount, so isSimilar is needed to compare the durability.
		assertEquals(Arrays.toString(grid.getContents()), Arrays.toString(rebuilt.getContents()));
		assertTrue(grid.getItem(2).isSimilar(rebuilt.getItem(2)));
	}

	@Test
	public void recipeMatchingRules() {
		server.addRecipe(new ShapelessRecipe(new ItemStack(TORCH)).addIngredient(COAL, -1).addIngredient(STICK));
		server.addRecipe(new ShapedRecipe(new ItemStack(CARPET)).shape("W ", " W").setIngredient('W', WOOL, -1));
		Inventory grid = openGrid(bench);
		server.tick();
		assertNull("an empty grid", grid.getItem(0));
		// Slots 6 and 9 are the middle and bottom of the right column: the stick shape moved right
		// and down.
		put(6, WOOD, 1);
		put(9, WOOD, 1);
		server.tick();
		assertEquals("a shaped recipe anywhere", STICK, grid.getItem(0).getType());
		// Slot 3, at the top right, adds a third plank, which the shape does not allow.
		put(3, WOOD, 1);
		server.tick();
		assertNull("with an item more", grid.getItem(0));
		grid = openGrid(place(1, benchItem));
		put(1, STICK, 1);
		put(9, COAL, 1);
		server.tick();
		assertEquals("shapeless, in another order, data -1", TORCH, grid.getItem(0).getType());
		grid = openGrid(place(2, benchItem));
		ItemStack red = new ItemStack(WOOL);
		red.setDurability((short) 14);
		// This sets the cursor directly, since put would give durability 0. The clone keeps the
		// two slots from sharing one stack.
		player.setItemOnCursor(red);
		player.click(1, false);
		player.setItemOnCursor(red.clone());
		player.click(5, false);
		server.tick();
		assertEquals("data -1 takes any variant", CARPET, grid.getItem(0).getType());
		// Slot 2 is the blank of the "W " row inside the matched area.
		put(2, WOOL, 1);
		server.tick();
		assertNull("with an item in a gap", grid.getItem(0));
	}
}
