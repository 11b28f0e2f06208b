/*
 * The processing of the ores and clusters in IC2's machines. Its server config sets how much small
 * dust a native cluster gives. On common setup, with IC2 loaded, the recipes go into IC2's
 * macerator, ore washer and thermal centrifuge: amber and cinnabar ore crush to two crushed ore,
 * which washes (1000 mB of water) to purified ore with small dust beside it, and purified ore
 * spins (at heat 1000) into amber and quicksilver; native iron, gold, copper and tin clusters
 * crush to small dust.
 */
package me.evrimex.thaumacont.emt.item;

import ic2.api.recipe.IRecipeInput;
import ic2.api.recipe.Recipes;

import java.util.List;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = ElectroMagicTools.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MaterialProcessing {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue CLUSTER_DUST;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        CLUSTER_DUST = builder.comment("Small dust a native cluster gives in the macerator").defineInRange("cluster_small_dust", 22, 1, 64);
        SPEC = builder.build();
    }

    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        if (ModList.get().isLoaded("ic2")) event.enqueueWork(MaterialProcessing::addRecipes);
    }

    static void addRecipes() {
        var macerator = Recipes.macerator.get(null);
        var washer = Recipes.oreWashing.get(null);
        var centrifuge = Recipes.centrifuge.get(null);
        macerator.addRecipe(input("thaumacontinuum:amber_ore"), List.of(stack("thaumacont_emt:crushed_amber", 2)), null, false);
        macerator.addRecipe(input("thaumacontinuum:cinnabar_ore"), List.of(stack("thaumacont_emt:crushed_cinnabar", 2)), null, false);
        for (String metal : List.of("iron", "gold", "copper", "tin"))
            if (ForgeRegistries.ITEMS.containsKey(new ResourceLocation("thaumacontinuum", metal + "_cluster")) && ForgeRegistries.ITEMS.containsKey(new ResourceLocation("ic2", "small_" + metal + "_dust")))
                macerator.addRecipe(input("thaumacontinuum:" + metal + "_cluster"), List.of(stack("ic2:small_" + metal + "_dust", CLUSTER_DUST.get())), null, false);
        washer.addRecipe(input("thaumacont_emt:crushed_amber"), List.of(stack("thaumacont_emt:purified_amber", 1), stack("ic2:small_tin_dust", 1)), meta("amount", 1000), false);
        washer.addRecipe(input("thaumacont_emt:crushed_cinnabar"), List.of(stack("thaumacont_emt:purified_cinnabar", 1), stack("ic2:small_tin_dust", 1)), meta("amount", 1000), false);
        centrifuge.addRecipe(input("thaumacont_emt:purified_amber"), List.of(stack("thaumacontinuum:amber", 2)), meta("minHeat", 1000), false);
        centrifuge.addRecipe(input("thaumacont_emt:purified_cinnabar"), List.of(stack("thaumacontinuum:quicksilver", 2)), meta("minHeat", 1000), false);
    }

    private static IRecipeInput input(String id) {
        return Recipes.inputFactory.forStack(stack(id, 1), 1);
    }

    private static ItemStack stack(String id, int count) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), count);
    }

    private static CompoundTag meta(String key, int value) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_(key, value);
        return tag;
    }

    private MaterialProcessing() {}
}
