/*
 * The two arcane steps of Create's sequenced assembly, each a recipe type and its serializer:
 * essentia_spouting (ESSENTIA) and essentia_infusion (INFUSION).
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.content.processing.recipe.ProcessingRecipeSerializer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds two deferred registers in the thaumacont_omniverse namespace, one for serializers and one
 * for recipe types. Both are filled as the two Step constants are built during class
 * initialisation.
 */
public final class ArcaneAssembly
{
    private static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "thaumacont_omniverse");
    private static final DeferredRegister<RecipeType<?>> TYPES = DeferredRegister.create(Registries.f_256954_, "thaumacont_omniverse");

    /** One step kind: its recipe type and serializer. */
    public static final class Step
    {
        public final RegistryObject<RecipeSerializer<?>> serializer;
        public final RegistryObject<RecipeType<ArcaneProcessingRecipe>> type;

        /**
         * Registers a serializer and a type under the same name. The serializer's factory passes
         * this Step into every ArcaneProcessingRecipe it builds, so each recipe knows which step
         * kind it belongs to.
         */
        Step(String name)
        {
            serializer = SERIALIZERS.register(name, () -> new ProcessingRecipeSerializer<>(params -> new ArcaneProcessingRecipe(this, params)));
            type = TYPES.register(name, () -> RecipeType.simple(new ResourceLocation("thaumacont_omniverse", name)));
        }
    }

    /**
     * Declared after SERIALIZERS and TYPES because the Step constructor registers into them.
     * Moving these constants above those fields would leave the registers null at that point.
     */
    public static final Step ESSENTIA = new Step("essentia_spouting");
    public static final Step INFUSION = new Step("essentia_infusion");

    private ArcaneAssembly() {}

    /**
     * Attaches both registers to the given bus. Their entries are created when that bus fires its
     * registry events.
     */
    public static void register(IEventBus bus)
    {
        SERIALIZERS.register(bus);
        TYPES.register(bus);
    }
}
