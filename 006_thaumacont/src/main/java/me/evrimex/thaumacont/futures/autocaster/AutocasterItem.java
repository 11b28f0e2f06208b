/*
 * Places an autocaster turret entity when the item is used on a block face. The target is the
 * block next to the clicked face, and placement fails unless every check on the player, the world
 * and the supporting block passes and an inset box at the target holds no collisions or entities.
 * Only when f_46443_ is false does the code spawn the entity, give it the clicked face, the user's
 * UUID and any custom stack name, play a sound, and take one item unless the f_35937_ flag is set.
 * Both sides then return the result built from f_46443_.
 */
package me.evrimex.thaumacont.futures.autocaster;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AutocasterItem extends Item {
    public AutocasterItem() { super(new Properties().m_41487_(16).m_41497_(Rarity.RARE)); }

    @Override public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        Level level = context.m_43725_();
        BlockPos support = context.m_8083_();
        Direction face = context.m_43719_();
        // The turret goes into the block beside the clicked face, and the clicked block stays its
        // support; for example, clicking the top of (10, 63, -3) targets (10, 64, -3).
        BlockPos pos = support.m_121945_(face);
        if (player == null || !level.m_46805_(pos)
            || !level.m_6857_().m_61937_(pos)
            || !level.m_7966_(player, pos)
            || !player.m_36204_(pos, face, context.m_43722_())
            || !level.m_8055_(support).m_60783_(level, support, face))
            return InteractionResult.FAIL;
        // The box is inset 0.05 from each horizontal edge and is 0.9 tall; for pos (10, 64, -3) it
        // spans x 10.05–10.95, y 64–64.9 and z -2.95–-2.05.
        AABB bounds = new AABB(pos.m_123341_() + .05D, pos.m_123342_(), pos.m_123343_() + .05D,
            pos.m_123341_() + .95D, pos.m_123342_() + .9D, pos.m_123343_() + .95D);
        if (!level.m_45772_(bounds) || !level.m_45933_(null, bounds).isEmpty())
            return InteractionResult.FAIL;
        if (!level.f_46443_) {
            AutocasterEntity turret = (AutocasterEntity) ((EntityType<?>) Autocasters.ENTITY.get()).m_20615_(level);
            // If the factory returns null, placement stops before the stack is changed.
            if (turret == null) return InteractionResult.FAIL;
            // The turret is centred on the block horizontally and sits on its floor; the angle
            // passed is the player's m_146908_ value plus 180.
            turret.m_7678_(pos.m_123341_() + .5D, pos.m_123342_(), pos.m_123343_() + .5D,
                player.m_146908_() + 180F, 0F);
            turret.setFacing(face);
            turret.setOwnerUUID(player.m_20148_());
            if (context.m_43722_().m_41788_())
                turret.m_6593_(context.m_43722_().m_41786_());
            // If the world rejects the entity, the stack is not shrunk, because the shrink only
            // runs after a successful add.
            if (!level.m_7967_(turret)) return InteractionResult.FAIL;
            if (!player.m_150110_().f_35937_)
                context.m_43722_().m_41774_(1);
            turret.m_5496_(SoundEvents.f_12009_, 1F, 1F);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Adds one fixed translatable line, whatever the stack or flags.
     */
    @Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flags) {
        lines.add(Component.m_237115_("thaumicfutures.autocaster.tooltip"));
    }
}
