/*
 * Developing a photo at the arcane workbench, read from a "thaumacont_gadgets:photo_developing"
 * JSON: an arcane recipe of the base mod (mode, research, vis, ingredients, result) whose result
 * takes the tag of the exposed photo plate in the grid, so the developed photo shows the scan the
 * plate holds.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.content.ArcaneRecipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.ForgeRegistries;

public class PhotoDevelopingRecipe extends ArcaneRecipe {
    static final ResourceLocation PLATE = new ResourceLocation("thaumacont_gadgets", "photo_plate");

    public PhotoDevelopingRecipe(ResourceLocation id, JsonObject json) { super(id, json); }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
        ItemStack photo = super.m_5874_(grid, access);
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack plate = grid.m_8020_(i);
            if (plate.m_41782_() && PLATE.equals(ForgeRegistries.ITEMS.getKey(plate.m_41720_()))) photo.m_41751_(plate.m_41783_().m_6426_());
        }
        return photo;
    }

    @Override public RecipeSerializer<?> m_7707_() { return Content.PHOTO_DEVELOPING.get(); }

    public static class Serializer implements RecipeSerializer<PhotoDevelopingRecipe> {
        @Override public PhotoDevelopingRecipe m_6729_(ResourceLocation id, JsonObject json) { return new PhotoDevelopingRecipe(id, json); }
        @Override public PhotoDevelopingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) { return m_6729_(id, JsonParser.parseString(buf.m_130277_()).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buf, PhotoDevelopingRecipe recipe) { buf.m_130070_(recipe.displayDefinition().toString()); }
    }
}
