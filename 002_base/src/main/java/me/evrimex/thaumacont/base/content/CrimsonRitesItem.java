/*
 * The Crimson Rites, the cultists' book. Reading it (using it on the server) teaches the CRIMSON
 * research once; later reads do nothing.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;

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

/**
 * Item that, when used by a server-side player who lacks the CRIMSON research, completes that
 * research through ThaumaContinuumApiHelper and plays the LEARN sound. Any other use changes
 * nothing and hands back the held stack. Its tooltip always shows one fixed translated line.
 */
public class CrimsonRitesItem extends Item {
    public CrimsonRitesItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The completion check stops later reads from completing the research again or replaying
        // the sound. A player that is not a ServerPlayer skips this block entirely.
        if (player instanceof ServerPlayer server && !ThaumaContinuumApiHelper.isResearchComplete(server, "CRIMSON")) {
            ThaumaContinuumApiHelper.completeResearch(server, "CRIMSON");
            player.m_5496_(TCSounds.LEARN.get(), 0.75F, 1.0F);
        }
        // The held stack is returned unchanged, so reading never uses up the book.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("item.ItemEldritchObject.text.1"));
    }
}
