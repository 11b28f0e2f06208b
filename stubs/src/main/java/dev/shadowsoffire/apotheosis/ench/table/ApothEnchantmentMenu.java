// Stand-in for Apotheosis's ApothEnchantmentMenu: its enchanting table reads power from the shelves around it; called members only.
package dev.shadowsoffire.apotheosis.ench.table;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EnchantmentTableBlock;

public class ApothEnchantmentMenu {
    /** What the shelves give: enchanting power, quanta, arcana, rectification and clues. */
    public record TableStats(float eterna, float quanta, float arcana, float rectification, int clues, boolean treasure) {}

    /** A shelf counts when the block between it and the table is air. */
    public static boolean canReadStatsFrom(Level level, BlockPos table, BlockPos offset) {
        return level.m_46859_(table.m_7918_(offset.m_123341_() / 2, offset.m_123342_(), offset.m_123343_() / 2));
    }

    /** getEnchantmentList: the enchantments a slot offers at this level, rolled by the table's helper. */
    protected java.util.List<net.minecraft.world.item.enchantment.EnchantmentInstance> m_39471_(net.minecraft.world.item.ItemStack stack, int slot, int level) {
        return RealEnchantmentHelper.selectEnchantment(net.minecraft.util.RandomSource.m_216327_(), stack, level, 15, 0, 0, false, java.util.Set.of());
    }

    /** One point of power per readable bookshelf, at least the given base. */
    public static TableStats gatherStats(Level level, BlockPos pos, int base) {
        float eterna = base;
        for (BlockPos offset : EnchantmentTableBlock.f_207902_)
            if (canReadStatsFrom(level, pos, offset) && level.m_8055_(pos.m_121955_(offset)).m_204336_(BlockTags.create(new ResourceLocation("forge", "bookshelves")))) eterna++;
        return new TableStats(eterna, 15, 0, 0, 1, false);
    }
}
