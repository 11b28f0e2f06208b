/*
 * An item part-way through an arcane sequenced assembly has the aspects of the item it started
 * from (kept under "OmniverseAssemblyInput"), so scanning and aspect lookups see through it.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;

import me.evrimex.thaumacont.base.api.aspects.ItemAspectProviders;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;

import net.minecraft.world.item.ItemStack;

public final class SequenceAspects
{
    private SequenceAspects() {}

    public static void setup()
    {
        ItemAspectProviders.register("thaumacont_omniverse:sequenced_assembly", 40, query -> {
            ItemStack stack = query.stack();
            if (!(stack.m_41720_() instanceof SequencedAssemblyItem) || !stack.m_41782_() || !stack.m_41783_().m_128441_("OmniverseAssemblyInput"))
                return ItemAspectProviders.Resolution.pass();
            ItemStack original = ItemStack.m_41712_(stack.m_41783_().m_128469_("OmniverseAssemblyInput"));
            return ItemAspectProviders.Resolution.handled(ItemStackAspects.resolve(original, query.access(), query.scanning()));
        });
    }
}
