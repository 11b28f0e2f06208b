// Stand-in for Tinkers' Construct's ToolStack: a modifiable tool's modifiers and slots kept in its stack tag; called members only.
package slimeknights.tconstruct.library.tools.nbt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import slimeknights.tconstruct.library.modifiers.ModifierId;

public class ToolStack implements IToolStackView {
    private final ItemStack stack;

    private ToolStack(ItemStack stack) { this.stack = stack; }

    public static ToolStack from(ItemStack stack) { return new ToolStack(stack); }

    private CompoundTag tag() { return stack.m_41784_(); }

    @Override public int getModifierLevel(ModifierId modifier) { return tag().m_128469_("modifiers").m_128451_(modifier.toString()); }

    public boolean isUnbreakable() { return tag().m_128471_("Unbreakable"); }

    public IModDataView getVolatileData() { CompoundTag slots = tag().m_128469_("slots"); return slots::m_128451_; }
}
