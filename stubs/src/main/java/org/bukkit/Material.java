// Stand-in for Bukkit's Material: AIR and the 1.12 items that FeedBack's gui.yml names, with their ids.
package org.bukkit;

public enum Material {
	AIR(0), STAINED_GLASS_PANE(160), ARROW(262), PAPER(339), BOOK(340);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
