// Stand-in for the Bukkit API.
package org.bukkit;

public class Location {
	private final World world;
	public Location(World world, double x, double y, double z) {
		this.world = world;
	}
	public World getWorld() {
		return world;
	}
}
