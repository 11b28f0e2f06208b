/*
 * Runs one aura node block. It holds a per-aspect charge capped by a permanent base capacity,
 * regains that charge on a tick-based period and lets wands draw primal vis while a player keeps
 * aiming at the block. Timed leases from outside devices can override the effective type,
 * modifier, capacity and regeneration rate without touching the permanent fields, and each change
 * to the winning lease re-clamps the charge. tick() drives the server work in a fixed order: lease
 * expiry, stabilizer lock, hungry pulling, bullying weaker nodes, regeneration, decay and biome
 * effects, then a sync. Saved NBT keeps only permanent values, while the client update tag carries
 * the effective ones.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.aspects.EntityEssentia;
import me.evrimex.thaumacont.base.api.nodes.NodeApi;
import me.evrimex.thaumacont.base.api.nodes.NodeObservation;
import me.evrimex.thaumacont.base.api.nodes.VisStorageNode;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.client.SinisterStoneView;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.network.FocusEffectPacket;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import me.evrimex.thaumacont.base.content.AuraNodeBlock;
import me.evrimex.thaumacont.base.content.AuraNodeModifier;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.AspectOrbEntity;
import me.evrimex.thaumacont.base.content.HungryNodePlayerTracker;
import me.evrimex.thaumacont.base.content.NodeBiomeEffects;
import me.evrimex.thaumacont.base.content.NodeStabilizerBlockEntity;
import me.evrimex.thaumacont.base.content.ObsidianTotemBlock;
import me.evrimex.thaumacont.base.content.PureNodeBiomeConversion;
import me.evrimex.thaumacont.base.content.RevealedAspectContainer;
import me.evrimex.thaumacont.base.content.SilverwoodNodeLogBlock;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCBiomes;
import me.evrimex.thaumacont.base.content.WandInteractable;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.base.content.WandUseTarget;
import me.evrimex.thaumacont.base.content.CastingWandItem;

/**
 * Two views of each setting exist side by side: the permanent fields (base, type, modifier) and
 * the effective ones from base(), nodeType() and nodeModifier(), which apply the winning lease.
 * Code that edits or saves the node must use the permanent fields; code that decides behaviour
 * each tick uses the effective getters.
 */
public class AuraNodeBlockEntity extends BlockEntity implements WandInteractable, RevealedAspectContainer, VisStorageNode {
    /**
     * Caps how many distinct lease ids putInfluence accepts at once; renewing an id that is
     * already present is still allowed when the map is full.
     */
    private static final int EXTERNAL_INFLUENCE_LIMIT = 64;
    /**
     * Current charge per aspect. It may briefly exceed base while a lease raises the capacity,
     * which is why portableCharge trims it before saving.
     */
    private AspectAmounts aspects = new AspectAmounts();
    /** Natural baseline; external influences must never alter it. */
    private AspectAmounts base = new AspectAmounts();
    /**
     * Permanent type; unstable and tainted behaviour in tickNode can rewrite it directly.
     */
    private AuraNodeType type = AuraNodeType.NORMAL;
    /**
     * Permanent modifier; null is the ordinary grade and gets its own regeneration period and
     * bully interval.
     */
    private AuraNodeModifier modifier;
    private String nodeId = "";
    /**
     * Leases keyed by device id. The TreeMap keeps the ids ordered, so influence() visits them in
     * a fixed order and ties go to the lowest id.
     */
    private final SortedMap<ResourceLocation, Lease> influences = new TreeMap<>();
    /**
     * ticks counts node ticks and sets every periodic step; regeneration is the cached period,
     * with -1 meaning recompute on the next tick; rechargeWait pauses regeneration after this node
     * is bullied; lock is the stabilizer strength read from below, 0 when there is none.
     */
    private int ticks, regeneration = -1, rechargeWait, lock;
    /**
     * Wall-clock milliseconds of the last regeneration, saved so that a reloaded node can catch up
     * on time spent unloaded.
     */
    private long lastActive;
    private boolean catchUp;
    /**
     * Player currently tapping this node with a wand; cleared when they stop using it or aim
     * elsewhere. Sent to clients together with drainColor.
     */
    private UUID drainer;
    private int drainColor = 0xFFFFFF;
    /**
     * Per-player state for hungry nodes. Only its immunities are saved, through saveImmunities and
     * loadImmunities.
     */
    private final HungryNodePlayerTracker hungryPlayers = new HungryNodePlayerTracker();

    /** Highest-priority unexpired lease wins; on equal priority the first one by id is kept. */
    private NodeApi.Influence influence() {
        NodeApi.Influence best = null;
        // With f_58857_ null, now is 0, so every lease whose expiry is above zero still counts.
        long now = f_58857_ == null ? 0 : f_58857_.m_46467_();
        for (Lease lease : influences.values()) {
            if (lease.expires <= now) continue;
            NodeApi.Influence value = lease.value;
            if (best == null || value.priority() > best.priority()) {
                best = value;
            }
        }
        return best;
    }
    /**
     * Charge that may be saved: once any lease is present, even an expired one not yet removed,
     * each aspect is cut back to its permanent base. Example: charge 30 against base 20 becomes
     * 20, while 15 stays 15.
     */
    public AspectAmounts portableCharge() { AspectAmounts values = aspects.copy(); if (!influences.isEmpty()) for (Aspect each : values.aspects()) if (values.amount(each) > base.amount(each)) values.reduce(each, values.amount(each) - base.amount(each)); return values; }
    public AspectAmounts permanentBase() { return base.copy(); }
    public AuraNodeType permanentType() { return type; }
    public AuraNodeModifier permanentModifier() { return modifier; }
    /**
     * Checks every value in 0..1_000_000; one value out of range rejects the whole edit before
     * anything changes.
     */
    private static void validateCapacity(AspectAmounts values) { for (int amount : values.view().values()) if (amount < 0 || amount > 1_000_000) throw new IllegalArgumentException("Node capacity outside 0..1000000"); }
    /**
     * Replaces the permanent capacity, then clamps the charge against the new effective base, so a
     * lease that is active still scales the new values.
     */
    public void editPermanent(AspectAmounts values, AuraNodeType kind, AuraNodeModifier quality) { validateCapacity(values); base = values.copy(); type = kind; modifier = quality; clampCharge(); nodeChanged(); }
    /**
     * Brings the charge into line with the effective base(): aspects missing from the capacities
     * are removed, charges above their limit are cut to it, and every capacity aspect without a
     * charge gets a zero entry so that regeneration can later fill it.
     */
    private void clampCharge() { AspectAmounts capacities = base(); for (Aspect aspect : aspects.aspects()) { int limit = capacities.amount(aspect); if (limit == 0 && !capacities.contains(aspect)) { aspects.remove(aspect); continue; } if (aspects.amount(aspect) > limit) aspects.reduce(aspect, aspects.amount(aspect) - limit); } for (Aspect aspect : capacities.aspects()) if (!aspects.contains(aspect)) aspects.add(aspect, 0); }
    /**
     * Rejects anything above the remaining room. Example: effective base 10 with charge 7 allows
     * 0..3, and 4 throws. A charge already above base leaves room 0.
     */
    @Override public void addCharge(Aspect aspect, int amount) { if (amount < 0 || amount > Math.max(0, base().amount(aspect) - aspects.amount(aspect))) throw new IllegalArgumentException("Charge exceeds capacity"); aspects.add(aspect, amount); sync(); }
    /**
     * Lease length must be 1..1200 ticks and is stored as an absolute expiry using f_58857_, so
     * f_58857_ must not be null here. Clamping and syncing run only when the winning influence
     * changes, compared with Objects.equals, so renewing the same lease is cheap.
     */
    public void putInfluence(ResourceLocation id, NodeApi.Influence value, int ticks) { if (ticks < 1 || ticks > 1200) throw new IllegalArgumentException("Lease must last 1..1200 ticks"); Objects.requireNonNull(value); Objects.requireNonNull(id); if (!influences.containsKey(id) && influences.size() >= EXTERNAL_INFLUENCE_LIMIT) throw new IllegalStateException("Too many node devices"); NodeApi.Influence before = influence(); influences.put(id, new Lease(value, f_58857_.m_46467_() + ticks)); if (!Objects.equals(before, influence())) { clampCharge(); nodeChanged(); } }
    /**
     * Called at the start of each server tick. Expired leases are dropped, and the charge is
     * re-clamped only when something was actually removed.
     */
    public void expireInfluences() { if (influences.values().removeIf(lease -> lease.expires <= f_58857_.m_46467_())) { clampCharge(); nodeChanged(); } }
    /**
     * Removing an unknown id does nothing; otherwise the charge is re-clamped to the capacity left
     * without that lease.
     */
    public void removeInfluence(ResourceLocation id) { if (influences.remove(id) != null) { clampCharge(); nodeChanged(); } }
    HungryNodePlayerTracker hungryPlayers() {
        return hungryPlayers;
    }
    public AuraNodeBlockEntity(BlockPos pos, BlockState state) { this(TCArcane.AURA_NODE_ENTITY.get(), pos, state); }
    protected AuraNodeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    @Override public AspectAmounts aspects() { return aspects.copy(); }
    @Override public AspectAmounts revealedAspects() { return aspects(); }
    /**
     * Effective capacity: each permanent base is scaled by the winning lease's capacityMultiplier,
     * floored and capped at 1.6E7. Example: base 7 with multiplier 1.5 gives floor(10.5) = 10.
     */
    @Override public AspectAmounts base() { AspectAmounts result = base.copy(); NodeApi.Influence effect = influence(); if (effect != null) { result = new AspectAmounts(); for (Aspect aspect : base.aspects()) result.add(aspect, (int) Math.min(1.6E7, Math.floor(base.amount(aspect) * effect.capacityMultiplier()))); } return result; }
    /** Returns the effective value. Do not use when editing/serializing a permanent node. */
    @Override public AuraNodeType nodeType() { NodeApi.Influence effect = influence(); return effect != null && effect.type() != null ? effect.type() : type; }
    /**
     * A lease replaces the modifier only when overrideModifier() is set, which lets it force a
     * null modifier; otherwise the permanent one applies.
     */
    @Override public AuraNodeModifier nodeModifier() { NodeApi.Influence effect = influence(); return effect != null && effect.overrideModifier() ? effect.modifier() : modifier; }
    /**
     * An empty id is built on the first call once f_58857_ is present and then cached, so it is
     * saved and stays stable afterwards.
     */
    @Override public String nodeId() { if (nodeId.isEmpty() && f_58857_ != null) nodeId = f_58857_.m_46472_().m_135782_() + ":" + f_58858_.m_123341_() + ":" + f_58858_.m_123342_() + ":" + f_58858_.m_123343_(); return nodeId; }
    public UUID drainer() { return drainer; }
    public int drainColor() { return drainColor; }

    /**
     * Sets permanent and current values in one step and skips validateCapacity. When empty is set,
     * each aspect is drained by its full amount, so the node starts with no charge.
     */
    public void configure(AspectAmounts values, AuraNodeType type, AuraNodeModifier modifier, String id, boolean empty) {
        this.base = values.copy();
        this.aspects = values.copy();
        this.type = type;
        this.modifier = modifier;
        this.nodeId = id;
        if (empty) for (Aspect aspect : aspects.aspects()) aspects.reduce(aspect, aspects.amount(aspect));
        nodeChanged();
    }

    /**
     * Fails without change on a negative amount, an absent aspect or a failed reduce. It calls
     * m_6596_ but not sync(), so callers that need clients updated must sync themselves.
     */
    @Override public boolean take(Aspect aspect, int amount) { if (amount < 0 || !aspects.contains(aspect) || !aspects.reduce(aspect, amount)) return false; m_6596_(); return true; }
    /**
     * The block update with flag 2 is sent only when f_58857_ is present and f_58857_.f_46443_ is
     * false, so calls on the client only run m_6596_.
     */
    @Override public void sync() { m_6596_(); if (f_58857_ != null && !f_58857_.f_46443_) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2); }
    /**
     * Every edit to type, modifier or capacity goes through here, so that the next tick recomputes
     * the period from the new values.
     */
    private void nodeChanged() { regeneration = -1; sync(); }

    /**
     * Ticks per regained point by modifier; FADING gives 0, which turns regeneration and catch-up
     * off.
     */
    private int baseRegeneration() { if (nodeModifier() == null) return 600; return switch (nodeModifier()) { case BRIGHT -> 400; case PALE -> 900; case FADING -> 0; }; }
    /**
     * Lock 1 doubles the period and lock 2 multiplies it by 20, and then the lease's
     * regenerationMultiplier divides it. Example: BRIGHT 400 with lock 1 gives 800, and a
     * multiplier of 2.0 gives 400. The floor of 1 stops a large multiplier from reaching 0, which
     * would mean disabled.
     */
    private int period() { int raw = baseRegeneration() * (lock == 1 ? 2 : lock == 2 ? 20 : 1); NodeApi.Influence effect = influence(); return raw == 0 ? 0 : Math.max(1, (int) (raw / (effect == null ? 1.0 : effect.regenerationMultiplier()))); }
    private boolean recoverOne() {
        // Only aspects below their effective capacity are candidates, so a full node returns false
        // and ends catch-up loops early.
        List<Aspect> eligible = aspects.aspects().stream().filter(a -> aspects.amount(a) < base().amount(a)).toList();
        if (eligible.isEmpty()) return false;
        // Adds one point to an aspect picked at random among the candidates.
        aspects.add(eligible.get(f_58857_.f_46441_.m_188503_(eligible.size())), 1);
        return true;
    }

    public int lockState() { return lock; }
    public int rechargeWaitTicks() { return rechargeWait; }

    /**
     * NodeObservation.afterTick runs after every tickNode, including on the client and after the
     * early return for a node that has emptied.
     */
    public void tick() {
        tickNode();
        NodeObservation.afterTick(this);
    }

    /**
     * The client side only runs hungry pulling, so players feel the pull locally, and every 50
     * ticks it passes a DARK node to SinisterStoneView.
     */
    private void tickNode() { if (f_58857_ == null) return; if (f_58857_.f_46443_) { hungryEntities(); if (++ticks % 50 == 0 && nodeType() == AuraNodeType.DARK) SinisterStoneView.observe(f_58857_, f_58858_); return; }
        // Expired leases are removed first, so every effective value read later in this tick is
        // current.
        expireInfluences();
        nodeId();
        ticks++;
        // The stabilizer lock is read on the first tick and then every 50 ticks; a change resets
        // the cached period because lock scales it.
        if (ticks == 1 || ticks % 50 == 0) {
            // The lock is the lockStrength of a NodeStabilizerBlockEntity at f_58858_.m_7495_(),
            // and only when both level checks on that position pass; otherwise it is 0.
            int next = f_58857_.m_46805_(f_58858_.m_7495_()) && !f_58857_.m_276867_(f_58858_.m_7495_()) && f_58857_.m_7702_(f_58858_.m_7495_()) instanceof NodeStabilizerBlockEntity stabilizer ? stabilizer.lockStrength() : 0;
            if (next != lock) { lock = next; regeneration = -1; }
        }
        boolean changed = hungryEntities();
        changed |= bullyNearby();
        // Recomputed lazily after any reset, so the catch-up below already sees the period that
        // includes the new lock.
        if (regeneration < 0) regeneration = period();
        // Catch-up after load grants one point per period times 75 ms of absence, capped by the
        // permanent base total. Example: period 600 gives 45000 ms per point, so 90 s away regains
        // 2 points, stopping early when the node is full.
        if (catchUp) { catchUp = false; long now = System.currentTimeMillis(), passed = Math.max(0L, now - lastActive), recovered = regeneration > 0 ? Math.min(base.total(), passed / (regeneration * 75L)) : 0; for (long i = 0; i < recovered && recoverOne(); i++) changed = true; lastActive = now; m_6596_(); }
        else if (lastActive <= 0) { lastActive = System.currentTimeMillis(); m_6596_(); }
        // Every 1200 ticks, each aspect with no charge loses one base point. Most of the time it
        // is kept; with a 1 in 20 chance, or when its base reaches 0, it is removed and the
        // modifier may degrade. The break removes at most one aspect per pass.
        if (ticks % 1200 == 0) {
            for (Aspect aspect : aspects.aspects()) if (aspects.amount(aspect) <= 0) {
                setBase(aspect, base.amount(aspect) - 1); changed = true;
                if (f_58857_.f_46441_.m_188503_(20) != 0 && base.amount(aspect) > 0) { regeneration = -1; continue; }
                // The degradation roll is 1 in 5: BRIGHT goes to null, null goes to PALE, and a
                // PALE result then has a further 1 in 5 chance to become FADING, so null can fall
                // two steps at once.
                aspects.remove(aspect); if (f_58857_.f_46441_.m_188503_(5) == 0) { if (modifier == AuraNodeModifier.BRIGHT) modifier = null; else if (modifier == null) modifier = AuraNodeModifier.PALE; if (modifier == AuraNodeModifier.PALE && f_58857_.f_46441_.m_188503_(5) == 0) modifier = AuraNodeModifier.FADING; } regeneration = -1;
                break;
            }
            // A node with no aspects left replaces its block: a totem state for totem nodes, a
            // silverwood log keeping the axis for log nodes, and plain removal otherwise. The
            // return skips the rest of the tick.
            if (aspects.isEmpty()) {
                if (m_58900_().m_60734_() instanceof ObsidianTotemBlock) f_58857_.m_7731_(f_58858_, ((ObsidianTotemBlock) TCArcane.OBSIDIAN_TOTEM.get()).at(f_58857_, f_58858_), 3);
                else if (m_58900_().m_60734_() instanceof SilverwoodNodeLogBlock) f_58857_.m_7731_(f_58858_, TCArcane.SILVERWOOD_LOG.get().m_49966_().m_61124_(RotatedPillarBlock.f_55923_, m_58900_().m_61143_(RotatedPillarBlock.f_55923_)), 3);
                else f_58857_.m_7471_(f_58858_, false);
                return;
            }
        }
        // A bullied node waits out rechargeWait before regaining anything.
        if (rechargeWait > 0) rechargeWait--;
        // Regains one point each time ticks is a multiple of the period, and stamps lastActive so
        // that catch-up after unloading counts from here.
        if (regeneration > 0 && rechargeWait == 0 && ticks % regeneration == 0) { lastActive = System.currentTimeMillis(); changed |= recoverOne(); m_6596_(); }
        // Every 100 ticks an unstable node has a 50% chance to act. Unlocked, it drops one random
        // primal point as an AspectOrbEntity at the block centre; with a lock of 1 or 2 it has a
        // small chance, scaled by the lock, to become NORMAL.
        if (ticks % 100 == 0) {
            if (nodeType() == AuraNodeType.UNSTABLE && f_58857_.f_46441_.m_188499_()) if (lock == 0) { List<Aspect> primals = aspects.primals(); if (!primals.isEmpty()) { Aspect aspect = primals.get(f_58857_.f_46441_.m_188503_(primals.size())); if (take(aspect, 1)) { f_58857_.m_7967_(new AspectOrbEntity(f_58857_, f_58858_.m_123341_() + .5, f_58858_.m_123342_() + .5, f_58858_.m_123343_() + .5, aspect, 1)); changed = true; } } }
                else if (f_58857_.f_46441_.m_188503_(10_000 / lock) == 0x2A) { type = AuraNodeType.NORMAL; changed = true; }
            // A stabilizer can slowly lift FADING back to PALE, with odds out of 12_500 / lock: 1
            // in 12500 at lock 1 and 1 in 6250 at lock 2.
            if (modifier == AuraNodeModifier.FADING && lock > 0 && f_58857_.f_46441_.m_188503_(12_500 / lock) == 0x45) { modifier = AuraNodeModifier.PALE; regeneration = -1; changed = true; }
        }
        // The tap ends when the drainer is offline, not using an item, or when that item's
        // WandUseTarget is missing or names another position.
        if (drainer != null) { Player player = f_58857_.m_46003_(drainer); if (player == null || !player.m_6117_() || WandUseTarget.read(player.m_21211_().m_41783_(), f_58857_.m_46472_().m_135782_().toString()).map(target -> target.x() != f_58858_.m_123341_() || target.y() != f_58858_.m_123342_() || target.z() != f_58858_.m_123343_()).orElse(true)) { drainer = null; changed = true; } }
        // On a server, a node that is neither PURE nor TAINTED standing in the TAINTED_LAND biome
        // has a 1 in 500 chance every 100 ticks to turn permanently TAINTED.
        if (f_58857_ instanceof ServerLevel server) { if (ticks % 50 == 0) NodeBiomeEffects.tick(server, f_58858_, nodeType()); if (ticks % 100 == 0 && nodeType() != AuraNodeType.PURE && nodeType() != AuraNodeType.TAINTED && server.m_7062_().m_204216_(f_58858_).m_203565_(TCBiomes.TAINTED_LAND) && server.f_46441_.m_188503_(500) == 0) { type = AuraNodeType.TAINTED; nodeChanged(); changed = true; } }
        // All flagged changes from this tick go out in one sync.
        if (changed) sync();
        if (nodeType() == AuraNodeType.PURE && ticks % 50 == 0 && f_58857_ instanceof ServerLevel server) PureNodeBiomeConversion.tick(server, f_58858_);
        if (nodeType() == AuraNodeType.HUNGRY && ticks % 50 == 0) consumeNearbyBlock();
    }

    /**
     * When the node is not hungry or the hardNodes config is off, the player tracker is cleared;
     * only a server-side clear counts as a change worth syncing.
     */
    private boolean hungryEntities() { if (nodeType() != AuraNodeType.HUNGRY || !TCConfig.SERVER.hardNodes.get()) { boolean cleared = hungryPlayers.clearAll(); return !f_58857_.f_46443_ && cleared; }
        boolean playerStateChanged = false;
        if (f_58857_.f_46443_) hungryPlayers.tickClient(); else playerStateChanged = hungryPlayers.tickServer();
        Vec3 center = Vec3.m_82512_(f_58858_);
        // Scans every entity within 15 blocks of the block's box.
        for (Entity entity : f_58857_.m_45933_(null, new AABB(f_58858_).m_82400_(15.0))) {
            if (entity instanceof Player player) {
                // Players with either ability flag set, or for whom m_5833_ holds, are never
                // pulled or eaten, and on the server their damage streak resets.
                if (player.m_150110_().f_35937_ || player.m_150110_().f_35934_ || player.m_5833_()) {
                    if (!f_58857_.f_46443_) hungryPlayers.clearStreak(player.m_20148_());
                    continue;
                }
                if (hungryPlayers.isImmune(player.m_20148_())) continue;
            }
            // On the client only players passing m_7578_ are moved; everything else is left to the
            // server.
            if (f_58857_.f_46443_ && (!(entity instanceof Player player) || !player.m_7578_())) continue;
            Vec3 offset = center.m_82546_(entity.m_20182_());
            double distance = offset.m_82553_();
            // Only the server eats, and only entities closer than sqrt(2), about 1.41 blocks, from
            // the centre; each such tick deals 1.0 damage.
            if (!f_58857_.f_46443_ && entity.m_6084_() && !entity.m_20147_() && distance * distance < 2) {
                // One item of an ItemEntity's stack is copied before the damage, so the aspects
                // can still be resolved once the entity is gone.
                ItemStack eaten = entity instanceof ItemEntity item ? item.m_32055_().m_255036_(1) : ItemStack.f_41583_;
                boolean damaged = entity.m_6469_(f_58857_.m_269111_().m_269341_(), 1.0F);
                if (entity instanceof Player player) {
                    if (!player.m_6084_()) hungryPlayers.clearStreak(player.m_20148_());
                    else if (hungryPlayers.recordDamageZone(player.m_20148_(), damaged, player.f_19802_)) { playerStateChanged = true; continue; }
                }
                // Aspects are taken only from entities that died from the hit: the item copy's
                // aspects, or else the entity's own, reduced to primals by summing.
                if (!entity.m_6084_()) {
                    AspectAmounts food = !eaten.m_41619_() ? ItemStackAspects.resolve(eaten).orElseGet(AspectAmounts::new) : EntityAspects.resolve(entity).map(value -> value.aspects()).orElseGet(AspectAmounts::new);
                    food = TCAspects.catalog().toPrimals(food, AspectCatalog.Reduction.SUM);
                    if (!food.isEmpty()) {
                        Aspect eatenAspect = food.aspects().get(f_58857_.f_46441_.m_188503_(food.size()));
                        // A non-empty eaten item gives 1 point; any other entity gives
                        // EntityEssentia.amount(1L).
                        int eatenAmount = eaten.m_41619_() ? EntityEssentia.amount(1L) : 1;
                        // Room below the permanent base is filled first. With none, the base may
                        // grow with odds food amount out of 1 + 2·base. Example: base 10 and food
                        // amount 3 give nextInt(21) < 3, a 3 in 21 chance.
                        if (aspects.amount(eatenAspect) < base.amount(eatenAspect)) { int gain = Math.min(eatenAmount, base.amount(eatenAspect) - aspects.amount(eatenAspect)); aspects.add(eatenAspect, gain); playerStateChanged |= gain > 0; }
                        else if (f_58857_.f_46441_.m_188503_((int) Math.min(Integer.MAX_VALUE, 1 + Math.max(0L, base.amount(eatenAspect) * 2L))) < food.amount(eatenAspect) && base.amount(eatenAspect) < Integer.MAX_VALUE) { int requested = Math.min(eatenAmount, Integer.MAX_VALUE - base.amount(eatenAspect)); base.add(eatenAspect, requested); playerStateChanged |= requested > 0; }
                    }
                }
            }
            // The server skips ServerPlayer here, so players are moved only by the client pass
            // above. The distance floor avoids dividing by zero at the centre.
            if (!(entity instanceof ServerPlayer) && distance > 1.0E-8 && distance < 15.0) {
                // Pull falls off quadratically toward the 15 block edge. Example: at distance 5,
                // force = (2/3)² / 5 ≈ 0.089, so the offset of about 5 adds roughly 0.067
                // horizontal and 0.11 vertical speed.
                double force = Math.pow(1 - distance / 15.0, 2) / distance;
                entity.m_20256_(entity.m_20184_().m_82520_(offset.f_82479_ * force * .15, offset.f_82480_ * force * .25, offset.f_82481_ * force * .15));
                entity.f_19812_ = true;
            }
        }
        return playerStateChanged;
    }

    private void consumeNearbyBlock() {
        RandomSource random = f_58857_.f_46441_;
        // Each axis offset is the difference of two rolls in 0..15, giving -15..15 and favouring
        // spots near the node.
        BlockPos target = f_58858_.m_7918_(random.m_188503_(16) - random.m_188503_(16), random.m_188503_(16) - random.m_188503_(16), random.m_188503_(16) - random.m_188503_(16));
        // Gives up when any chunk column between node and target, by x >> 4 and z >> 4, fails
        // m_7232_, so the ray below never reaches those chunks.
        for (int x = Math.min(target.m_123341_(), f_58858_.m_123341_()) >> 4; x <= Math.max(target.m_123341_(), f_58858_.m_123341_()) >> 4; x++)
            for (int z = Math.min(target.m_123343_(), f_58858_.m_123343_()) >> 4; z <= Math.max(target.m_123343_(), f_58858_.m_123343_()) >> 4; z++)
                if (!f_58857_.m_7232_(x, z)) return;
        int surface = f_58857_.m_6924_(Heightmap.Types.MOTION_BLOCKING, target.m_123341_(), target.m_123343_());
        // The target is lowered to the MOTION_BLOCKING surface and kept at or above m_141937_, so
        // the ray aims at exposed ground rather than deep underground.
        target = new BlockPos(target.m_123341_(), Math.max(f_58857_.m_141937_(), Math.min(target.m_123342_(), surface)), target.m_123343_());
        Vec3 start = Vec3.m_82512_(f_58858_), end = Vec3.m_82512_(target);
        BlockHitResult hit = f_58857_.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.ANY, null));
        // Only a block hit that is not the node itself and lies within squared distance 256, 16
        // blocks, of the node centre can be eaten.
        if (hit.m_6662_() != HitResult.Type.BLOCK || hit.m_82425_().equals(f_58858_) || start.m_82557_(Vec3.m_82528_(hit.m_82425_())) >= 256) return;
        BlockState state = f_58857_.m_8055_(hit.m_82425_());
        float hardness = state.m_60800_(f_58857_, hit.m_82425_());
        // Blocks with negative hardness or hardness 5 or more are spared.
        if (!state.m_60795_() && hardness >= 0 && hardness < 5) f_58857_.m_46961_(hit.m_82425_(), true);
    }

    /**
     * Moves one permanent base value to exactly amount: raising through merge, lowering through
     * reduce by the difference.
     */
    private void setBase(Aspect aspect, int amount) { if (amount > base.amount(aspect)) base.merge(aspect, amount); else base.reduce(aspect, base.amount(aspect) - amount); }

    /**
     * Shifts each primal's base by -2..+6 when increase is set, or -2..+3 otherwise, and each
     * compound has a 50% chance to lose 1. Any catalog primal whose base is below a roll of 1..3
     * (1..2) is raised to it and gains a point of charge unless it is already full. The modifier
     * then improves at most one step.
     */
    public void rejuvenate(boolean increase, RandomSource random) { for (Aspect aspect : aspects.aspects()) { int b = base.amount(aspect); if (aspect.isPrimal()) setBase(aspect, b - 2 + random.m_188503_(increase ? 9 : 6)); else if (random.m_188499_()) setBase(aspect, b - 1); } for (Aspect primal : TCAspects.catalog().primals()) { int roll = random.m_188503_(increase ? 4 : 3); if (roll > 0 && roll > base.amount(primal)) { setBase(primal, roll); int new_charge = Math.max(0, 1 + aspects.amount(primal) - base.amount(primal)); aspects.add(primal, 1 - new_charge); } } if (modifier == AuraNodeModifier.FADING && random.m_188499_()) modifier = AuraNodeModifier.PALE; else if (modifier == AuraNodeModifier.PALE && random.m_188499_()) modifier = null; else if (modifier == null && random.m_188503_(5) == 0) modifier = AuraNodeModifier.BRIGHT; nodeChanged(); }

    /**
     * Every interval ticks (1 for hungry or BRIGHT, 3 for PALE, 2 otherwise) a node picks a random
     * spot within ±4 and steals one point from an unlocked node there whose average of charge and
     * base totals, by integer division, is lower. Example: 40+50 gives 45 and 20+30 gives 25, so
     * the steal goes ahead. A full thief instead has about a 1 in base chance to raise its own
     * base, and the victim loses a base point 1 in 3 times, then pauses for half its period.
     */
    private boolean bullyNearby() { if (!(m_58900_().m_60734_() instanceof AuraNodeBlock) || lock == 1 || nodeModifier() == AuraNodeModifier.FADING) return false; boolean fast = nodeType() == AuraNodeType.HUNGRY || nodeModifier() == AuraNodeModifier.BRIGHT; int interval = nodeModifier() == null ? 2 : fast ? 1 : nodeModifier() == AuraNodeModifier.PALE ? 3 : 2; if (ticks % interval != 0) return false; RandomSource random = f_58857_.f_46441_; BlockPos target = f_58858_.m_7918_(random.m_188503_(5) - random.m_188503_(5), random.m_188503_(5) - random.m_188503_(5), random.m_188503_(5) - random.m_188503_(5)); if (nodeModifier() == AuraNodeModifier.PALE && random.m_188499_() || target.equals(f_58858_) || !f_58857_.m_46805_(target) || !(f_58857_.m_7702_(target) instanceof AuraNodeBlockEntity other) || !(other.m_58900_().m_60734_() instanceof AuraNodeBlock) || other.lock > 0 || other.aspects.isEmpty() || (other.aspects.total() + other.base.total()) / 2 >= (aspects.total() + base.total()) / 2) return false; Aspect aspect = other.aspects.aspects().get(random.m_188503_(other.aspects.size())); if (!other.take(aspect, 1)) return false; if (aspects.amount(aspect) < base.amount(aspect)) aspects.add(aspect, 1); else if (random.m_188503_((int) Math.min(Integer.MAX_VALUE, 1 + Math.max(0L, (long) (base.amount(aspect) / (fast ? 1.5 : 1.0))))) == 0) { if (base.amount(aspect) < Integer.MAX_VALUE) base.add(aspect, 1); if (nodeModifier() == AuraNodeModifier.PALE && random.m_188503_(100) == 0) { modifier = null; regeneration = -1; } if (random.m_188503_(3) == 0) other.setBase(aspect, other.base.amount(aspect) - 1); } other.rechargeWait = other.regeneration / 2; other.sync(); FocusEffectPacket.nodeZap(f_58857_, target.m_252807_(), f_58858_.m_252807_()); return true; }

    @Override public InteractionResult onWandUseFirst(ItemStack stack, UseOnContext context) { return InteractionResult.PASS; }
    /**
     * Only a CastingWandItem starts a tap: the wand records this position, and use starts in
     * whichever hand holds the stack, which leads to onWandUseTick calls.
     */
    @Override public Optional<ItemStack> onWandUse(Level level, ItemStack stack, Player player) { if (!(stack.m_41720_() instanceof CastingWandItem wand)) return Optional.empty(); wand.setObjectInUse(stack, level, f_58858_); player.m_6672_(player.m_21205_() == stack ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND); return Optional.of(stack); }

    /**
     * Aiming away from this block ends the tap on both sides: it releases, clears the stored
     * target and calls m_5810_. Transfers happen only on the server for a ServerPlayer, every
     * fifth tick of the remaining use time.
     */
    @Override public void onWandUseTick(ItemStack stack, Player player, int timeLeft) { if (f_58857_ == null || !(stack.m_41720_() instanceof CastingWandItem wand)) return; HitResult hit = player.m_19907_(player.getBlockReach(), 1.0F, false); if (!(hit instanceof BlockHitResult block) || hit.m_6662_() != HitResult.Type.BLOCK || !block.m_82425_().equals(f_58858_)) { onWandRelease(stack, f_58857_, player, timeLeft); WandUseTarget.clear(stack.m_41783_()); player.m_5810_(); return; } if (f_58857_.f_46443_ || timeLeft % 5 != 0 || !(player instanceof ServerPlayer)) return;
        Set<String> research = KnowledgeSavedData.get(((ServerPlayer) player).m_20194_()).snapshot(player.m_20148_()).map(PlayerKnowledge::researchMarkers).orElse(Set.of());
        // Each NODETAPPER marker adds one point per pull, giving 1 to 3.
        int requested = 1 + (research.contains("NODETAPPER1") ? 1 : 0) + (research.contains("NODETAPPER2") ? 1 : 0);
        // With NODEPRESERVE, a rod other than WOOD and a cap other than IRON, a player who is not
        // sneaking leaves one point in each primal.
        boolean protect = !player.m_6144_() && research.contains("NODEPRESERVE") && wand.rod(stack) != WandParts.Rod.WOOD && wand.cap(stack) != WandParts.Cap.IRON;
        // Only primals that still have spare charge and that the wand has room for are candidates;
        // with none left the drainer is cleared.
        List<Aspect> choices = aspects.primals().stream().filter(primal -> aspects.amount(primal) > (protect ? 1 : 0) && wand.vis(stack, primal) < wand.capacity(stack)).toList();
        if (choices.isEmpty()) { if (drainer != null) { drainer = null; sync(); } return; }
        Aspect aspect = choices.get(f_58857_.f_46441_.m_188503_(choices.size()));
        int available = Math.min(requested, aspects.amount(aspect) - (protect ? 1 : 0));
        // Node points are worth 100 wand vis each. A simulated receive sizes the offer, and the
        // real receive then commits it.
        int accepted = wand.receiveVis(stack, aspect, available * 100, true);
        if (accepted <= 0) return;
        accepted = wand.receiveVis(stack, aspect, accepted, false);
        // Node points are charged for by rounding accepted vis up. Example: 2 points offer 200
        // vis; 150 accepted costs (150+99)/100 = 2 points, while 50 costs 1.
        int remainingVis = available - (accepted + 99) / 100;
        if (remainingVis < available) { take(aspect, available - remainingVis); drainColor = aspect.color(); drainer = player.m_20148_(); sync(); }
    }

    /**
     * Only the current drainer's release clears the drain, so another player letting go leaves the
     * tap running.
     */
    @Override public void onWandRelease(ItemStack stack, Level level, Player player, int timeLeftWhenReleased) { if (player.m_20148_().equals(drainer)) { drainer = null; sync(); } }

    /**
     * Stores the permanent type, modifier and base and the portableCharge, so lease boosts and
     * their extra charge are never persisted. A null modifier is written as -1.
     */
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128359_("nodeId", nodeId()); tag.m_128356_("lastActive", lastActive); tag.m_128344_("type", (byte) type.ordinal()); tag.m_128344_("modifier", modifier == null ? -1 : (byte) modifier.ordinal()); AspectAmounts persisted = portableCharge(); AspectNbt.write(tag, persisted); AspectNbt.write(tag, "AspectsBase", base); hungryPlayers.saveImmunities(tag); }
    /** Without a saved per-aspect base, every charged aspect gets the shared "nodeVisBase" capacity. */
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); influences.clear(); nodeId = tag.m_128461_("nodeId"); lastActive = tag.m_128454_("lastActive"); type = AuraNodeType.fromId(tag.m_128445_("type")); modifier = tag.m_128441_("modifier") ? AuraNodeModifier.fromId(tag.m_128445_("modifier")) : null; aspects = AspectNbt.read(tag, TCAspects.catalog()).amounts(); base = AspectNbt.read(tag, "AspectsBase", TCAspects.catalog()).amounts(); if (base.isEmpty() && tag.m_128448_("nodeVisBase") > 0) for (Aspect aspect : aspects.aspects()) base.merge(aspect, tag.m_128448_("nodeVisBase")); regeneration = -1; catchUp = lastActive > 0 && baseRegeneration() > 0 && System.currentTimeMillis() - lastActive > baseRegeneration() * 75L; drainer = tag.m_128403_("Drainer") ? tag.m_128342_("Drainer") : null; drainColor = tag.m_128441_("draincolor") ? tag.m_128451_("draincolor") : 0xFFFFFF;
        hungryPlayers.loadImmunities(tag); }
    /**
     * The client update carries the raw charge with the effective type, modifier and base, plus
     * the drainer and its colour, so clients draw the current state.
     */
    @Override public CompoundTag m_5995_() { CompoundTag tag = m_187482_(); AspectNbt.write(tag, aspects); tag.m_128344_("type", (byte) nodeType().ordinal()); tag.m_128344_("modifier", nodeModifier() == null ? -1 : (byte) nodeModifier().ordinal()); AspectNbt.write(tag, "AspectsBase", base()); if (drainer != null) tag.m_128362_("Drainer", drainer); tag.m_128405_("draincolor", drainColor); return tag; }
    public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    @Override public Packet m_58483_() { return getUpdatePacket(); }

    /**
     * One lease: the influence and the absolute tick, in the same time base as influence(), at
     * which it stops counting.
     */
    private record Lease(NodeApi.Influence value, long expires) {}
}
