/*
 * One item class serves several kinds, chosen by the kind string, and translation keys, tooltip
 * and use time are all derived from it. The paper kind reports the player's warp as soon as it is
 * used. The amulet kind has no use action. All other kinds go through a timed, eating-style use
 * whose effects apply when it finishes: the cleanser purges warp and the something kind adds warp.
 * Effects and stack changes happen only for server players.
 */
package me.evrimex.thaumacont.warp;

import java.util.List;

import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class WarpItem extends Item {
    private final String kind;

    public WarpItem(String kind, int stack) {
        // The stack size comes from the constructor, and rarity is always UNCOMMON.
        super(new Properties().m_41487_(stack).m_41497_(Rarity.UNCOMMON));
        this.kind = kind;
    }

    public String m_5524_() {
        return "item.thaumacont_warp." + kind;
    }

    public int m_8105_(ItemStack stack) {
        return kind.equals("cleanser") ? 24 : 32;
    }

    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.EAT;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The amulet kind returns its stack without any other action.
        if (kind.equals("amulet"))
            return InteractionResultHolder.m_19098_(stack);
        // The paper acts at once when used, without the timed eating use the other kinds go
        // through.
        if (kind.equals("paper")) {
            if (player instanceof ServerPlayer p) {
                int total = WarpState.total(p);
                PlayerKnowledge k = WarpState.knowledge(p);
                // Sends the severity line for the total warp, then a breakdown of permanent,
                // sticky and temporary warp, with sticky labelled by the normalwarp key.
                p.m_213846_(Component.m_237115_("chat.thaumacont_warp." + WarpRules.severityKey(total))
                        .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
                p.m_213846_(Component.m_237113_(" (")
                        .m_7220_(Component.m_237113_(k.warp(PlayerKnowledge.WarpKind.PERMANENT) + " "))
                        .m_7220_(Component.m_237115_("chat.thaumacont_warp.permanentwarp"))
                        .m_130946_(", " + k.warp(PlayerKnowledge.WarpKind.STICKY) + " ")
                        .m_7220_(Component.m_237115_("chat.thaumacont_warp.normalwarp"))
                        .m_130946_(", " + k.warp(PlayerKnowledge.WarpKind.TEMPORARY) + " ")
                        .m_7220_(Component.m_237115_("chat.thaumacont_warp.tempwarp")).m_130946_(")"));
                // The paper is used up only if total warp is 10 or less and f_35937_ is not set
                // for the player.
                if (!p.m_150110_().f_35937_ && total <= 10)
                    stack.m_41774_(1);
            }
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // Every remaining kind starts the timed use through ItemUtils, so its effect runs when the
        // use finishes below.
        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity user) {
        if (user instanceof ServerPlayer p) {
            if (kind.equals("cleanser")) {
                // The message is chosen before purging, so it reflects warp from before the purge.
                // The purge itself runs whether or not there was any warp.
                p.m_213846_(Component.m_237115_(
                        "chat.thaumacont_warp." + (WarpState.total(p) > 0 ? "purge" : "purgefail")));
                WarpState.purge(p);
                level.m_5594_(null, p.m_20183_(), SoundEvents.f_12436_, SoundSource.PLAYERS, 1, 1);
            } else if (kind.equals("something")) {
                // All warp changes happen inside one update call on the saved knowledge data. Each
                // change adds a base of 4 permanent, 5 temporary and 5 sticky warp, plus a random
                // amount from the player's random source.
                KnowledgeSavedData.get(p.f_8924_).update(p.m_20148_(), p.m_217043_()::m_188503_, k -> {
                    k.changeWarp(PlayerKnowledge.WarpKind.PERMANENT, 4 + p.m_217043_().m_188503_(4));
                    k.changeWarp(PlayerKnowledge.WarpKind.TEMPORARY, 5 + p.m_217043_().m_188503_(5));
                    k.changeWarp(PlayerKnowledge.WarpKind.STICKY, 5 + p.m_217043_().m_188503_(5));
                    // After the increases, the warp counter is set to the new total.
                    k.setWarpCounter(k.totalWarp());
                    return null;
                });
                p.m_213846_(Component.m_237115_("chat.thaumacont_warp.addwarp").m_130944_(ChatFormatting.DARK_PURPLE,
                        ChatFormatting.ITALIC));
            }
            // The stack shrinks for every kind that reaches this method, unless f_35937_ is set.
            if (!p.m_150110_().f_35937_)
                stack.m_41774_(1);
        }
        return stack;
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.thaumacont_warp." + kind)
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
