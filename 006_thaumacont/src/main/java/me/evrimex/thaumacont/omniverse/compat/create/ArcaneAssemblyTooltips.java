/*
 * What an essentia infusion step of an arcane sequenced assembly says in recipe viewers: its
 * number, its research, instability, components and essentia. register also names, on a partly
 * assembled item, the item it started from.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;

import me.evrimex.thaumacont.base.api.aspects.AspectViews;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.IEventBus;

public final class ArcaneAssemblyTooltips
{
    private ArcaneAssemblyTooltips() {}

    /**
     * Builds the lines for one infusion step in a fixed order: step number, research (only if
     * non-empty), instability, one line per component, then one line per aspect with its amount. A
     * component shows only the name of its first matching stack, and a component with no matching
     * stacks adds no line. For example, a step with two components and three aspects gives 1 + 1 +
     * 1 + 2 + 3 = 8 lines with research, or 7 without.
     */
    public static List<Component> lines(ArcaneProcessingRecipe step, int index)
    {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237110_("omniverse.assembly.step", index));
        if (!step.research().isEmpty()) lines.add(Component.m_237110_("omniverse.assembly.research", step.research()));
        lines.add(Component.m_237110_("omniverse.assembly.instability", step.instability()));
        step.components().forEach(component -> {
            ItemStack[] items = component.m_43908_();
            if (items.length > 0) lines.add(items[0].m_41786_());
        });
        step.aspects().view().forEach((aspect, amount) -> lines.add(Component.m_237113_(AspectViews.display(aspect).displayName() + " " + amount)));
        return lines;
    }

    /**
     * The listener goes on Forge's game event bus. For a partly assembled item whose tag holds an
     * OmniverseAssemblyInput compound, it appends the name of the stack saved there. Items without
     * that tag get no extra line.
     */
    public static void register(IEventBus bus)
    {
        MinecraftForge.EVENT_BUS.addListener((ItemTooltipEvent event) -> {
            ItemStack stack = event.getItemStack();
            if (stack.m_41720_() instanceof SequencedAssemblyItem && stack.m_41782_() && stack.m_41783_().m_128441_("OmniverseAssemblyInput"))
                event.getToolTip().add(ItemStack.m_41712_(stack.m_41783_().m_128469_("OmniverseAssemblyInput")).m_41786_());
        });
    }
}
