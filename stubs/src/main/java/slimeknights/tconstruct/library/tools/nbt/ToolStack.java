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

    public IModDataView getVolatileData() { return new ToolDataNBT(tag()); }

    /** The modifiers on the tool with their levels. */
    public ModifierNBT getModifiers() { return this::getModifierLevel; }

    /** The tool's materials, one per part. */
    public java.util.List<net.minecraft.resources.ResourceLocation> getMaterials() {
        java.util.List<net.minecraft.resources.ResourceLocation> materials = new java.util.ArrayList<>();
        net.minecraft.nbt.ListTag list = tag().m_128437_("materials", 8);
        for (int i = 0; i < list.size(); i++) materials.add(net.minecraft.resources.ResourceLocation.parse(list.m_128778_(i)));
        return materials;
    }
}
