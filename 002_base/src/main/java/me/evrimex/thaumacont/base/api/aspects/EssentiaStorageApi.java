/*
 * Adapts block entities of several kinds into one IEssentiaStorage view and moves essentia between
 * such views. resolve asks the registered Providers first, in id order, and the first non-null
 * answer wins. Otherwise it falls back to built-in adapters for entities that implement
 * IEssentiaStorage, reservoirs, AdvancedAlchemyBlockEntity controllers, vessels and
 * IAspectContainer. Handle and detached re-resolve on every call, reject negative amounts, require
 * the inner result to stay within 0..amount, and signal a change only after a real non-simulated
 * move. transfer simulates both ends, then extracts and inserts, and gives rejected essentia back
 * to the source.
 */
package me.evrimex.thaumacont.base.api.aspects;

import java.util.Objects;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.content.AdvancedAlchemyBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaReservoirBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaTransport;
import me.evrimex.thaumacont.base.content.EssentiaVessel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;

public class EssentiaStorageApi {

    /**
     * Sorted by id, so providers are always consulted in ResourceLocation order rather than
     * registration order, both here and in supports.
     */
    private static final SortedMap<ResourceLocation, Provider> PROVIDERS = new TreeMap<>();

    /**
     * A null id or provider throws NullPointerException. A second registration under an existing
     * id throws and leaves the first provider in place, because putIfAbsent never replaces.
     */
    public static synchronized void register(ResourceLocation id, Provider provider) {
        if (PROVIDERS.putIfAbsent(Objects.requireNonNull(id), Objects.requireNonNull(provider)) != null) {
            throw new IllegalArgumentException("Duplicate essentia provider " + id);
        }
    }

    @FunctionalInterface
    public interface Provider {
        /**
         * Returning null declines. resolve always passes a non-null side, substituting
         * Direction.UP for an inventory lookup, while supports passes its side as given.
         */
        IEssentiaStorage find(BlockEntity entity, Direction side);
    }

    public static class Changed extends Event {
        private final BlockEntity entity;
        public Changed(BlockEntity entity) {this.entity = entity;}
        public BlockEntity entity() {return entity;}
    }

    /**
     * Posts only when m_58904_() is non-null and its f_46443_ flag is false; otherwise the call
     * does nothing. Handle.move calls this right after m_6596_().
     */
    public static void changed(BlockEntity entity) {
        if (entity.m_58904_() != null && !entity.m_58904_().f_46443_) MinecraftForge.EVENT_BUS.post(new Changed(entity));
    }

    /**
     * The handle holds no entity, only the level, the position after m_7949_() and the side, so
     * every call looks the entity up again. A null side throws here rather than later.
     */
    public static IEssentiaStorage at(ServerLevel level, BlockPos position, Direction side) {
        return new Handle(level, position.m_7949_(), Objects.requireNonNull(side));
    }

    /**
     * A null side makes input and output always pass and enables the AdvancedAlchemyBlockEntity
     * branch in resolve; providers still receive Direction.UP.
     */
    public static IEssentiaStorage atInventory(ServerLevel level, BlockPos position) {
        return new Handle(level, position.m_7949_(), null);
    }

    public static IEssentiaStorage empty() {
        return EMPTY;
    }
    /**
     * Checks only whether some adapter exists, not whether the side can input or output.
     * AdvancedAlchemyBlockEntity is not in the type list, so it counts here only if a provider
     * claims it.
     */
    public static boolean supports(BlockEntity entity, Direction side) {
        if (entity == null || entity.m_58901_()) return false;
        for (Provider provider : PROVIDERS.values()) if (provider.find(entity, side) != null) return true;
        return entity instanceof IEssentiaStorage
                || entity instanceof EssentiaVessel
                || entity instanceof IAspectContainer
                || entity instanceof EssentiaReservoirBlockEntity;
    }
    /**
     * Shared instance: zero capacity, never moves anything, and hands out a fresh empty
     * AspectAmounts on each contents call.
     */
    private static final IEssentiaStorage EMPTY = new IEssentiaStorage() {
        public AspectAmounts contents() {return new AspectAmounts();}
        public int capacity(Aspect aspect) {return 0;}
        public int insert(Aspect a, int b, boolean c) {return 0;}
        public int extract(Aspect a, int b, boolean c) {return 0;}
    };
    /**
     * Works like Handle but resolves with a null side and runs the given callback instead of
     * posting an event. Example: insert(a, 10, false) where the inner storage takes 4 returns 4
     * and runs changed once; the same call with simulate true returns 4 and runs nothing.
     */
    public static IEssentiaStorage detached(Supplier<BlockEntity> owner, Runnable changed) {
        Objects.requireNonNull(owner); Objects.requireNonNull(changed);
        return new IEssentiaStorage() {
            @Override public AspectAmounts contents() {return resolve(owner.get(), null).contents().copy();}
            @Override public int totalCapacity() {return physicalCapacity(owner.get(), null);}
            @Override public int capacity(Aspect a) {return Math.max(0, resolve(owner.get(), null).capacity(Objects.requireNonNull(a)));}
            @Override public int insert(Aspect a, int amount, boolean sim) {return move(a, amount, sim, true);}
            @Override public int extract(Aspect a, int amount, boolean sim) {return move(a, amount, sim, false);}
            private int move(Aspect a, int amount, boolean sim, boolean insert) {
                Objects.requireNonNull(a); if (amount < 0) {throw new IllegalArgumentException("Negative essentia");}
                if (amount == 0) return 0; IEssentiaStorage storage = resolve(owner.get(), null);
                int moved = insert ? storage.insert(a, amount, sim) : storage.extract(a, amount, sim);
                // The range check runs after the inner call, so a non-simulated inner move has
                // already happened when this throws.
                if (moved < 0 || moved > amount) {throw new IllegalStateException("Invalid storage transfer result");}
                if (moved > 0 && !sim) changed.run(); return moved;
            }
        };
    }
    /**
     * Reservoirs report a fixed 256 and vessels their own capacity regardless of side; only other
     * types go through resolve and totalCapacity. A null entity, or one whose m_58901_() is true,
     * gives 0.
     */
    private static int physicalCapacity(BlockEntity entity, Direction side) {
        if (entity == null || entity.m_58901_()) return 0;
        if (entity instanceof EssentiaReservoirBlockEntity) return 256;
        if (entity instanceof EssentiaVessel vessel) return Math.max(0, vessel.capacity());
        return Math.max(0, resolve(entity, side).totalCapacity());
    }
    /**
     * Order decides which adapter wins: providers, a direct IEssentiaStorage, reservoir,
     * controller furnace (null side only), vessel, then container. An entity that is both a vessel
     * and a container is therefore treated as a vessel.
     */
    private static IEssentiaStorage resolve(BlockEntity entity, Direction side) {
        if (entity == null || entity.m_58901_()) return EMPTY;
        for (Provider provider : PROVIDERS.values()) {
            IEssentiaStorage result = provider.find(entity, side == null ? Direction.UP : side);
            if (result != null) return result;
        }
        if (entity instanceof IEssentiaStorage storage) return storage;
        // Per-aspect capacity is what is already stored of that aspect plus free space. For
        // example, a reservoir holding 100 in total, 30 of it aspect a, reports 30 + 156 = 186 for
        // a.
        if (entity instanceof EssentiaReservoirBlockEntity reservoir) return new IEssentiaStorage() {
            @Override public int totalCapacity() {return 256;}
            @Override public AspectAmounts contents() {return output(entity, side) ? reservoir.revealedAspects() : new AspectAmounts();}
            @Override public int capacity(Aspect a) {return input(entity, side) ? reservoir.revealedAspects().amount(a) + Math.max(0, 256 - reservoir.amount()) : 0;}
            @Override public int insert(Aspect a, int amount, boolean sim) {if (!input(entity, side)) return 0;
                int accepted = Math.min(amount, Math.max(0, 256 - reservoir.amount()));
                // addToContainer returns the leftover it refused, so subtracting it gives the
                // amount actually stored.
                return sim ? accepted : accepted - reservoir.addToContainer(a, accepted);}
            @Override public int extract(Aspect a, int amount, boolean sim) {if (!output(entity, side)) return 0;
                int taken = Math.min(amount, reservoir.revealedAspects().amount(a));
                // A failed takeFromContainer reports 0 moved rather than the planned amount.
                return sim ? taken : reservoir.takeFromContainer(a, taken) ? taken : 0;}
        };
        // Only for inventory lookups: the view reads from the controller's process, and a null
        // controller gives EMPTY. It is extract-only, so capacity and insert are always 0.
        if (side == null && entity instanceof AdvancedAlchemyBlockEntity furnace) {
            AdvancedAlchemyBlockEntity core = furnace.controller(); if (core == null) return EMPTY;
            return new IEssentiaStorage() {
                @Override public AspectAmounts contents() {return core.process().contents();}
                @Override public int capacity(Aspect aspect) {return 0;}
                @Override public int insert(Aspect aspect, int amount, boolean simulate) {return 0;}
                @Override public int extract(Aspect aspect, int amount, boolean simulate) {
                    int taken = Math.min(amount, core.process().amount(aspect));
                    return simulate ? taken : core.process().take(aspect, taken, core) ? taken : 0;
                }
            };
        }
        if (entity instanceof EssentiaVessel vessel) return vessel(entity, vessel, side);
        if (entity instanceof IAspectContainer container) return container(entity, container, side);
        return EMPTY;
    }
    /**
     * A null side or a non-transport entity always passes; a transport must be connectable on that
     * side and able to input there, since && binds tighter than ||.
     */
    private static boolean input(BlockEntity entity, Direction side) {
        return side == null || !(entity instanceof EssentiaTransport t) || t.connectable(side) && t.canInput(side);
    }
    private static boolean output(BlockEntity entity, Direction side) {
        return side == null || !(entity instanceof EssentiaTransport t) || t.connectable(side) && t.canOutput(side);
    }
    private static IEssentiaStorage vessel(BlockEntity owner, EssentiaVessel vessel, Direction side) {
        return new IEssentiaStorage() {
            @Override public int totalCapacity() {return Math.max(0, vessel.capacity());}
            @Override public AspectAmounts contents() {
                return output(owner, side) && vessel.aspect() != null
                        ? new AspectAmounts().add(vessel.aspect(), Math.max(0, vessel.amount()))
                        : new AspectAmounts();
            }
            // Reports the whole vessel capacity, not the free space, so a half-full vessel still
            // reports its full capacity.
            @Override public int capacity(Aspect a) {return input(owner, side) && vessel.accepts(a) ? Math.max(0, vessel.capacity()) : 0;}
            @Override public int insert(Aspect a, int amount, boolean simulate) {if (!input(owner, side) || !vessel.accepts(a)) return 0;
                // A non-empty vessel takes only the aspect it already holds; an empty one takes
                // any aspect it accepts. Example: capacity 64 holding 50 accepts at most
                // min(amount, 14).
                if (vessel.amount() > 0 && !a.equals(vessel.aspect())) return 0;
                int accepted = Math.min(amount, Math.max(0, vessel.capacity() - vessel.amount()));
                return simulate ? accepted : accepted - vessel.addToContainer(a, accepted);}
            // Extraction succeeds only for the aspect the vessel currently holds, clamped to its
            // non-negative amount.
            @Override public int extract(Aspect a, int amount, boolean simulate) {if (!output(owner, side) || !a.equals(vessel.aspect())) return 0;
                int taken = Math.min(amount, Math.max(0, vessel.amount()));
                return simulate ? taken : vessel.takeFromContainer(a, taken) ? taken : 0;}
        };
    }
    /**
     * Insertion is capped at container.capacity(a) minus what is already stored of that aspect.
     * Extraction does not check accepts, only the output side.
     */
    private static IEssentiaStorage container(BlockEntity owner, IAspectContainer container, Direction side) {
        return new IEssentiaStorage() {
            @Override public AspectAmounts contents() {return output(owner, side) ? container.getAspects().unwrap() : new AspectAmounts();}
            @Override public int capacity(Aspect a) {return input(owner, side) && container.accepts(a) ? Math.max(0, container.capacity(a)) : 0;}
            @Override public int insert(Aspect a, int amount, boolean simulate) {
                if (!input(owner, side) || !container.accepts(a)) return 0;
                int accepted = Math.min(amount, Math.max(0,
                        container.capacity(a) - container.getAspects().unwrap().amount(a)));
                return simulate ? accepted : accepted - container.addToContainer(a, accepted);}
            @Override public int extract(Aspect a, int amount, boolean simulate) {
                if (!output(owner, side)) return 0;
                int taken = Math.min(amount, Math.max(0, container.getAspects().unwrap().amount(a)));
                return simulate ? taken : container.takeFromContainer(a, taken) ? taken : 0;}
        };
    }
    /**
     * Record equality compares level, position and side, so two handles for the same spot compare
     * equal in transfer.
     */
    private record Handle(ServerLevel level, BlockPos position, Direction side) implements IEssentiaStorage {
        private BlockEntity entity() {
            // Throws unless level.m_7654_().m_18695_() is true. A position failing m_46805_ yields
            // null, which resolve turns into EMPTY.
            if (!level.m_7654_().m_18695_()) {throw new IllegalStateException("Server thread only");}
            return level.m_46805_(position) ? level.m_7702_(position) : null;
        }
        private IEssentiaStorage resolve(BlockEntity entity) {return EssentiaStorageApi.resolve(entity, side);}
        public AspectAmounts contents() {return resolve(entity()).contents().copy();}
        public int totalCapacity() {return physicalCapacity(entity(), side);}
        public int capacity(Aspect aspect) {Objects.requireNonNull(aspect);
            return Math.max(0, resolve(entity()).capacity(aspect));}
        public int insert(Aspect a, int amount, boolean simulate) {return move(a, amount, simulate, true);}
        public int extract(Aspect a, int amount, boolean simulate) {return move(a, amount, simulate, false);}
        private int move(Aspect a, int amount, boolean simulate, boolean insert) {Objects.requireNonNull(a);
            if (amount < 0) {throw new IllegalArgumentException("Negative essentia");}
            if (amount == 0) {return 0;}
            BlockEntity owner = entity(); IEssentiaStorage storage = resolve(owner);
            int result = insert ? storage.insert(a, amount, simulate) : storage.extract(a, amount, simulate);
            if (result < 0 || result > amount) {throw new IllegalStateException("Invalid storage transfer result");}
            // Only a real, non-simulated, non-zero move on an existing entity calls m_6596_() and
            // then posts the Changed event.
            if (result > 0 && !simulate && owner != null) {owner.m_6596_(); changed(owner);} return result;
        }
    }
    /**
     * remainder is essentia taken from the source that was neither inserted nor given back.
     */
    public record Transfer(int inserted, int returnedToSource, int remainder) {}
    /**
     * Example: the source simulates 10 and the destination simulates 6 for a request of 8, so
     * planned = min(10, 6) = 6. If the real insert then takes only 4, 2 are rejected and offered
     * back to the source; if it takes both, the result is Transfer(4, 2, 0).
     */
    public static Transfer transfer(IEssentiaStorage source, IEssentiaStorage destination, Aspect aspect, int amount) {
        if (amount < 0) {throw new IllegalArgumentException("Negative transfer");}
        // Moving between the same or equal storages is a no-op that reports zeros.
        if (source == destination || source.equals(destination)) {return new Transfer(0, 0, 0);}
        int planned = Math.min(source.extract(aspect, amount, true), destination.insert(aspect, amount, true));
        int taken = source.extract(aspect, planned, false);
        int inserted = destination.insert(aspect, taken, false), rejected = taken - inserted;
        int restored = rejected == 0 ? 0 : source.insert(aspect, rejected, false);
        return new Transfer(inserted, restored, rejected - restored);
    }
    private EssentiaStorageApi() {}
}
