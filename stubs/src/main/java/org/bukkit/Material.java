// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
	AIR(0), WOOD(5), BEDROCK(7), SPONGE(19), PISTON_BASE(33), WOOL(35), TORCH(50), WORKBENCH(58), FURNACE(61),
	HOPPER(154), CARPET(171), COAL(263), STICK(280);
	private final int id;
	Material(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}
	/**
	 * Fixed at 64 here; Bukkit gives each material its own size.
	 */
	public int getMaxStackSize() {
		return 64;
	}
	public static Material getMaterial(int id) {
		for(Material m : values()){
			if(m.id == id)
				return m;
		}
		return null;
	}
}
