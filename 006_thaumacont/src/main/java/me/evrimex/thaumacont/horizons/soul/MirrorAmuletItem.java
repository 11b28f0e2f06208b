/*
 * The mirror amulet holds souls poured into it by a soulforge. Used, it spends one to carry its
 * holder to the soul beacon they are bound to.
 */
package me.evrimex.thaumacont.horizons.soul;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * An item that keeps its soul count in the stack's tag; soulforges add to it, and use spends it on
 * a recall.
 */
public final class MirrorAmuletItem extends Item {
    /**
     * Upper bound for the count; charge clamps every result to 0..16.
     */
    public static final int CAPACITY = 16;

    public MirrorAmuletItem() {
        // Each stack holds one amulet, so the Souls count belongs to a single item.
        super(new Properties().m_41487_(1));
    }

    public static int souls(ItemStack stack) {
        // A stack with no tag reads as 0.
        return stack.m_41782_() ? stack.m_41783_().m_128451_("Souls") : 0;
    }

    public static void charge(ItemStack stack, int souls) {
        // Negative amounts spend: 15 + 3 clamps to 16, and 0 − 1 clamps to 0.
        stack.m_41784_().m_128405_("Souls", Math.max(0, Math.min(CAPACITY, souls(stack) + souls)));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (souls(stack) <= 0) return InteractionResultHolder.m_19100_(stack);
        // Only the server recalls and spends; the client falls through to the sided success
        // result.
        if (player instanceof ServerPlayer server) {
            if (!SoulBeaconEntity.recall(server)) return InteractionResultHolder.m_19100_(stack);
            // A soul is spent only after a successful recall, so a missing beacon costs nothing.
            charge(stack, -1);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, java.util.List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237110_("tooltip.thaumacont_horizons.souls", souls(stack)));
    }
}
