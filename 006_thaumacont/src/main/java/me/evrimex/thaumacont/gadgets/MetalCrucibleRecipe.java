/*
 * A crucible recipe of a cluster metal. Purification makes the metal's cluster and needs its
 * cluster enabled (Metallurgy.enabled); transmutation turns the metal's nuggets into more of them
 * while transmutations are on, and its output is read from the metal's nugget tag at use rather
 * than from the placeholder result in the file.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.content.CrucibleRecipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class MetalCrucibleRecipe extends CrucibleRecipe {
    public final String metal;
    public final boolean transmutation;
    private final JsonObject json;

    public MetalCrucibleRecipe(ResourceLocation id, JsonObject json) {
        super(id, json);
        this.json = json.deepCopy();
        this.metal = GsonHelper.m_13906_(json, "metal");
        this.transmutation = GsonHelper.m_13855_(json, "transmutation", false);
    }

    /** Transmutation yields three nuggets of the metal's tag; purification the file's result. */
    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        if (!transmutation) return super.m_8043_(access);
        ItemStack result = super.m_8043_(access);
        return BlastRecipe.tagged("forge:nuggets/" + metal, result.m_41613_());
    }

    @Override
    public ItemStack m_5874_(CrucibleRecipe.Input input, RegistryAccess access) { return m_8043_(access); }

    @Override
    public boolean m_5818_(CrucibleRecipe.Input input, Level level) {
        boolean on = transmutation ? WGConfig.TRANSMUTATIONS.get() : Metallurgy.enabled(metal);
        return on && !m_8043_(level.m_9598_()).m_41619_() && super.m_5818_(input, level);
    }

    @Override
    public RecipeSerializer<?> m_7707_() { return Content.METAL_CRUCIBLE.get(); }

    public static class Serializer implements RecipeSerializer<MetalCrucibleRecipe> {
        @Override public MetalCrucibleRecipe m_6729_(ResourceLocation id, JsonObject json) { return new MetalCrucibleRecipe(id, json); }
        @Override public MetalCrucibleRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) { return m_6729_(id, JsonParser.parseString(buf.m_130277_()).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buf, MetalCrucibleRecipe recipe) { buf.m_130070_(recipe.json.toString()); }
    }
}
