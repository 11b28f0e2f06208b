/*
 * The delivery mirror's socket. Used with a hand mirror linked to an item mirror, it takes that
 * mirror in; used empty-handed it gives it back; sneak-used it opens its settings (the socket
 * slot). While socketed, dropped items that reach the block space in front of it are delivered
 * through the linked item mirror, as the hand mirror sends them.
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.base.content.ItemMirrorBlockEntity;
import me.evrimex.thaumacont.base.content.ItemMirrorItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class DeliveryMirrorBlockEntity extends InventoryBlockEntity {
    public DeliveryMirrorBlockEntity(BlockPos pos, BlockState state) {
        super(Content.DELIVERY_MIRROR_TILE.get(), pos, state, 1, Content.MIRROR_SETTINGS_MENU);
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        return stack.m_41720_() instanceof ItemMirrorItem.HandMirror && ItemMirrorItem.readDestination(stack.m_41783_()) != null;
    }

    @Override
    public void m_6596_() {
        super.m_6596_();
        if (f_58857_ != null && m_58900_().m_61143_(DeliveryMirrorBlock.SOCKETED) == m_8020_(0).m_41619_())
            f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(DeliveryMirrorBlock.SOCKETED, !m_8020_(0).m_41619_()), 3);
    }

    @Override
    protected InteractionResult use(Player player, InteractionHand hand) {
        if (player.m_6144_()) return super.use(player, hand);
        if (player.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        ItemStack held = player.m_21120_(hand);
        if (m_8020_(0).m_41619_() && m_7013_(0, held)) {
            m_6836_(0, held.m_41620_(1));
        } else if (held.m_41619_() && !m_8020_(0).m_41619_()) {
            player.m_21008_(hand, m_8016_(0));
            m_6596_();
        }
        return InteractionResult.CONSUME;
    }

    @Override
    protected void tick() {
        if (ticks % 5 != 0 || !(f_58857_ instanceof ServerLevel server) || m_8020_(0).m_41619_()) return;
        GlobalPos link = ItemMirrorItem.readDestination(m_8020_(0).m_41783_());
        ServerLevel level = link == null ? null : server.m_7654_().m_129880_(link.m_122640_());
        if (level == null || !(level.m_7702_(link.m_122646_()) instanceof ItemMirrorBlockEntity target)) return;
        BlockPos front = f_58858_.m_121945_(m_58900_().m_61143_(DeliveryMirrorBlock.FACING));
        for (ItemEntity item : server.m_45976_(ItemEntity.class, new AABB(front))) {
            target.emit(item.m_32055_().m_41777_());
            item.m_146870_();
        }
    }
}
