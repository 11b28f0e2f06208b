/*
 * The golemancer's bell. Using it on one of your golems marks that golem in the bell ("Golem");
 * using the bell on a block then moves the marked golem's home there, facing the clicked side.
 * Sneaking while using it on a golem packs the golem back into its item form, configuration and
 * all.
 */
package me.evrimex.thaumacont.base.content;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public class GolemBellItem extends Item {
    public GolemBellItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        if (!(target instanceof GolemEntity golem)) return InteractionResult.PASS;
        UUID owner = golem.state().owner();
        if (owner != null && !owner.equals(player.m_20148_())) return InteractionResult.FAIL;
        if (player.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        if (player.m_6144_()) {
            ItemStack packed = new ItemStack(TCItems.golem(golem.configuration().material()));
            golem.configuration().save(packed.m_41784_());
            golem.m_19983_(packed);
            golem.m_146870_();
            return InteractionResult.CONSUME;
        }
        player.m_21120_(hand).m_41784_().m_128362_("Golem", golem.m_20148_());
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        ItemStack stack = context.m_43722_();
        if (!stack.m_41782_() || !stack.m_41783_().m_128403_("Golem")) return InteractionResult.PASS;
        if (!(context.m_43725_() instanceof ServerLevel level)) return InteractionResult.SUCCESS;
        Entity entity = level.m_8791_(stack.m_41783_().m_128342_("Golem"));
        if (!(entity instanceof GolemEntity golem)) {
            stack.m_41749_("Golem");
            return InteractionResult.FAIL;
        }
        golem.state().home(context.m_8083_(), context.m_43719_());
        return InteractionResult.CONSUME;
    }
}
