// Stand-in for Minecraft's EnchantmentTableBlock: only the bookshelf offsets around the table; called members only.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;

public class EnchantmentTableBlock extends Block {
    /** The places two blocks out around the table, one and two high, where bookshelves count. */
    public static final List<BlockPos> f_207902_ = shelfOffsets();

    private static List<BlockPos> shelfOffsets() {
        List<BlockPos> out = new ArrayList<>();
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(-2, 0, -2), new BlockPos(2, 1, 2)))
            if (Math.abs(p.m_123341_()) == 2 || Math.abs(p.m_123343_()) == 2) out.add(p);
        return List.copyOf(out);
    }
    public EnchantmentTableBlock(Properties properties) { super(properties); }
}
