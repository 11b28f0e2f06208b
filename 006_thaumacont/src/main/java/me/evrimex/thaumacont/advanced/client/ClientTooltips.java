/*
 * Tooltip lines that only the client draws: a filled ethereal jar shows its aspect and how many
 * of its 256 points it holds.
 */
package me.evrimex.thaumacont.advanced.client;

import java.util.List;

import me.evrimex.thaumacont.advanced.EtherealJarBlock;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class ClientTooltips {
    private ClientTooltips() {}

    public static void appendJarTooltip(ItemStack stack, List<Component> lines) {
        if (!(stack.m_41720_() instanceof EtherealJarBlock.JarItem jar)) return;
        jar.storedAspects(stack).view().forEach((aspect, amount) -> lines.add(Component.m_237113_(aspect.displayName() + " " + amount + "/" + jar.capacity()).m_130940_(ChatFormatting.GRAY)));
    }
}
