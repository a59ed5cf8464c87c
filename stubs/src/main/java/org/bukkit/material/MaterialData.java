// Stand-in for the Bukkit API.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
	private final Material type;
	private byte data;
	public MaterialData(Material type) {
		this.type = type;
	}
	public MaterialData(int type, byte data) {
		this.type = Material.getMaterial(type);
		this.data = data;
	}
	public Material getItemType() {
		return type;
	}
	public byte getData() {
		return data;
	}
	public void setData(byte data) {
		this.data = data;
	}
}
