/*
 * The sinister and primal compasses. Used in the Outer Lands, a compass searches the maze plans
 * for the nearest obelisk: the sinister compass for one that is not yet conquered, the primal
 * compass for one that is (ObeliskClaims). The found obelisk's center is stored on the stack and
 * target hands it to the compass needle; nothing found clears the stored target.
 */
package me.evrimex.thaumacont.omniverse.content;

import me.evrimex.thaumacont.base.content.EldritchMazeSavedData;
import me.evrimex.thaumacont.base.content.TCEldritch;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ObeliskCompassItem extends Item
{
    private final boolean primal;

    public ObeliskCompassItem(boolean primal)
    {
        super(new Item.Properties().m_41487_(1));
        this.primal = primal;
    }

    /** The stored obelisk center in the Outer Lands, or null while the compass has none. */
    public static GlobalPos target(ItemStack stack)
    {
        if (!stack.m_41782_() || !stack.m_41783_().m_128441_("Obelisk")) return null;
        return GlobalPos.m_122643_(TCEldritch.OUTER_LANDS, BlockPos.m_122022_(stack.m_41783_().m_128454_("Obelisk")));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
    {
        ItemStack stack = player.m_21120_(hand);
        if (level instanceof ServerLevel server && EldritchMazeSavedData.isMazeDimension(server.m_46472_()))
        {
            ObeliskClaims claims = ObeliskClaims.get(server.m_7654_());
            BlockPos best = null;
            double distance = Double.MAX_VALUE;
            for (EldritchMazeSavedData.Plan plan : EldritchMazeSavedData.get(server).plans())
            {
                if (claims.conquered(plan.centerX(), plan.centerZ()) != primal) continue;
                BlockPos center = new BlockPos(plan.centerX() * 16 + 8, player.m_20183_().m_123342_(), plan.centerZ() * 16 + 8);
                double d = center.m_123331_(player.m_20183_());
                if (d < distance) { distance = d; best = center; }
            }
            if (best == null)
            {
                stack.m_41749_("Obelisk");
                player.m_5661_(Component.m_237115_("item.thaumacont_omniverse.compass.none"), true);
            }
            else stack.m_41784_().m_128356_("Obelisk", best.m_121878_());
        }
        return InteractionResultHolder.m_19090_(stack);
    }
}
