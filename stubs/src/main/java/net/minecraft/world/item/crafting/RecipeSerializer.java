// Stand-in for Minecraft's RecipeSerializer: reads and writes one kind of recipe; called members only.
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> f_44076_ = vanilla("crafting_shaped", new ShapedRecipe.Serializer());
    RecipeSerializer<ShapelessRecipe> f_44077_ = vanilla("crafting_shapeless", new ShapelessRecipe.Serializer());
    /** SMELTING_RECIPE */
    RecipeSerializer<SmeltingRecipe> f_44091_ = vanilla("smelting", new SmeltingRecipe.Serializer());

    /** Registered as minecraft:<name> while the registry is open, as the game's bootstrap does. */
    static <S extends RecipeSerializer<?>> S vanilla(String name, S serializer) {
        if (!(net.minecraftforge.registries.ForgeRegistries.RECIPE_SERIALIZERS instanceof net.minecraftforge.registries.ForgeRegistry<RecipeSerializer<?>> registry) || !registry.isLocked())
            net.minecraftforge.registries.ForgeRegistries.RECIPE_SERIALIZERS.register("minecraft:" + name, serializer);
        return serializer;
    }

    T m_6729_(net.minecraft.resources.ResourceLocation id, com.google.gson.JsonObject json);
    T m_8005_(net.minecraft.resources.ResourceLocation id, net.minecraft.network.FriendlyByteBuf buf);
    void m_6178_(net.minecraft.network.FriendlyByteBuf buf, T recipe);
}
