/*
 * A single-stack uncommon book item. On the server, using it grants the CRIMSONANNALES research
 * once both CRIMSON and TCTAINTEDMAGIC are complete; otherwise it shows a hint message. Use does
 * nothing while CrimsonContent reports itself unavailable.
 */
package me.evrimex.thaumacont.concilium;

import java.util.List;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.content.TCSounds;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class CrimsonAnnales extends Item {

    public CrimsonAnnales() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!CrimsonContent.available()) {
            // This bails out before any research check when the Crimson content is unavailable.
            return InteractionResultHolder.m_19098_(stack);
        }
        // Only server players are checked, and a player who already has the research skips both
        // branches, so repeat use just returns.
        if (player instanceof ServerPlayer server
                && !ThaumaContinuumApiHelper.isResearchComplete(server, "thaumacont_concilium:CRIMSONANNALES")) {
            if (ThaumaContinuumApiHelper.isResearchComplete(server, "CRIMSON")
                    && ThaumaContinuumApiHelper.isResearchComplete(server, "thaumacont_concilium:TCTAINTEDMAGIC")) {
                ThaumaContinuumApiHelper.completeResearch(server, "thaumacont_concilium:CRIMSONANNALES");
                player.m_5496_(TCSounds.LEARN.get(), 0.75f, 1.0f);
            } else {
                player.m_5661_(Component.m_237115_("tc.tooltip.book.2").m_130940_(ChatFormatting.DARK_PURPLE), false);
            }
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        // Both tooltip lines are fixed and shown regardless of research state.
        lines.add(Component.m_237115_("tc.tooltip.book.0").m_130940_(ChatFormatting.DARK_PURPLE));
        lines.add(Component.m_237115_("tc.tooltip.book.1").m_130940_(ChatFormatting.DARK_BLUE));
    }
}
