/*
 * Golem core item that stores a task identifier and otherwise reuses GolemComponentItem with kind
 * CORE and the value 100. Every instance shows the same translated name, and the tooltip line is
 * chosen by comparing the stored task with GadGolems.BREAK.
 */
package me.evrimex.thaumacont.gadomancy.item;

import java.util.List;

import me.evrimex.thaumacont.base.content.GolemComponentItem;
import me.evrimex.thaumacont.gadomancy.golem.GadGolems;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class AdditionalGolemCoreItem extends GolemComponentItem
{
    public final ResourceLocation task;

    public AdditionalGolemCoreItem(ResourceLocation task) {
        super(new Properties().m_41497_(Rarity.UNCOMMON), Kind.CORE, 100);
        this.task = task;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_("item.ItemGolemCore.name");
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand usedHand) {
        // Always returns PASS, so applying this item to a living entity through m_6880_ takes no
        // action.
        return InteractionResult.PASS;
    }

    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> tip, TooltipFlag flags) {
        // Any task other than GadGolems.BREAK, not only a bodyguard one, gets the bodyguard
        // tooltip key.
        tip.add(Component.m_237115_(task.equals(GadGolems.BREAK) ? "thaumacont_gadomancy.golem.breakcore" : "thaumacont_gadomancy.golem.bodyguardcore"));
    }
}
