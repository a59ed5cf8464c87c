// Stands in for a Minecraft server: one world of blocks, the plug-in loaded from plugin.yml, its events, recipes and ticks.
package standin;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryMoveItemEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Acts as server, world, plugin manager, scheduler and item factory, holding blocks, handlers,
 * tasks and recipes in memory.
 */
public class StandInServer implements Server, World, PluginManager, BukkitScheduler, ItemFactory {
	public final List<ItemStack> drops = new ArrayList<ItemStack>();
	private final List<Recipe> recipes = new ArrayList<Recipe>();
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	// priority, listener, method
	private final List<Object[]> handlers = new ArrayList<Object[]>();
	private final Map<String, StandInBlock> blocks = new HashMap<String, StandInBlock>();
	private final Map<String, Chunk> chunks = new HashMap<String, Chunk>();
	/** Becomes Bukkit's server, then creates and enables the class that plugin.yml names as main. */
	public static StandInServer start() throws Exception {
		StandInServer server = new StandInServer();
		Bukkit.setServer(server);
		Properties yml = new Properties();
		// Only onEnable is called below; the server calls onLoad before it.
		yml.load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		((JavaPlugin) Class.forName(yml.getProperty("main")).newInstance()).onEnable();
		return server;
	}
	public PluginManager getPluginManager() {
		return this;
	}
	public BukkitScheduler getScheduler() {
		return this;
	}
	public ItemFactory getItemFactory() {
		return this;
	}
	public ItemMeta getItemMeta(Material material) {
		return new Meta();
	}
	public Inventory createInventory(InventoryHolder owner, InventoryType type) {
		return new StandInInventory(owner, type, null);
	}
	public boolean addRecipe(Recipe recipe) {
		return recipes.add(recipe);
	}
	public Iterator<Recipe> recipeIterator() {
		return recipes.iterator();
	}
	public void registerEvents(Listener listener, Plugin plugin) {
		// Only public methods are found here, while the server also registers non-public handler
		// methods.
		for(Method method : listener.getClass().getMethods()){
			EventHandler handler = method.getAnnotation(EventHandler.class);
			if(handler != null){
				method.setAccessible(true);
				handlers.add(new Object[] {handler.priority(), listener, method});
			}
		}
		handlers.sort(Comparator.comparing(handler -> (EventPriority) handler[0]));
	}
	/** Runs every handler that takes the event, cancelled or not. */
	public <T extends Event> T callEvent(T event) {
		for(Object[] handler : handlers){
			Method method = (Method) handler[2];
			// ignoreCancelled is not honoured here, unlike on the server.
			if(method.getParameterTypes()[0].isInstance(event)){
				try{
					method.invoke(handler[1], event);
				}catch(ReflectiveOperationException e){
					// A failing handler stops the event here; the server logs it and runs the
					// other handlers.
					throw new IllegalStateException(e);
				}
			}
		}
		return event;
	}
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		tasks.add(task);
		return tasks.size();
	}
	/** Runs the tasks scheduled before it, then lets each furnace smelt. */
	public void tick() {
		List<Runnable> due = new ArrayList<Runnable>(tasks);
		tasks.clear();
		for(Runnable task : due)
			task.run();
		for(StandInBlock block : blocks.values()){
			if(block.getType() == Material.FURNACE)
				smelt(block);
		}
	}
	/** One fuel item burns per smelt, cancelled or not. */
	private void smelt(StandInBlock block) {
		StandInInventory inventory = block.inventory;
		// Any item counts as fuel and each tick smelts at once, with no cook or burn time as on
		// the server.
		if(inventory.getSmelting() == null || inventory.getFuel() == null)
			return;
		for(Recipe recipe : recipes){
			if(recipe instanceof FurnaceRecipe && ((FurnaceRecipe) recipe).getInput().getType() == inventory.getSmelting().getType()){
				inventory.take(1, 1);
				if(!callEvent(new FurnaceSmeltEvent(block)).isCancelled() && inventory.put(2, recipe.getResult()))
					inventory.take(0, 1);
				return;
			}
		}
	}
	/**
	 * A hopper's move of a whole stack: into a furnace from above to its smelting slot, from the
	 * side to its fuel slot, and out of a furnace from its result slot.
	 */
	public void moveItem(Block from, Block to) {
		StandInInventory source = ((StandInBlock) from).inventory, destination = ((StandInBlock) to).inventory;
		int slot = from.getType() == Material.FURNACE ? 2 : 0;
		while(source.getItem(slot) == null && slot < source.getSize() - 1)
			slot++;
		ItemStack item = source.getItem(slot);
		// The server's hopper moves one item per transfer.
		if(item == null || callEvent(new InventoryMoveItemEvent(source, item.clone(), destination)).isCancelled())
			return;
		int first = 0, last = destination.getSize() - 1;
		if(to.getType() == Material.FURNACE)
			first = last = to.getFace(from) == BlockFace.UP ? 0 : 1;
		while(first <= last && !destination.put(first, item))
			first++;
		if(first <= last)
			source.setItem(slot, null);
	}
	public StandInBlock getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new StandInBlock(this, x, y, z));
	}
	Chunk getChunkAt(int x, int z) {
		return chunks.computeIfAbsent(x + "," + z, key -> new Chunk() {});
	}
	public void unloadChunk(Chunk chunk) {
		callEvent(new ChunkUnloadEvent(chunk));
	}
	public Item dropItemNaturally(Location location, ItemStack item) {
		drops.add(item);
		return new Item() {};
	}
	static class Meta implements ItemMeta {
		private String displayName;
		private List<String> lore;
		public String getDisplayName() {
			return displayName;
		}
		public void setDisplayName(String name) {
			displayName = name;
		}
		public List<String> getLore() {
			return lore;
		}
		public void setLore(List<String> lore) {
			this.lore = lore == null ? null : new ArrayList<String>(lore);
		}
	}
}
