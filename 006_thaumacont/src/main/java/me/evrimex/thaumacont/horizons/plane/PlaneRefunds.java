/*
 * Keystones owed back to the world: when a keystone slot is broken its key is queued here with
 * the dimension and place, and on the next server tick where that dimension is loaded it drops
 * there. Kept with the overworld's saved data, so a refund survives a restart.
 */
package me.evrimex.thaumacont.horizons.plane;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribing to the mod's event bus lets the static tick handler below receive server ticks
 * without being registered by hand.
 */
@Mod.EventBusSubscriber(modid = Horizons.ID)
public final class PlaneRefunds extends SavedData {
    record Refund(ResourceLocation dimension, BlockPos pos, ItemStack stack) {}

    /**
     * The map keeps insertion order, so refunds drop in the order they were queued. Because
     * entries are keyed by UUID, a second enqueue with the same id replaces the first.
     */
    private final Map<UUID, Refund> queue = new LinkedHashMap<>();

    public static PlaneRefunds get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(PlaneRefunds::load, PlaneRefunds::new, "thaumacont_horizons_refunds");
    }

    public void enqueue(UUID id, ResourceLocation dimension, BlockPos pos, ItemStack stack) {
        // The stack is copied, so later changes to the caller's stack do not alter what is owed.
        queue.put(id, new Refund(dimension, pos, stack.m_41777_()));
        m_77762_();
    }

    /** Drops every refund whose dimension is loaded. */
    public void deliver(MinecraftServer server) {
        // removeIf on the values view removes entries from the map itself. A refund whose
        // dimension has no loaded level returns false and stays queued for a later tick. The data
        // is marked dirty only when removeIf reports that at least one refund was dropped.
        if (queue.values().removeIf(refund -> {
            ServerLevel level = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, refund.dimension()));
            if (level == null) return false;
            // The stack is spilled as item entities at the stored block position in that level.
            Containers.m_18992_(level, refund.pos().m_123341_(), refund.pos().m_123342_(), refund.pos().m_123343_(), refund.stack());
            return true;
        })) m_77762_();
    }

    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so delivery runs once per server tick rather than twice.
        // get creates the saved data if it is absent, so this runs on every tick, even when the
        // queue is empty.
        if (event.phase == TickEvent.Phase.END && event.getServer() != null) get(event.getServer()).deliver(event.getServer());
    }

    public static PlaneRefunds load(CompoundTag tag) {
        PlaneRefunds data = new PlaneRefunds();
        // Unlike GatewayLinks, entries sit directly at the top level of the tag, each keyed by a
        // refund's UUID string.
        for (String key : tag.m_128431_()) {
            CompoundTag entry = tag.m_128469_(key);
            data.queue.put(UUID.fromString(key), new Refund(ResourceLocation.m_135820_(entry.m_128461_("Dimension")),
                    BlockPos.m_122022_(entry.m_128454_("Pos")), ItemStack.m_41712_(entry.m_128469_("Item"))));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        queue.forEach((id, refund) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Dimension", refund.dimension().toString());
            entry.m_128356_("Pos", refund.pos().m_121878_());
            // The stack is written into its own compound, which load reads back with the matching
            // item-stack reader.
            entry.m_128365_("Item", refund.stack().m_41739_(new CompoundTag()));
            tag.m_128365_(id.toString(), entry);
        });
        return tag;
    }
}
