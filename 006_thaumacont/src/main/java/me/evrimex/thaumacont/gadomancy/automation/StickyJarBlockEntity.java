/*
 * A jar set on any face: it connects to a tube only on the side opposite its support, draws
 * essentia from there every fifth tick, and keeps the item it came from, so that it breaks back
 * into that item (essentia or void jar) with its contents, label and sticky mark.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;
import me.evrimex.thaumacont.base.content.EssentiaJarItem;
import me.evrimex.thaumacont.base.content.StoredAspectItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class StickyJarBlockEntity extends EssentiaJarBlockEntity {
    protected Direction support = Direction.DOWN;
    protected ResourceLocation item = ForgeRegistries.ITEMS.getKey(TCItems.ESSENTIA_JAR.get());

    public StickyJarBlockEntity(BlockPos pos, BlockState state) { this(Gadomancy.STICKY_BE.get(), pos, state); }
    protected StickyJarBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public boolean sticky() { return true; }
    /** The side of the block that holds the jar. */
    public Direction support() { return support; }
    public void support(Direction side) { support = side; changed(); }

    @Override public boolean connectable(Direction side) { return side == support.m_122424_(); }
    @Override public boolean canInput(Direction side) { return connectable(side); }
    @Override public boolean canOutput(Direction side) { return connectable(side); }
    @Override public void tick() { if (f_58857_.m_46467_() % 5 == 0) pullFrom(support.m_122424_()); }

    /** Takes the contents, label and kind of jar from an item. */
    public void readItem(ItemStack stack) {
        item = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        var contents = stack.m_41720_() instanceof StoredAspectItem stored ? stored.storedAspects(stack) : null;
        amount = 0;
        aspect = null;
        if (contents != null && !contents.isEmpty()) { aspect = contents.aspects().get(0); amount = contents.amount(aspect); }
        filter = stack.m_41782_() ? TCAspects.catalog().find(stack.m_41783_().m_128461_("AspectFilter")).orElse(null) : null;
        changed();
    }

    /** The item the jar breaks into. */
    public ItemStack asItem() {
        Item base = ForgeRegistries.ITEMS.getValue(item);
        ItemStack stack = new ItemStack(base instanceof EssentiaJarItem ? base : TCItems.ESSENTIA_JAR.get());
        if (stack.m_41720_() instanceof EssentiaJarItem jar) stack = jar.withContents(stack, revealedAspects());
        if (filter != null) stack.m_41784_().m_128359_("AspectFilter", filter.tag());
        if (sticky()) stack.m_41784_().m_128379_("isStickyJar", true);
        return stack;
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        support = Direction.m_122376_(tag.m_128445_("Support"));
        if (tag.m_128441_("Item")) item = new ResourceLocation(tag.m_128461_("Item"));
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128344_("Support", (byte) support.m_122411_());
        tag.m_128359_("Item", item.toString());
    }
}
