/*
 * Defines a recipe condition that keeps a recipe only while its feature group is enabled.
 * register() announces the id to FeatureRecipes and defers installing the serializer with
 * CraftingHelper to work queued during common setup. The codec shares ID with the condition, so
 * JSON written by write() is read back by read().
 */
package me.evrimex.thaumacont.futures;

import me.evrimex.thaumacont.base.api.config.FeatureRecipes;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public record FeatureRecipeCondition(FutureFeatures.Group group) implements ICondition {
    private static final ResourceLocation ID = ResourceLocation.parse("thaumacont_futures:feature");

    public static void register() {
        FeatureRecipes.deferCondition(ID);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(
            (final FMLCommonSetupEvent event) -> event.enqueueWork(
                () -> CraftingHelper.register(new Codec())));
    }

    @Override public ResourceLocation getID() {
        return ID;
    }

    /**
     * The context is ignored; the result reflects the config at the moment recipes are evaluated.
     */
    @Override public boolean test(final IContext context) {
        return group.enabled();
    }

    private record Codec() implements IConditionSerializer<FeatureRecipeCondition> {
        @Override public ResourceLocation getID() {
            return ID;
        }

        @Override
        public void write(final com.google.gson.JsonObject json, final FeatureRecipeCondition value) {
            json.addProperty("group", value.group.name());
        }

        @Override
        public FeatureRecipeCondition read(final com.google.gson.JsonObject json) {
            // As with the loot condition, "group" holds the enum constant name, and an unknown or
            // missing name throws.
            return new FeatureRecipeCondition(FutureFeatures.Group.valueOf(
                json.get("group").getAsString()));
        }
    }
}
