// Stands in for a Minecraft server: a block of its world.
package standin;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Furnace;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.FurnaceInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class StandInBlock implements Block, BlockState, InventoryHolder {
	private final StandInServer world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private BlockState state = this;
	StandInInventory inventory;
	StandInBlock(StandInServer world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public Material getType() {
		return type;
	}
	public void setType(Material type) {
		setType(type, null);
	}
	/** A furnace's state is a Furnace, a hopper's this block; both hold the inventory, named. */
	void setType(Material type, String name) {
		this.type = type;
		state = this;
		inventory = null;
		if(type == Material.FURNACE){
			state = new Furnace() {
				public Block getBlock() {
					return StandInBlock.this;
				}
				public FurnaceInventory getInventory() {
					return inventory;
				}
			};
			inventory = new StandInInventory((Furnace) state, InventoryType.FURNACE, name);
		}else if(type == Material.HOPPER)
			inventory = new StandInInventory(this, InventoryType.HOPPER, name);
	}
	public BlockState getState() {
		// Returns one shared state, so changes show at once; Bukkit makes a new snapshot on each
		// call.
		return state;
	}
	public Block getBlock() {
		return this;
	}
	public Inventory getInventory() {
		return inventory;
	}
	public Chunk getChunk() {
		return world.getChunkAt(x >> 4, z >> 4);
	}
	public Location getLocation() {
		return new Location(world, x, y, z);
	}
	public BlockFace getFace(Block block) {
		StandInBlock other = (StandInBlock) block;
		for(BlockFace face : BlockFace.values()){
			if(x + face.getModX() == other.x && y + face.getModY() == other.y && z + face.getModZ() == other.z)
				return face;
		}
		// The same block gives null here, where Bukkit returns SELF.
		return null;
	}
}
