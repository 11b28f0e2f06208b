/*
 * The item form of an essentia jar (or void jar). An empty jar and a filled jar are separate
 * items (form gives either); a filled jar keeps its essentia as stored aspects, one aspect at
 * most, up to its capacity. withContents gives the jar holding the given essentia. A void jar
 * destroys what it cannot hold.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class EssentiaJarItem extends BlockItem implements StoredAspectItem {
    private final boolean voidJar;

    public EssentiaJarItem(Block block, boolean voidJar) {
        super(block, new Item.Properties().m_41487_(64));
        this.voidJar = voidJar;
    }

    /** Essentia points a jar holds. */
    public int capacity() {
        return 64;
    }

    public boolean voidJar() {
        return voidJar;
    }

    /** The empty or the filled item of this kind of jar. */
    protected Item form(boolean filled) {
        if (voidJar) return filled ? TCItems.FILLED_VOID_JAR.get() : TCItems.VOID_JAR.get();
        return filled ? TCItems.FILLED_ESSENTIA_JAR.get() : TCItems.ESSENTIA_JAR.get();
    }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        return stack.m_41782_() && !storedAspects(stack).isEmpty() ? 1 : super.getMaxStackSize(stack);
    }

    /** One jar of this kind holding the essentia (empty amounts give an empty jar). */
    public ItemStack withContents(ItemStack jar, AspectAmounts contents) {
        ItemStack result = new ItemStack(form(!contents.isEmpty()));
        if (jar.m_41782_()) result.m_41751_(jar.m_41783_().m_6426_());
        if (contents.isEmpty()) result.m_41749_(me.evrimex.thaumacont.base.aspect.AspectNbt.DEFAULT_LABEL);
        else setStoredAspects(result, contents);
        return result;
    }
}
