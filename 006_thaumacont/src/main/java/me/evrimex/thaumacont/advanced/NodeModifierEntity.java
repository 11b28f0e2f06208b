/*
 * What a node modifier holds: the wand in its one slot that pays for operations. operate reshapes
 * the aura node right above (NodeOperationCosts.Operation) for the operation's cost in vis of
 * every primal; an operation that would change nothing, or that the wand cannot pay, does nothing.
 */
package me.evrimex.thaumacont.advanced;

import me.evrimex.thaumacont.advanced.NodeOperationCosts.Operation;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeModifier;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.base.content.CastingWandItem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the paying wand and runs operate on the aura node directly above.
 */
public class NodeModifierEntity extends BlockEntity {
    /**
     * The one-slot container forwards its change notice to the block entity, so putting in or
     * taking out the wand marks the block for saving.
     */
    public final SimpleContainer items = new SimpleContainer(1) { @Override public void m_6596_() { NodeModifierEntity.this.m_6596_(); } };

    public NodeModifierEntity(BlockPos pos, BlockState state) { super(AdvancedThaumaturgy.NODE_ENTITY.get(), pos, state); }

    /**
     * Returns true only when the node was changed and the wand paid; every rejection returns false
     * and leaves the node alone.
     */
    public boolean operate(Operation operation, Player player) {
        ItemStack wand = items.m_8020_(0);
        // This fails when the entity is not yet in a level, the feature is off, nothing but an
        // aura node sits one block up, or the slot holds no casting wand.
        if (f_58857_ == null || !ATConfig.enabled("node_modifier") || !(f_58857_.m_7702_(f_58858_.m_7494_()) instanceof AuraNodeBlockEntity node)
                || !(wand.m_41720_() instanceof CastingWandItem item)) return false;
        // The base, type and modifier are changed locally and written back together through
        // editPermanent once payment succeeds.
        AspectAmounts base = node.permanentBase();
        AuraNodeType type = node.permanentType();
        AuraNodeModifier modifier = node.permanentModifier();
        switch (operation) {
            case BRIGHTEN -> {
                if (modifier == AuraNodeModifier.BRIGHT) return false;
                // Brightening moves one step up, FADING to PALE, PALE to no modifier, and no
                // modifier to BRIGHT, so a fading node needs three operations.
                modifier = modifier == AuraNodeModifier.FADING ? AuraNodeModifier.PALE : modifier == AuraNodeModifier.PALE ? null : AuraNodeModifier.BRIGHT;
            }
            case CALM -> {
                if (type == AuraNodeType.NORMAL) return false;
                type = AuraNodeType.NORMAL;
            }
            case ENLARGE -> {
                // An empty base has nothing to enlarge, so the wand is not charged.
                if (base.isEmpty()) return false;
                // Each aspect grows by a tenth, at least one: 25 becomes 27, 5 becomes 6.
                for (Aspect aspect : base.aspects()) base.add(aspect, Math.max(1, base.amount(aspect) / 10));
            }
        }
        // The cost comes from NodeOperationCosts for this operation.
        if (!item.consumeForPlayer(wand, player, NodeOperationCosts.cost(operation), true, true, true)) return false;
        node.editPermanent(base, type, modifier);
        m_6596_();
        return true;
    }

    /**
     * The slot is cleared first because the load helper only fills slots present in the tag, so a
     * tag without the wand leaves the slot empty rather than keeping an old stack.
     */
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); items.m_6211_(); ContainerHelper.m_18980_(tag, items.f_19147_); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); ContainerHelper.m_18973_(tag, items.f_19147_); }
    /**
     * The update tag carries the full saved data, so clients receive the stored wand.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}
