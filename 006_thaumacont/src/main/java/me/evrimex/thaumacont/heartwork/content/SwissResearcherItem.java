/*
 * A researcher-mode variant that also implements IScribeTools and forwards onItemUseFirst to the
 * item Heartwork.item returns for "thaumacontinuum:scribing_tools". Its mode matches none of the
 * parent's special cases, so it toggles only when m_6144_ is true.
 */
package me.evrimex.thaumacont.heartwork.content;

import me.evrimex.thaumacont.base.api.IScribeTools;
import me.evrimex.thaumacont.heartwork.Heartwork;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;

public class SwissResearcherItem extends SwissItem implements IScribeTools {
    public SwissResearcherItem(int durability) {
        super(durability, "researcher");
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        return Heartwork.item("thaumacontinuum:scribing_tools").onItemUseFirst(stack, context);
    }
}
