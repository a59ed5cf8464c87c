// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {
	BlockState getState();
	Chunk getChunk();
	Location getLocation();
	BlockFace getFace(Block block);
	Material getType();
	void setType(Material type);
}
