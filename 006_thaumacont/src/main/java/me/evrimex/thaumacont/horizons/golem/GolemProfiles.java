/*
 * Which blocks can be brought to life as golems and the golem material each becomes: hay as straw,
 * logs and planks as wood, clay as clay, stone and cobblestone as stone, iron blocks as iron.
 * animate turns such a block into a golem of that material that keeps the block's look, at home
 * where the block stood and owned by the player who animated it.
 */
package me.evrimex.thaumacont.horizons.golem;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import me.evrimex.thaumacont.base.api.golems.GolemApi;
import me.evrimex.thaumacont.base.content.GolemConfiguration;
import me.evrimex.thaumacont.base.content.GolemEntity;
import me.evrimex.thaumacont.base.content.GolemMaterial;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class GolemProfiles {
    public static final ResourceLocation ANIMATED = ResourceLocation.fromNamespaceAndPath(Horizons.ID, "animated");
    private static final Map<ResourceLocation, GolemMaterial> PROFILES = new ConcurrentHashMap<>();

    private GolemProfiles() {}

    public static void register() {
        PROFILES.put(ResourceLocation.parse("minecraft:hay_block"), GolemMaterial.STRAW);
        for (String wood : new String[] {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak"}) {
            PROFILES.put(ResourceLocation.parse("minecraft:" + wood + "_log"), GolemMaterial.WOOD);
            PROFILES.put(ResourceLocation.parse("minecraft:" + wood + "_planks"), GolemMaterial.WOOD);
        }
        PROFILES.put(ResourceLocation.parse("minecraft:clay"), GolemMaterial.CLAY);
        PROFILES.put(ResourceLocation.parse("minecraft:stone"), GolemMaterial.STONE);
        PROFILES.put(ResourceLocation.parse("minecraft:cobblestone"), GolemMaterial.STONE);
        PROFILES.put(ResourceLocation.parse("minecraft:iron_block"), GolemMaterial.IRON);
    }

    public static Optional<GolemMaterial> profile(BlockState state) {
        return Optional.ofNullable(PROFILES.get(ForgeRegistries.BLOCKS.getKey(state.m_60734_())));
    }

    /** Brings the block at pos to life; the new golem, or null when the block has no profile. */
    public static GolemEntity animate(Level level, BlockPos pos, Player player) {
        BlockState state = level.m_8055_(pos);
        GolemMaterial material = profile(state).orElse(null);
        if (material == null || level.m_7702_(pos) != null) return null;
        GolemEntity golem = TCEntities.GOLEM.get().m_20615_(level);
        if (golem == null) return null;
        level.m_7471_(pos, false);
        golem.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
        golem.state().configure(new GolemConfiguration(material, false));
        GolemApi.configure(golem, ANIMATED, null, ForgeRegistries.BLOCKS.getKey(state.m_60734_()));
        golem.state().home(pos.m_7495_(), Direction.UP);
        if (player != null) golem.state().owner(player.m_20148_());
        golem.refreshConfiguration();
        level.m_7967_(golem);
        return golem;
    }
}
