/*
 * What the mod's simple foci share: paying a cast's vis from the wand, and sending a shot from the
 * caster along the caster's look.
 */
package me.evrimex.thaumacont.emt.focus;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

final class EmtFoci {
    /** Pays the attached focus's cost from the wand; false when it falls short. */
    static boolean pay(ItemStack wand, Player player) {
        ItemStack focus = WandFocusItem.attached(wand);
        return wand.m_41720_() instanceof CastingWandItem casting && focus.m_41720_() instanceof WandFocusItem item
                && casting.consumeForPlayer(wand, player, item.costs(focus), false, false, true);
    }

    static void shoot(Player player, Projectile shot, float speed) {
        shot.m_37251_(player, player.m_146909_(), player.m_146908_(), 0F, speed, 0F);
        player.m_9236_().m_7967_(shot);
    }

    private EmtFoci() {}
}
