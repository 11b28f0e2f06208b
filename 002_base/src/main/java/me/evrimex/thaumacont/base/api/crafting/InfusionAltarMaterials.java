/*
 * Keeps the built-in ARCANE block set and an insertion-ordered map of registered sets. Each set
 * supplies the blocks of one altar layout through suppliers. forMatrix finds the set whose
 * controller block is a given block, checking ARCANE first and then registrations in order.
 * matchesPedestal lets a block stand in for a base pedestal by implementing PedestalVariant.
 */
package me.evrimex.thaumacont.base.api.crafting;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/// Block sets that make up an infusion altar.
public final class InfusionAltarMaterials {
    /**
     * Insertion order makes forMatrix return the earliest registered match.
     */
    private static final Map<ResourceLocation, Material> MATERIALS = new LinkedHashMap<>();

    /// @param matrix Altar controller block.
    /// @param pedestal Pedestal block.
    /// @param lowerInput Lower input block.
    /// @param upperInput Upper input block.
    /// @param pillar Pillar block.
    /// @param pillarTop Pillar top block.
    public record Material(Supplier<? extends Block> matrix,
                           Supplier<? extends Block> pedestal,
                           Supplier<? extends Block> lowerInput,
                           Supplier<? extends Block> upperInput,
                           Supplier<? extends Block> pillar,
                           Supplier<? extends Block> pillarTop
    ) {
    }

    /// Implemented by pedestal blocks that count as another base pedestal.
    public interface PedestalVariant {
        Block basePedestal();
    }

    /**
     * The built-in set is not put into MATERIALS here; forMatrix checks it before any registered
     * set.
     */
    public static final Material ARCANE = new Material(
            TCArcane.INFUSION_MATRIX,
            TCArcane.ARCANE_PEDESTAL,
            TCArcane.ARCANE_STONE_BRICKS,
            TCArcane.ARCANE_STONE,
            TCArcane.INFUSION_PILLAR,
            TCArcane.INFUSION_PILLAR_TOP);

    /// Registers a material; duplicate ids are rejected.
    public static synchronized void register(ResourceLocation id, Material material) {
        // Runs under the class lock: the first material for an id stays, and a second register
        // call throws.
        if (MATERIALS.putIfAbsent(Objects.requireNonNull(id), Objects.requireNonNull(material)) != null) {
            throw new IllegalArgumentException("Duplicate infusion altar material " + id);
        }
    }

    /// The base block itself or a {@link PedestalVariant} of it.
    public static boolean matchesPedestal(BlockState state, Block base) {
        // Either m_60713_ accepts base, or the block implements PedestalVariant and its
        // basePedestal() is the very same instance as base.
        return state.m_60713_(base)
                || state.m_60734_() instanceof PedestalVariant variant && variant.basePedestal() == base;
    }

    /// Material whose matrix is the given block, or null.
    public static Material forMatrix(Block block) {
        // Suppliers are invoked on every call rather than cached.
        if (block == ARCANE.matrix.get()) {
            return ARCANE;
        }
        // Registered sets are checked in registration order; if two share a matrix block, the
        // first wins.
        for (Material material : MATERIALS.values()) {
            if (block == material.matrix.get()) {
                return material;
            }
        }
        // Null when no set uses this block as its controller; callers must handle that.
        return null;
    }

    private InfusionAltarMaterials() {
    }
}
