/*
 * An energized aura node: a node made into a steady source of the vis network. Each tick it can
 * give, of every aspect, as much as its aura holds; devices may amplify the aura for a while (one
 * amplifier per device id, dropped when its lifetime runs out).
 */
package me.evrimex.thaumacont.base.content;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class EnergizedNodeBlockEntity extends VisNetworkNodeBlockEntity {
    /**
     * until is the absolute game time at which this bonus lapses.
     */
    private record Amplifier(AspectAmounts bonus, long until) {}
    private AspectAmounts aura = new AspectAmounts();
    private AuraNodeType type = AuraNodeType.NORMAL;
    private AuraNodeModifier modifier;
    private String nodeId = "";
    /**
     * Keyed by device id: amplifying again from the same device replaces its bonus and lifetime
     * rather than stacking a second one.
     */
    private final Map<UUID, Amplifier> amplifiers = new LinkedHashMap<>();
    /**
     * available is what is left of this tick's supply. refilled is the game time of the last
     * refill; MIN_VALUE makes sure the first drain refills.
     */
    private AspectAmounts available = new AspectAmounts();
    private long refilled = Long.MIN_VALUE;

    public EnergizedNodeBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.ENERGIZED_NODE_ENTITY.get(), pos, state); }

    /**
     * Stores a copy of the given amounts; a null id becomes an empty string.
     */
    public void configure(AspectAmounts values, AuraNodeType kind, AuraNodeModifier quality, String id) { aura = values.copy(); type = kind; modifier = quality; nodeId = id == null ? "" : id; changed(); }
    public AspectAmounts aura() { return aura.copy(); }
    public AuraNodeType nodeType() { return type; }
    public AuraNodeModifier nodeModifier() { return modifier; }
    public AspectAmounts effectiveAura() {
        AspectAmounts total = aura.copy();
        for (Amplifier a : amplifiers.values()) total.add(a.bonus);
        return total;
    }
    public int activeAmplifierCount() { return amplifiers.size(); }
    public boolean amplify(UUID device, AspectAmounts bonus, int lifetimeTicks) {
        // Rejects a null device, an empty bonus, a lifetime of zero or less, or a missing level.
        // Example: at game time 1000 with a lifetime of 200, until is 1200.
        if (device == null || bonus.isEmpty() || lifetimeTicks <= 0 || f_58857_ == null) return false;
        amplifiers.put(device, new Amplifier(bonus.copy(), f_58857_.m_46467_() + lifetimeTicks));
        changed();
        return true;
    }
    public boolean removeAmplifier(UUID device) { boolean had = amplifiers.remove(device) != null; if (had) changed(); return had; }
    public void clearAmplifiers() { if (!amplifiers.isEmpty()) { amplifiers.clear(); changed(); } }

    @Override public int range() { return 8; }
    @Override public boolean source() { return true; }
    /** Gives up to what is left of this tick's supply. */
    @Override public int drain(Aspect aspect, int requested) {
        // Refills at most once per game tick. Example: with 10 of an aspect available, two
        // requests of 6 in the same tick get 6 and then 4. On the next tick, 10 is available
        // again.
        refill();
        int given = Math.min(requested, available.amount(aspect));
        if (given > 0) available.remove(aspect, given);
        return given;
    }
    private void refill() {
        if (f_58857_ == null || f_58857_.m_46467_() == refilled) return;
        refilled = f_58857_.m_46467_();
        available = effectiveAura();
    }

    /** Server tick: joins the network and lets lapsed amplifiers go. */
    public void tick() {
        join();
        long now = f_58857_.m_46467_();
        // An amplifier goes on the first tick when now reaches until, so at 1200 in the example
        // above.
        if (amplifiers.values().removeIf(a -> a.until <= now)) changed();
    }

    /**
     * Marks the entity dirty and sends a block update (flag 3), so clients get the new data.
     */
    private void changed() { m_6596_(); if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        aura = AspectNbt.read(tag, TCAspects.catalog()).amounts();
        type = AuraNodeType.fromId(tag.m_128445_("type"));
        // A stored modifier is read only when the key exists; when it is absent the modifier stays
        // null.
        modifier = tag.m_128441_("modifier") ? AuraNodeModifier.fromId(tag.m_128445_("modifier")) : null;
        nodeId = tag.m_128461_("nodeId");
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        AspectNbt.write(tag, aura);
        tag.m_128344_("type", (byte) type.ordinal());
        tag.m_128344_("modifier", modifier == null ? -1 : (byte) modifier.ordinal());
        tag.m_128359_("nodeId", nodeId);
    }
    /**
     * The update tag is the full save without metadata, so clients get the aura, type, modifier
     * and id.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}
