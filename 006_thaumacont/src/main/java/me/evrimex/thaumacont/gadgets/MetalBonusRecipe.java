/*
 * The infernal furnace's bonus for the ores and clusters of a cluster metal, read from a
 * "thaumacont_gadgets:metal_bonus" JSON (metal, ingredient, result). It is a bonus recipe of the
 * base mod; as with ClusterSmeltingRecipe, the nuggets come from the metal's nugget tag at use,
 * not from the placeholder result in the file, and the bonus applies only while the metal's
 * clusters are enabled.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.content.InfernalBonusRecipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class MetalBonusRecipe extends InfernalBonusRecipe {
    public final String metal;
    private final JsonObject json;

    public MetalBonusRecipe(ResourceLocation id, JsonObject json) {
        super(id, json);
        this.json = json.deepCopy();
        this.metal = GsonHelper.m_13906_(json, "metal");
    }

    /** The nuggets of the base roll, taken from the metal's nugget tag. */
    @Override
    public ItemStack roll(int tier, RandomSource random) {
        ItemStack rolled = super.roll(tier, random);
        return rolled.m_41619_() ? rolled : BlastRecipe.tagged("forge:nuggets/" + metal, rolled.m_41613_());
    }

    @Override public ItemStack m_8043_(RegistryAccess access) { return BlastRecipe.tagged("forge:nuggets/" + metal, 1); }
    @Override public ItemStack m_5874_(Container container, RegistryAccess access) { return m_8043_(access); }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return Metallurgy.enabled(metal) && !m_8043_(level.m_9598_()).m_41619_() && super.m_5818_(container, level);
    }

    @Override public RecipeSerializer<?> m_7707_() { return Content.METAL_BONUS.get(); }

    public static class Serializer implements RecipeSerializer<MetalBonusRecipe> {
        @Override public MetalBonusRecipe m_6729_(ResourceLocation id, JsonObject json) { return new MetalBonusRecipe(id, json); }
        @Override public MetalBonusRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) { return m_6729_(id, JsonParser.parseString(buf.m_130277_()).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buf, MetalBonusRecipe recipe) { buf.m_130070_(recipe.json.toString()); }
    }
}
