/*
 * Registers GregTech content for essentia power: a recipe type, tiered input hatches, a casing
 * block and a multiblock generator. It then exposes those hatches to the essentia storage API.
 * registerRecipeType must run before registerMachines, because the generator is built with FUELS
 * and afterwards sets its icon. displayItems needs the static fields that registerMachines fills.
 * Hatches carry ESSENTIA_INPUT, which the generator's pattern matches so that it accepts exactly
 * one of them.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import com.gregtechceu.gtceu.GTCEu;
import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.capability.recipe.IO;
import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MultiblockMachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.machine.property.GTMachineModelProperties;
import com.gregtechceu.gtceu.api.pattern.FactoryBlockPattern;
import com.gregtechceu.gtceu.api.pattern.Predicates;
import com.gregtechceu.gtceu.api.recipe.GTRecipeSerializer;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.modifier.RecipeModifier;
import com.gregtechceu.gtceu.api.registry.GTRegistries;
import com.gregtechceu.gtceu.api.registry.registrate.MachineBuilder;
import com.gregtechceu.gtceu.api.registry.registrate.MultiblockMachineBuilder;
import com.tterrag.registrate.util.entry.BlockEntry;

import java.util.Locale;
import java.util.stream.IntStream;

import me.evrimex.thaumacont.base.api.aspects.EssentiaStorageApi;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/// GregTech content for essentia: the essentia fuel recipe type, the Essentia Input
/// Hatches, the Arcane Machine Casing and the Large Essentia Generator.
public final class ArcaneMachines {

    /// Part ability of the Essentia Input Hatches; the generator pattern takes exactly one.
    public static final PartAbility ESSENTIA_INPUT =
            new PartAbility("thaumacont_omniverse_essentia_input");

    /// The Arcane Machine Casing, the generator's wall block.
    public static BlockEntry<Block> CASING;

    /// The Large Essentia Generator, its controller.
    public static MultiblockMachineDefinition GENERATOR;

    /// One Essentia Hatch per GT tier 1..14, indexed by tier; index 0 stays empty.
    public static final MachineDefinition[] HATCHES = new MachineDefinition[15];

    /// The generator's recipe type.
    public static GTRecipeType FUELS;

    /**
     * CASING and GENERATOR are dereferenced without checks, so calling this before
     * registerMachines ends in a NullPointerException.
     */
    public static void displayItems(CreativeModeTab.Output output) {
        output.m_246342_(CASING.asStack());
        output.m_246342_(GENERATOR.asStack());
        for (MachineDefinition hatch : HATCHES) {
            // index 0 is never registered
            if (hatch != null) {
                output.m_246342_(hatch.asStack());
            }
        }
    }

    public static void registerRecipeType() {
        ResourceLocation id = ArcaneGT.id("essentia_fuels");
        // A recipe of this type takes at most one essentia fuel input and outputs EU. FUELS is
        // assigned first because EssentiaFuelRecipeUI is constructed with it.
        FUELS = new GTRecipeType(id, "multiblock")
                .setMaxIOSize(0, 0, 1, 0)
                .setMaxSize(IO.IN, EssentiaFuelCapability.CAP, 1)
                .setEUIO(IO.OUT);
        FUELS.setRecipeUI(new EssentiaFuelRecipeUI(FUELS));
        // The same id is registered in two built-in registries, once with the type and once with a
        // new GTRecipeSerializer, and then again in GT's own recipe-type registry.
        GTRegistries.register(BuiltInRegistries.f_256990_, id, FUELS);
        GTRegistries.register(BuiltInRegistries.f_256769_, id, new GTRecipeSerializer());
        GTRegistries.RECIPE_TYPES.register(id, FUELS);
    }

    public static void registerMachines() {
        // The casing copies a vanilla block's initial properties, and it must exist before the
        // generator below uses it as appearance and pattern block.
        CASING = ArcaneGT.REGISTRATE
                .block("arcane_machine_casing", Block::new)
                .initialProperties(() -> Blocks.f_50075_)
                .properties(p -> p.m_60913_(5.0f, 6.0f).m_60999_())
                .simpleItem()
                .register();

        // One hatch per GT tier 1..14; the tooltip value doubles with each tier.
        for (int tier = 1; tier <= 14; tier++) {
            // This effectively final copy lets the lambda capture this iteration's tier rather
            // than the loop variable.
            final int t = tier;
            // The tooltip number is 64 shifted left by tier - 1, clamped to 0..13: tier 1 gives
            // 64, tier 5 gives 1024 and tier 14 gives 64 << 13 = 524288.
            HATCHES[tier] = ArcaneGT.REGISTRATE.machine(
                            GTValues.VN[tier].toLowerCase(Locale.ROOT) + "_essentia_input_hatch",
                            h -> new EssentiaHatch(h, t))
                    .tier(tier)
                    .rotationState(RotationState.ALL)
                    .abilities(ESSENTIA_INPUT)
                    .tooltips(Component.m_237110_("thaumacont_omniverse.gt.hatch",
                            64 << Math.max(0, Math.min(13, tier - 1))))
                    .modelProperty(GTMachineModelProperties.IS_FORMED, false)
                    .colorOverlayTieredHullModel(ArcaneGT.id("block/overlay_essentia_input_emissive"),
                            null, GTCEu.id("block/overlay/machine/overlay_fluid_hatch"))
                    .register();
        }

        MultiblockMachineBuilder generator = ArcaneGT.REGISTRATE
                .multiblock("large_essentia_generator", EssentiaGenerator::new);
        // base is the same object as generator, viewed through its MachineBuilder supertype, so
        // settings made through either variable land on the one definition registered below.
        MachineBuilder<MultiblockMachineDefinition> base = generator;
        base.rotationState(RotationState.ALL)
                .recipeType(FUELS)
                .appearanceBlock(CASING)
                .recipeModifiers(RecipeModifier.NO_MODIFIER);
        // The pattern has four 3x3 slices. The end slices are casing shells, with the dynamo slot
        // D in the first and the controller S in the last. In the two middle slices the C
        // positions may hold casing (at least three overall), exactly one Essentia Input Hatch, or
        // GT's automatic parts.
        generator.generator(true)
                .pattern(def -> FactoryBlockPattern.start()
                        .aisle("XXX", "XDX", "XXX")
                        .aisle("XCX", "CGC", "XCX")
                        .aisle("XCX", "CGC", "XCX")
                        .aisle("XXX", "XSX", "XXX")
                        .where('S', Predicates.controller(Predicates.blocks(def.getBlock())))
                        .where('X', Predicates.blocks(CASING.get()))
                        .where('G', Predicates.blocks(CASING.get()))
                        .where('C', Predicates.blocks(CASING.get())
                                .setMinGlobalLimited(3)
                                .or(Predicates.abilities(ESSENTIA_INPUT).setExactLimit(1))
                                .or(Predicates.autoAbilities(def.getRecipeTypes(),
                                        false, false, true, true, true, true))
                                .or(Predicates.autoAbilities(true, true, false)))
                        // dynamo hatches of tier 4 to 14
                        .where('D', Predicates.ability(PartAbility.OUTPUT_ENERGY,
                                IntStream.rangeClosed(4, 14).toArray()))
                        .build());
        base.workableCasingModel(ArcaneGT.id("block/arcane_machine_casing"),
                        GTCEu.id("block/multiblock/generator/large_combustion_engine"))
                .tooltips(Component.m_237110_("thaumacont_omniverse.gt.generator", 4096));
        // Registration follows the pattern, model and tooltip setup. The storage lookup registered
        // after it ignores the side and returns a hatch only for a GT machine block entity that
        // wraps an EssentiaHatch, and null otherwise.
        GENERATOR = generator.register();

        // The recipe type shows the controller as its icon.
        FUELS.setIconSupplier(GENERATOR::asStack);

        // Expose the Essentia Hatches as essentia storage to the aspect API.
        EssentiaStorageApi.register(ArcaneGT.id("gt_hatches"), (be, side) ->
                be instanceof IMachineBlockEntity m && m.getMetaMachine() instanceof EssentiaHatch h
                        ? h : null);
    }

    /**
     * The class holds only static registration state and is never instantiated.
     */
    private ArcaneMachines() {}
}
