/*
 * The remote jar in item form. Used on a placed remote jar it binds the two to one network: the
 * carried jar's network if it has one, else the placed jar's, else a new one. Used in the air while
 * sneaking it forgets its binding and contents. It stays the same item whether empty or filled.
 */
package me.evrimex.thaumacont.gadomancy.item;

import java.util.UUID;

import me.evrimex.thaumacont.base.content.EssentiaJarItem;
import me.evrimex.thaumacont.gadomancy.Gadomancy;
import me.evrimex.thaumacont.gadomancy.automation.RemoteJarEntity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class RemoteJarItem extends EssentiaJarItem {
    public RemoteJarItem() { super(Gadomancy.REMOTE_JAR.get(), false); }

    @Override protected Item form(boolean filled) { return this; }

    @Override public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        if (!(context.m_43725_().m_7702_(context.m_8083_()) instanceof RemoteJarEntity jar)) return InteractionResult.PASS;
        if (context.m_43725_().f_46443_) return InteractionResult.SUCCESS;
        UUID id = stack.m_41782_() && stack.m_41783_().m_128403_("networkId") ? stack.m_41783_().m_128342_("networkId")
                : jar.network() != null ? jar.network() : UUID.randomUUID();
        stack.m_41784_().m_128362_("networkId", id);
        jar.network(id);
        return InteractionResult.SUCCESS;
    }

    @Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_6144_() || !stack.m_41782_()) return InteractionResultHolder.m_19098_(stack);
        if (!level.f_46443_) stack.m_41751_(null);
        return InteractionResultHolder.m_19090_(stack);
    }
}
