/*
 * Keeps one manager per bench block in a static map, built lazily by getManager once
 * AutoCrafting.isBlock passes, and routes each bench event to it. Each manager owns a virtual
 * workbench whose grid is loaded from the placeholder's lore. genResult matches the grid against
 * the server's recipes and puts the match in slot 0; save then writes the grid back to the lore
 * and sets the placeholder to bedrock when a craft may run. Each furnace smelt is cancelled and
 * turned into one craft, hoppers feed the grid, and clicks switch between furnace and grid views.
 */
package me.torrevan.ac;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Furnace;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;

public class SpecialCraftingManager {
	/**
	 * Keyed by the Block object; an entry lives until destroy removes it, after which the next
	 * lookup rebuilds the manager from the lore.
	 */
	private static HashMap<Block, SpecialCraftingManager> managers = new HashMap<Block, SpecialCraftingManager>();
	Block baseBlock;
	public static SpecialCraftingManager getManager(Block b){
		if(!AutoCrafting.isBlock(b))
			return null;
		if(!managers.containsKey(b))
			managers.put(b, new SpecialCraftingManager(b));
		return managers.get(b);
	}
	public static SpecialCraftingView getView(Block b, HumanEntity ent){
		SpecialCraftingManager man = getManager(b);
		if(man == null)
			return null;
		return man.getView(ent);
	}
	public static void handleClickEvent(InventoryClickEvent event){
		InventoryHolder hold = event.getInventory().getHolder();
		// The grid is created with the furnace as holder, so clicks in the grid and in the furnace
		// both pass this check.
		if(!(hold instanceof Furnace))
			return;
		Furnace furn = (Furnace) hold;
		SpecialCraftingManager man = getManager(furn.getBlock());
		if(man == null)
			return;
		man.doClickEvent(event);
	}
	public static void itemMove(InventoryMoveItemEvent event){
		// A move can touch a bench on both ends, so destination and source are each checked.
		InventoryHolder hold = event.getDestination().getHolder();
		if(hold instanceof Furnace){
			Furnace furn = (Furnace) hold;
			SpecialCraftingManager man = getManager(furn.getBlock());
			if(man != null)
				man.handleMoveTo(event);
		}
		hold = event.getSource().getHolder();
		if(hold instanceof Furnace){
			Furnace furn = (Furnace) hold;
			SpecialCraftingManager man = getManager(furn.getBlock());
			if(man != null)
				man.handleMoveFrom(event);
		}
	}
	public static void handleSmelt(FurnaceSmeltEvent event){
		SpecialCraftingManager man = getManager(event.getBlock());
		if(man == null)
			return;
		man.doSmelt(event);
	}
	public static void handleBreak(BlockBreakEvent event){
		SpecialCraftingManager man = getManager(event.getBlock());
		if(man == null)
			return;
		man.doBreak(event);
	}
	public static void handleChunkUnload(ChunkUnloadEvent event){
		ArrayList<Block> toRemove = new ArrayList<Block>();
		// Blocks are collected first because destroy removes map entries, which would break
		// iteration over the key set.
		for(Block b : managers.keySet()){
			if(event.getChunk().equals(b.getChunk()))
				toRemove.add(b);
		}
		for(Block b : toRemove)
			managers.get(b).destroy(true);
	}
	public static void handleCloseEvent(InventoryCloseEvent event){
		InventoryHolder hold = event.getInventory().getHolder();
		if(!(hold instanceof Furnace))
			return;
		Furnace furn = (Furnace) hold;
		SpecialCraftingManager man = getManager(furn.getBlock());
		if(man == null)
			return;
		// Runs for the grid and the furnace view alike, since both have the furnace as holder.
		man.genResult();
		man.save();
	}
	
	Inventory crafting = null;
	boolean isDestroyed = false;
	/**
	 * True only when save finds a result, a compatible output slot and at least two items in every
	 * filled slot.
	 */
	boolean canCraft = false;
	Furnace furnace;
	Recipe recipe = null;
	ItemStack result = null;
	
	@SuppressWarnings("deprecation")
	private SpecialCraftingManager(Block base){
		if(!(base.getState() instanceof Furnace))
			throw new IllegalArgumentException();
		baseBlock = base;
		furnace = (Furnace) baseBlock.getState();
		crafting = Bukkit.createInventory(furnace, InventoryType.WORKBENCH);
		ItemStack placeholder = furnace.getInventory().getSmelting();
		// Slot 0 is the workbench result slot. Because i is incremented before use, lore entries
		// fill slots 1 to 9. A null entry becomes an id-0 stack. An entry without exactly three
		// parts leaves the slot null. For example, "5,2,3" gives three of id 5 with durability 2.
		ItemStack[] matrix = new ItemStack[10];
		// The placeholder's lore holds the matrix as "id,durability,amount" per slot
		Iterator<String> it = placeholder.getItemMeta().getLore().iterator();
		int i = 0;
		while(it.hasNext()){
			i++;
			String str = it.next();
			if(str == null){
				matrix[i] = new ItemStack(0);
				continue;
			}
			String[] arr = str.split(",");
			if(arr.length != 3)
				continue;
			matrix[i] = new ItemStack(Integer.parseInt(arr[0]), Integer.parseInt(arr[2]));
			matrix[i].setDurability(Short.parseShort(arr[1]));
		}
		crafting.setContents(matrix);
		// Matches the loaded grid, then rewrites the lore and placeholder type so they agree with
		// it.
		genResult();
		this.save();
	}
	
	@SuppressWarnings("deprecation")
	public void genResult(){
		Iterator<Recipe> it = Bukkit.recipeIterator();
		int stacks = 0;
		// These start inverted so the first filled cell sets the box; cell (x, y) is slot 1 + y *
		// 3 + x. Filled slots 5 and 8 give y from 1 to 2 and x from 1 to 1, a box one wide and two
		// tall.
		int ymin = 2, ymax = 0, xmin = 2, xmax = 0;
		for(int y = 0; y < 3; y++){
			for(int x = 0; x < 3; x++){
				if(crafting.getItem(1 + y * 3 + x) != null && crafting.getItem(1 + y * 3 + x).getTypeId() != 0){
					stacks++;
					ymin = Math.min(y, ymin);
					ymax = Math.max(y, ymax);
					xmin = Math.min(x, xmin);
					xmax = Math.max(x, xmax);
				}
			}
		}
		Recipe chosenRecipe = null;
		// The loop stops once a shapeless recipe is chosen. A shaped match keeps it going, so a
		// later shaped match replaces it, while shapeless recipes are skipped once anything is
		// chosen.
		while(it.hasNext() && (chosenRecipe == null || chosenRecipe instanceof ShapedRecipe)){
			Recipe r = it.next();
			if(r instanceof FurnaceRecipe)
				continue;
			if(r instanceof ShapelessRecipe){
				if(chosenRecipe != null)
					continue;
				ShapelessRecipe recipe = ((ShapelessRecipe)r);
				List<ItemStack> ingredients = recipe.getIngredientList();
				// Each ingredient greedily takes the first unused similar slot; the counts must
				// match so that no extra item sits in the grid.
				if(ingredients.size() != stacks)
					continue;
				List<Integer> used = new ArrayList<Integer>();
				boolean fail = false;
				for(int i = 0; i < ingredients.size() && !fail; i++){
					boolean found = false;
					for(int j = 1; j < 10 && !found; j++){
						if(used.contains(j))
							continue;
						// An ingredient with data -1 accepts any variant
						ItemStack is = ingredients.get(i).clone(), other = crafting.getItem(j);
						if(other != null && is.getData().getData() == -1)
							is.setDurability(other.getDurability());
						if(is.isSimilar(other)){
							found = true;
							used.add(j);
						}
					}
					if(!found)
						fail = true;
				}
				if(fail)
					continue;
				chosenRecipe = r;
				continue;
			}
			if(r instanceof ShapedRecipe){
				ShapedRecipe recipe = ((ShapedRecipe)r);
				String[] shape = recipe.getShape();
				// The recipe's height and widest row must equal the filled box, so the pattern may
				// sit anywhere in the grid.
				if(shape.length != ymax - ymin + 1)
					continue;
				int size = 0;
				for(int i = 0; i < shape.length; i++)
					size = Math.max(size, shape[i].length());
				if(size != xmax - xmin + 1)
					continue;
				boolean fail = false;
				for(int y = ymin; y <= ymax && !fail; y++){
					String line = shape[y - ymin];
					for(int x = xmin; x <= xmax && !fail; x++){
						ItemStack is = recipe.getIngredientMap().get(line.charAt(x - xmin));
						ItemStack other = crafting.getItem(1 + y * 3 + x);
						// Fails when exactly one of the two cells is empty.
						if((is == null || is.getTypeId() == 0) ^ (other == null || other.getTypeId() == 0)){
							fail = true;
						}else if(is != null && is.getTypeId() != 0){
							// Data -1 is a wildcard, so the grid item's data and durability are
							// copied before the comparison.
							if(is.getData().getData() == -1){
								is.getData().setData(other.getData().getData());
								is.setDurability(other.getDurability());
							}
							if(!is.isSimilar(other))
								fail = true;
						}
					}
				}
				if(fail)
					continue;
				chosenRecipe = r;
			}
		}
		this.recipe = chosenRecipe;
		if(this.recipe == null)
			result = null;
		else
			result = this.recipe.getResult();
		ItemStack[] conts = crafting.getContents();
		// Slot 0 shows the result, or is emptied when nothing matched.
		conts[0] = result;
		crafting.setContents(conts);
	}
	
	@SuppressWarnings("deprecation")
	public void save(){
		ItemStack placeholder = furnace.getInventory().getSmelting();
		List<String> lore = new ArrayList<String>();
		canCraft = result != null;
		// A craft may not start while the furnace output already holds a different item.
		if(canCraft && furnace.getInventory().getResult() != null && !result.isSimilar(furnace.getInventory().getResult()))
			canCraft = false;
		for(int i = 1; i < 10; i++){
			ItemStack is = crafting.getItem(i);
			if(is == null)
				lore.add(null);
			else{
				// A craft takes one item from each filled slot, so a slot holding one item blocks
				// crafting and the pattern is never emptied.
				if(is.getAmount() == 1)
					canCraft = false;
				String str = is.getTypeId() + "," + is.getDurability() + "," + is.getAmount();
				lore.add(str);
			}
		}
		ItemMeta meta = placeholder.getItemMeta();
		meta.setLore(lore);
		placeholder.setItemMeta(meta);
		// Bedrock matches the smelting recipe added on enable; sponge is the idle type.
		placeholder.setType(canCraft ? Material.BEDROCK : Material.SPONGE);
	}
	private void doClickEvent(final InventoryClickEvent e){
		if(crafting.equals(e.getView().getTopInventory())){
			// Shift clicks in the grid are blocked, and a click on the result slot only switches
			// back to the furnace view.
			if(e.isShiftClick())
				e.setCancelled(true);
			if(e.getSlotType() == InventoryType.SlotType.RESULT){
				e.setCancelled(true);
				e.getWhoClicked().openInventory(furnace.getInventory());
			}
			// Deferred so that the grid already shows the click's effect when the result is
			// recomputed and saved.
			Bukkit.getScheduler().scheduleSyncDelayedTask(AutoCrafting.self, new Runnable() {
				
				@Override
				public void run() {
					genResult();
					save();
				}});
		}else if(e.getRawSlot() < e.getView().getTopInventory().getSize() && (e.getSlotType() == InventoryType.SlotType.CONTAINER || e.getSlotType() == InventoryType.SlotType.CRAFTING)){
			e.setCancelled(true);
			e.getWhoClicked().openInventory(getView(e.getWhoClicked()));
		}
	}
	private void handleMoveFrom(InventoryMoveItemEvent e){
		if(furnace.getInventory().getResult() != null && furnace.getInventory().getResult().getAmount() == 0)
			e.setCancelled(true);
	}
	private void handleMoveTo(final InventoryMoveItemEvent e){
		// Sources on the four horizontal sides are left to the normal move; only other sources
		// feed the grid.
		if(e.getSource().getHolder() instanceof BlockState){
			Block other = ((BlockState) e.getSource().getHolder()).getBlock();
			BlockFace face = baseBlock.getFace(other);
			if(face == BlockFace.NORTH || face == BlockFace.EAST || face == BlockFace.SOUTH || face == BlockFace.WEST)
				return;
		}
		int min = -1;
		// Picks the grid slot with the fewest items of this material, not counting result slot 0;
		// slots holding 3 and 7 planks choose the 3.
		for(Integer i : crafting.all(e.getItem().getType()).keySet()){
			if(i == 0)
				continue;
			if(min == -1 || crafting.getItem(i).getAmount() < crafting.getItem(min).getAmount())
				min = i;
		}
		if(min == -1)
			return;
		final ItemStack is = crafting.getItem(min);
		// The normal move is cancelled and replayed by hand on the next tick, and the grid is left
		// alone if the source cannot give up the whole stack. No genResult call is needed, since
		// only amounts change.
		if(e.getItem().isSimilar(is) && is.getAmount() + e.getItem().getAmount() <= is.getMaxStackSize()){
			e.setCancelled(true);
			Bukkit.getScheduler().scheduleSyncDelayedTask(AutoCrafting.self, new Runnable() {
				@Override
				public void run() {
					if(!e.getSource().removeItem(e.getItem()).isEmpty())
						return;
					is.setAmount(is.getAmount() + e.getItem().getAmount());
					save();
				}
			});
		}
	}
	public void doSmelt(FurnaceSmeltEvent event){
		// Always cancelled, so the placeholder itself is never smelted.
		event.setCancelled(true);
		if(!canCraft)
			return;
		ItemStack curResult = furnace.getInventory().getResult();
		if(curResult == null){
			curResult = result.clone();
		}else if(curResult.isSimilar(result)){
			// An output of 60 plus a result of 4 fits a 64 stack; 62 plus 4 does not, so nothing
			// is crafted.
			if(curResult.getAmount() + result.getAmount() <= curResult.getMaxStackSize()){
				curResult.setAmount(curResult.getAmount() + result.getAmount());
			}else
				return;
		}
		furnace.getInventory().setResult(curResult);
		// Consumes one item from every filled slot; save then rechecks whether another craft is
		// possible.
		for(int i = 1; i< 10; i++){
			if(crafting.getItem(i) != null)
				crafting.getItem(i).setAmount(crafting.getItem(i).getAmount() - 1);
		}
		this.save();
	}
	/**
	 * Handles the break itself. It drops the grid contents, fuel, output and a fresh bench item,
	 * then clears the grid and the furnace, so the placeholder is never dropped.
	 */
	public void doBreak(BlockBreakEvent event){
		// A break already cancelled elsewhere is left alone.
		if(event.isCancelled())
			return;
		event.setCancelled(true);
		destroy(true);
		Location l = event.getBlock().getLocation();
		World w = l.getWorld();
		for(int i = 1; i < 10; i++){
			if(crafting.getItem(i) != null)
				w.dropItemNaturally(l, crafting.getItem(i));
		}
		if(furnace.getInventory().getFuel() != null)
			w.dropItemNaturally(l, furnace.getInventory().getFuel());
		if(furnace.getInventory().getResult() != null)
			w.dropItemNaturally(l, furnace.getInventory().getResult());
		w.dropItemNaturally(l, AutoCrafting.prepareItemStack(new ItemStack(Material.FURNACE)));
		crafting.clear();
		furnace.getInventory().clear();
		event.getBlock().setType(Material.AIR);
	}
	public SpecialCraftingView getView(HumanEntity ent){
		if(isDestroyed)
			return null;
		return new SpecialCraftingView(this, ent);
	}
	/**
	 * A destroyed manager returns null views and inventories; with save true, the grid is first
	 * written back to the placeholder lore.
	 */
	public void destroy(boolean save){
		if(save)
			this.save();
		managers.remove(baseBlock);
		isDestroyed = true;
	}
	public Inventory getTopInventory() {
		if(isDestroyed)
			return null;
		return crafting;
	}
	public Inventory getBottomInventory() {
		if(isDestroyed)
			return null;
		// Read from a fresh block state on each call.
		return ((InventoryHolder)baseBlock.getState()).getInventory();
	}
}
