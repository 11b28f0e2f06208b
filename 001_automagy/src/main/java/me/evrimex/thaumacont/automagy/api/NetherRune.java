/*
 * Contract for blocks carrying a nether rune definition whose output id names either a block to
 * conjure or an entity type to create. The default methods resolve that id through the Forge
 * registries, so implementers must supply only netherRune. The creature count, spawn callback and
 * activation hook may be overridden; by default they give one creature and do nothing.
 */
package me.evrimex.thaumacont.automagy.api;

import me.evrimex.thaumacont.automagy.logic.NetherRuneCatalog;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public interface NetherRune {
    NetherRuneCatalog.Definition netherRune(BlockState state);

    default BlockState conjuredBlock(BlockState state, ServerLevel level, BlockPos position) {
        ResourceLocation id = ResourceLocation.m_135820_(netherRune(state).output());
        // An id that fails to parse or is not registered yields null rather than a block state, so
        // callers must handle null.
        return id != null && ForgeRegistries.BLOCKS.containsKey(id)
                ? ForgeRegistries.BLOCKS.getValue(id).m_49966_() : null;
    }

    default Mob createCreature(BlockState state, ServerLevel level) {
        ResourceLocation id = ResourceLocation.m_135820_(netherRune(state).output());
        // A null id skips the registry lookup, and a null type skips entity creation, so both
        // paths end in null.
        EntityType<?> type = id == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(id);
        Entity created = type == null ? null : type.m_20615_(level);
        if (created instanceof Mob mob)
            return mob;
        // Discard created entities that are not mobs
        if (created != null)
            created.m_146870_();
        return null;
    }

    default int creatureCount(BlockState state) {
        return 1;
    }

    default void creatureSpawned(BlockState state, Mob creature) {
    }

    default void setNetherRuneActive(Level level, BlockPos position, BlockState state, boolean active) {
    }
}
