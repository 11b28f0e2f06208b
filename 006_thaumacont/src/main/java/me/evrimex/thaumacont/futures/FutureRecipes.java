/*
 * Holds the deferred register for this mod's recipe serializers. register(bus) must hook it to the
 * event bus before REVEALING_HELMET resolves.
 */
package me.evrimex.thaumacont.futures;

import me.evrimex.thaumacont.futures.recipe.RevealingHelmetRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class FutureRecipes {
    private static final DeferredRegister<RecipeSerializer<?>> TYPES =
        DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "thaumacont_futures");

    /**
     * The serializer is constructed lazily under the name revealing_helmet.
     */
    public static final RegistryObject<RevealingHelmetRecipe.Serializer> REVEALING_HELMET =
        TYPES.register("revealing_helmet", RevealingHelmetRecipe.Serializer::new);

    public static void register(final IEventBus bus) {
        TYPES.register(bus);
    }
}
