// Stand-in for Ponder's InputElementBuilder: builds an on-screen input hint; called members only.
package net.createmod.ponder.api.element;

import net.minecraft.world.item.ItemStack;

public interface InputElementBuilder {
    InputElementBuilder rightClick();

    InputElementBuilder withItem(ItemStack stack);

    InputElementBuilder whileSneaking();
}
