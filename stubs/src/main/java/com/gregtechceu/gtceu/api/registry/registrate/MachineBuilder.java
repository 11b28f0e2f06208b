// Stand-in for GregTech CEu's MachineBuilder: collects a machine's settings and registers its block and item; called members only.
package com.gregtechceu.gtceu.api.registry.registrate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import com.gregtechceu.gtceu.api.data.RotationState;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.multiblock.PartAbility;
import com.gregtechceu.gtceu.api.recipe.GTRecipeType;
import com.gregtechceu.gtceu.api.recipe.modifier.RecipeModifier;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.RegistryObject;

public class MachineBuilder<D extends MachineDefinition> {
    protected final GTRegistrate registrate;
    protected final String name;
    private final Function<ResourceLocation, D> definition;
    protected final List<Component> tooltips = new ArrayList<>();
    protected final List<PartAbility> abilities = new ArrayList<>();
    protected GTRecipeType recipeType;
    protected int tier;
    protected RotationState rotationState = RotationState.ALL;
    protected Supplier<? extends Block> appearance;

    protected MachineBuilder(GTRegistrate registrate, String name, Function<ResourceLocation, D> definition) {
        this.registrate = registrate; this.name = name; this.definition = definition;
    }

    public MachineBuilder<D> tier(int tier) { this.tier = tier; return this; }
    public MachineBuilder<D> rotationState(RotationState state) { this.rotationState = state; return this; }
    public MachineBuilder<D> abilities(PartAbility... abilities) { this.abilities.addAll(List.of(abilities)); return this; }
    public MachineBuilder<D> tooltips(Component... lines) { tooltips.addAll(List.of(lines)); return this; }
    /**
     * This, the next two setters and recipeModifiers ignore their arguments, unlike GregTech CEu,
     * where they set models and recipe modifiers.
     */
    public <T extends Comparable<T>> MachineBuilder<D> modelProperty(Property<T> property, T value) { return this; }
    public MachineBuilder<D> colorOverlayTieredHullModel(ResourceLocation overlay, ResourceLocation pipeOverlay, ResourceLocation emissive) { return this; }
    public MachineBuilder<D> workableCasingModel(ResourceLocation casing, ResourceLocation overlay) { return this; }
    public MachineBuilder<D> recipeType(GTRecipeType type) { this.recipeType = type; return this; }
    public MachineBuilder<D> appearanceBlock(Supplier<? extends Block> block) { this.appearance = block; return this; }
    public MachineBuilder<D> recipeModifiers(RecipeModifier... modifiers) { return this; }

    /** Registers the machine's block and item and gives its definition. */
    public D register() {
        D made = definition.apply(new ResourceLocation(registrate.modid, name));
        // A plain Block with fixed strength is registered, and the stored settings never reach the
        // definition; GregTech CEu registers a machine block.
        RegistryObject<Block> block = registrate.blocks.register(name, () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 6.0F)));
        RegistryObject<Item> item = registrate.items.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        made.setBlockSupplier(block);
        made.setItemSupplier(item);
        return made;
    }
}
