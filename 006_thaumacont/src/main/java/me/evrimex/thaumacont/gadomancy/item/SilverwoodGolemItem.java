/*
 * A silverwood golem in item form: used on a block, it sets the golem down next to it, with that
 * block as its home, owned by the player.
 */
package me.evrimex.thaumacont.gadomancy.item;

import me.evrimex.thaumacont.base.content.GolemComponentItem;
import me.evrimex.thaumacont.base.content.GolemConfiguration;
import me.evrimex.thaumacont.base.content.GolemEntity;
import me.evrimex.thaumacont.base.content.GolemMaterial;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * A golem placer built on GolemMaterial.WOOD that spawns the silverwood entity type and reports
 * rare rarity for every stack. Using it on a block does all the work on the server, and the client
 * answers success at once.
 */
public class SilverwoodGolemItem extends GolemComponentItem.Placer {
    public SilverwoodGolemItem() { super(GolemMaterial.WOOD); }

    @Override public Rarity m_41460_(ItemStack stack) { return Rarity.RARE; }

    @Override public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        // The client only answers; the golem is created and added on the server alone.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        BlockPos home = context.m_8083_();
        // The golem stands one block out from the clicked face, while home stays the clicked
        // block. Clicking the top of the block at (0,64,0) puts it at (0.5,65,0.5).
        BlockPos at = home.m_121945_(context.m_43719_());
        GolemEntity golem = Gadomancy.SILVERWOOD_ENTITY.get().m_20615_(level);
        // If the entity type gives no entity, nothing is spent and the use fails.
        if (golem == null) return InteractionResult.FAIL;
        golem.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0.0F, 0.0F);
        GolemConfiguration configuration = configuration(context.m_43722_());
        // Configuration, home and owner are all set, and refreshConfiguration is called, before
        // the golem is added to the level, so it enters the world fully set up.
        golem.state().configure(configuration);
        golem.state().home(home, context.m_43719_());
        if (context.m_43723_() != null) golem.state().owner(context.m_43723_().m_20148_());
        golem.refreshConfiguration();
        level.m_7967_(golem);
        // One item is used up when there is no player, or when the player's f_35937_ flag is
        // false.
        if (context.m_43723_() == null || !context.m_43723_().m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
