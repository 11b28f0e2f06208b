/*
 * The Thaumonomicon, the research book. Using it opens the book on the client for the slot that
 * holds it (ResearchBookSessions). The cheat book also teaches every research of the catalog
 * before it opens.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.ResearchBookSessions;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

public class ThaumonomiconItem extends Item {
    /** The inventory index of the off-hand slot. */
    private static final int OFFHAND_SLOT = 40;
    private final boolean cheat;

    public ThaumonomiconItem(boolean cheat) {
        super(new Item.Properties().m_41487_(1).m_41497_(cheat ? Rarity.EPIC : Rarity.UNCOMMON));
        this.cheat = cheat;
    }

    public boolean cheat() {
        return cheat;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player instanceof ServerPlayer server) {
            if (cheat) {
                KnowledgeSavedData.get(server.f_8924_).update(server, server.m_217043_()::m_188503_, knowledge -> {
                    ResearchCatalogs.catalog().all().forEach(research -> knowledge.rememberResearch(research.key()));
                    return null;
                });
            }
            ResearchBookSessions.open(server, hand == InteractionHand.MAIN_HAND ? server.m_150109_().f_35977_ : OFFHAND_SLOT, "");
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
