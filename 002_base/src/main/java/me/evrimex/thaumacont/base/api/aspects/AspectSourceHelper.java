/*
 * Connects block entities to essentia handling. phialVessel presents either an EssentiaVessel or
 * an IAspectContainer as a single-aspect vessel for phial transfers. The remaining methods convert
 * the API Aspect to the underlying aspect with unwrap and delegate to EssentiaSources.
 */
package me.evrimex.thaumacont.base.api.aspects;

import me.evrimex.thaumacont.base.content.EssentiaSources;
import me.evrimex.thaumacont.base.content.EssentiaVessel;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;

public class AspectSourceHelper {
    private AspectSourceHelper() {}

    public static EssentiaVessel phialVessel(BlockEntity entity, me.evrimex.thaumacont.base.aspect.Aspect requested) {
        // A block entity that already is a vessel is returned as is, so requested is ignored for
        // it.
        if (entity instanceof EssentiaVessel vessel) return vessel;
        if (entity instanceof IAspectContainer container) {
            // Without a requested aspect, pick the first one the container holds at least a phial of
            me.evrimex.thaumacont.base.aspect.Aspect selected = requested != null ? requested
                    : container.getAspects().unwrap().aspects().stream()
                    .filter(aspect -> container.contains(aspect, 8)).findFirst().orElse(null);
            // Returns null when no aspect qualifies, as it also does for block entities of neither
            // type; a requested aspect is used without checking that the container holds any of
            // it.
            if (selected == null) return null;
            return new EssentiaVessel() {
                @Override public me.evrimex.thaumacont.base.aspect.Aspect aspect() { return selected; }
                // Amount is read from the container on every call, not captured when the adapter
                // is built.
                @Override public int amount() { return container.getAspects().unwrap().amount(selected); }
                @Override public int capacity() { return container.capacity(selected); }
                // accepts and the transfer methods pass their aspect argument straight to the
                // container rather than checking it against the selected aspect, and phials are
                // always accepted.
                @Override public boolean accepts(me.evrimex.thaumacont.base.aspect.Aspect aspect) { return container.accepts(aspect); }
                @Override public boolean acceptsPhials() { return true; }
                @Override public boolean contains(me.evrimex.thaumacont.base.aspect.Aspect aspect, int amount) {
                    return container.contains(aspect, amount);
                }
                @Override public boolean takeFromContainer(me.evrimex.thaumacont.base.aspect.Aspect aspect, int amount) {
                    return container.takeFromContainer(aspect, amount);
                }
                @Override public int addToContainer(me.evrimex.thaumacont.base.aspect.Aspect aspect, int amount) {
                    return container.addToContainer(aspect, amount);
                }
            };
        }
        return null;
    }
    public static boolean drainEssentia(BlockEntity consumer, Aspect aspect, Direction direction, int range) {
        // Reports only whether EssentiaSources.drain returned a value; the false flag is passed
        // through unchanged.
        return EssentiaSources.drain(consumer, aspect.unwrap(), direction, range, false).isPresent();
    }
    public static boolean findEssentia(BlockEntity consumer, Aspect aspect, Direction direction, int range) {
        return EssentiaSources.contains(consumer, aspect.unwrap(), direction, range);
    }
    public static void refresh(BlockEntity consumer) { EssentiaSources.refresh(consumer); }
}
