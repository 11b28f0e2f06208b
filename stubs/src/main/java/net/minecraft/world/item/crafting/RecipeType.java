// Stand-in for Minecraft's RecipeType: the kind of a recipe; called members only.
package net.minecraft.world.item.crafting;

public interface RecipeType<T> {
    RecipeType<CraftingRecipe> f_44107_ = m_44119_("crafting");
    RecipeType<SmeltingRecipe> f_44108_ = m_44119_("smelting");

    static <T> RecipeType<T> m_44119_(String name) { return simple(new net.minecraft.resources.ResourceLocation(name)); }
    /** A type named by its id, as Forge makes them. */
    static <T> RecipeType<T> simple(net.minecraft.resources.ResourceLocation id) {
        String text = id.toString();
        return new RecipeType<>() { @Override public String toString() { return text; } };
    }
}
