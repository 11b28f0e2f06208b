// Stand-in for Minecraft's RecipeSerializer: reads and writes one kind of recipe; called members only.
package net.minecraft.world.item.crafting;

public interface RecipeSerializer<T> {
    RecipeSerializer<ShapedRecipe> f_44076_ = new ShapedRecipe.Serializer();
    RecipeSerializer<ShapelessRecipe> f_44077_ = new ShapelessRecipe.Serializer();

    T m_6729_(net.minecraft.resources.ResourceLocation id, com.google.gson.JsonObject json);
    T m_8005_(net.minecraft.resources.ResourceLocation id, net.minecraft.network.FriendlyByteBuf buf);
    void m_6178_(net.minecraft.network.FriendlyByteBuf buf, T recipe);
}
