/*
 * The thaumium plate's crafting recipe: a shaped recipe (read as the game's shaped recipes are)
 * whose forge hammer is not used up but wears by one point each craft, and breaks on its last
 * point. Its serializer, thaumacont_emt:hammer_shaped, is registered on the mod bus.
 */
package me.evrimex.thaumacont.emt.item;

import com.google.gson.JsonObject;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ThaumiumPlateRecipe extends ShapedRecipe {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, ElectroMagicTools.MOD_ID);
    public static final RegistryObject<RecipeSerializer<ThaumiumPlateRecipe>> SERIALIZER = SERIALIZERS.register("hammer_shaped", Serializer::new);

    public ThaumiumPlateRecipe(ShapedRecipe shaped) {
        super(shaped.m_6423_(), shaped.m_6076_(), shaped.m_245232_(), shaped.getRecipeWidth(), shaped.getRecipeHeight(), shaped.m_7527_(), shaped.m_8043_(null));
    }

    public static void register(IEventBus modBus) {
        SERIALIZERS.register(modBus);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return SERIALIZER.get();
    }

    /** The hammer stays, worn by one point (gone on its last); the rest is as for any recipe. */
    @Override
    public NonNullList<ItemStack> m_7457_(CraftingContainer grid) {
        NonNullList<ItemStack> left = super.m_7457_(grid);
        for (int i = 0; i < left.size(); i++) {
            ItemStack stack = grid.m_8020_(i);
            if (!stack.m_41763_()) continue;
            ItemStack worn = stack.m_41777_();
            worn.m_41721_(worn.m_41773_() + 1);
            left.set(i, worn.m_41773_() >= worn.m_41776_() ? ItemStack.f_41583_ : worn);
        }
        return left;
    }

    public static class Serializer implements RecipeSerializer<ThaumiumPlateRecipe> {
        @Override public ThaumiumPlateRecipe m_6729_(ResourceLocation id, JsonObject json) { return new ThaumiumPlateRecipe(RecipeSerializer.f_44076_.m_6729_(id, json)); }
        @Override public ThaumiumPlateRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new ThaumiumPlateRecipe(RecipeSerializer.f_44076_.m_8005_(id, buffer)); }
        @Override public void m_6178_(FriendlyByteBuf buffer, ThaumiumPlateRecipe recipe) { RecipeSerializer.f_44076_.m_6178_(buffer, recipe); }
    }
}
