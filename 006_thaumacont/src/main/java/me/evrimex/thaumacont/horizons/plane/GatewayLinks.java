/*
 * The server's open gateways, kept with the overworld's saved data: each link id names the slot
 * that opened it (dimension, position, orientation) and the plane it leads to. It also counts the
 * planes keystones have been attuned to.
 */
package me.evrimex.thaumacont.horizons.plane;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class GatewayLinks extends SavedData {
    /**
     * GatewayRuntime uses the slot position and the alignment to find the nine opening cells again
     * when it closes or checks the gateway.
     */
    public record Link(ResourceLocation dimension, BlockPos slot, boolean xAligned, PlaneParameters plane) {}

    private final Map<UUID, Link> links = new HashMap<>();
    /**
     * Counts the planes handed out so far. nextPlane returns the count and then increments it, so
     * ids run 0, 1, 2 and so on.
     */
    private int planes;

    public static GatewayLinks get(MinecraftServer server) {
        // The data is always stored in the overworld's data storage under one fixed name, whatever
        // dimension the caller is in. load runs when a saved file exists; otherwise a new empty
        // instance is made.
        return server.m_129783_().m_8895_().m_164861_(GatewayLinks::load, GatewayLinks::new, "thaumacont_horizons_gateways");
    }

    public Optional<Link> get(UUID id) { return Optional.ofNullable(links.get(id)); }

    public void put(UUID id, Link link) {
        links.put(id, link);
        // The data is marked dirty so that it is written at the next save.
        m_77762_();
    }

    public void remove(UUID id) {
        // The data is marked dirty only when an entry was actually removed.
        if (links.remove(id) != null) m_77762_();
    }

    public int nextPlane() {
        // The data is marked dirty on every call, because the counter always changes.
        m_77762_();
        return planes++;
    }

    public static GatewayLinks load(CompoundTag tag) {
        GatewayLinks data = new GatewayLinks();
        // Missing keys read as 0 and as an empty compound, so a blank tag loads with no links and
        // a counter of 0.
        data.planes = tag.m_128451_("Planes");
        CompoundTag links = tag.m_128469_("Links");
        for (String key : links.m_128431_()) {
            CompoundTag link = links.m_128469_(key);
            // Each link is stored under its UUID string. The slot position is packed into one long
            // on save and unpacked here, and the plane comes from its own compound.
            data.links.put(UUID.fromString(key), new Link(ResourceLocation.m_135820_(link.m_128461_("Dimension")),
                    BlockPos.m_122022_(link.m_128454_("Slot")), link.m_128471_("XAligned"), PlaneParameters.load(link.m_128469_("Plane"))));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("Planes", planes);
        CompoundTag all = new CompoundTag();
        links.forEach((id, link) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Dimension", link.dimension().toString());
            entry.m_128356_("Slot", link.slot().m_121878_());
            entry.m_128379_("XAligned", link.xAligned());
            entry.m_128365_("Plane", link.plane().save());
            all.m_128365_(id.toString(), entry);
        });
        tag.m_128365_("Links", all);
        return tag;
    }
}
