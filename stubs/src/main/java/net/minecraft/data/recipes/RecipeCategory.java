// Stand-in for Minecraft's RecipeCategory: the recipe book tab a recipe belongs to.
package net.minecraft.data.recipes;

public enum RecipeCategory {
	BUILDING_BLOCKS, DECORATIONS, REDSTONE, TRANSPORTATION, TOOLS, COMBAT, FOOD, BREWING, MISC;

	/** getFolderName: the folder of the recipe's unlock advancement. */
	public String m_247710_() {
		return name().toLowerCase(java.util.Locale.ROOT);
	}

	/** The crafting book category vanilla writes for a crafting recipe of this tab. */
	String crafting() {
		return switch (this) {
			case BUILDING_BLOCKS -> "building";
			case TOOLS, COMBAT -> "equipment";
			case REDSTONE -> "redstone";
			default -> "misc";
		};
	}
}
