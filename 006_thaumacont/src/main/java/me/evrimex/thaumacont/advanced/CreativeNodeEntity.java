/*
 * Aura node that is filled once, at construction, with 100 of every primal aspect. Afterwards it
 * answers withdrawal requests without ever lowering that stock, and it skips the node tick, so its
 * contents never change after setup.
 */
package me.evrimex.thaumacont.advanced;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeModifier;
import me.evrimex.thaumacont.base.content.AuraNodeType;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Aura node holding every primal aspect that is never drained. */
public class CreativeNodeEntity extends AuraNodeBlockEntity {
    public CreativeNodeEntity(BlockPos pos, BlockState state) {
        super(AdvancedThaumaturgy.CREATIVE_ENTITY.get(), pos, state);
        AspectAmounts aspects = new AspectAmounts();
        // Every primal aspect gets the same 100, which is the ceiling that take checks requests
        // against.
        TCAspects.catalog().primals().forEach(aspect -> aspects.add(aspect, 100));
        configure(aspects, AuraNodeType.PURE, AuraNodeModifier.BRIGHT, "thaumacont_advanced-creative", false);
    }

    @Override
    public boolean take(Aspect aspect, int amount) {
        // This only checks and never subtracts. With 100 stored, take(aspect, 40) succeeds on
        // every call, while a negative amount or 101 fails. Every request fails while the
        // creative_node feature is off.
        return ATConfig.enabled("creative_node") && amount >= 0 && aspects().amount(aspect) >= amount;
    }

    /**
     * Overridden empty, so none of the base class's tick work runs for this node.
     */
    @Override
    public void tick() { }
}
