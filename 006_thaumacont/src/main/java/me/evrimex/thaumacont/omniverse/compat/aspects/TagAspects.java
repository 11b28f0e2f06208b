/*
 * Aspects of another mod's items read from their item tags: the first matching row of a table
 * (tag and aspect amounts) gives the stack its aspects. Shared by the GregTech, Tinkers and
 * AllTheModium providers.
 */
package me.evrimex.thaumacont.omniverse.compat.aspects;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.api.aspects.ItemAspectProviders;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;

final class TagAspects
{
    private TagAspects() {}

    /** Registers a provider for the stacks that accept, answering from the first matching tag row. */
    static void register(String id, Predicate<ItemStack> accepts, Map<String, Map<String, Integer>> rows)
    {
        ItemAspectProviders.register(id, 50, query -> {
            ItemStack stack = query.stack();
            if (!accepts.test(stack)) return ItemAspectProviders.Resolution.pass();
            for (Map.Entry<String, Map<String, Integer>> row : rows.entrySet())
            {
                if (!stack.m_204117_(ItemTags.create(new ResourceLocation(row.getKey())))) continue;
                AspectAmounts aspects = new AspectAmounts();
                row.getValue().forEach((aspect, amount) -> aspects.add(query.access().catalog().require(aspect), amount));
                return ItemAspectProviders.Resolution.handled(Optional.of(aspects));
            }
            return ItemAspectProviders.Resolution.pass();
        });
    }
}
