/*
 * A scribing item whose use on a research table joins two adjacent single tables into a
 * MASTER/EXTENSION pair. Each part is set to face the other, and a copy of the used stack goes
 * into the master's research table slot 0. The static helpers also count TaintBottleItem as
 * acceptable, though it has no ink.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.IScribeTools;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ScribingToolsItem extends Item implements IScribeTools {
    public ScribingToolsItem() {
        super(new Properties().m_41503_(100));
    }

    public static boolean accepts(ItemStack stack) {
        // TaintBottleItem is accepted here even though ink() returns 0 for it, since it does not
        // implement IScribeTools.
        return stack.m_41720_() instanceof IScribeTools || stack.m_41720_() instanceof TaintBottleItem;
    }

    public static int ink(ItemStack stack) {
        return stack.m_41720_() instanceof IScribeTools tool ? tool.getInk(stack) : 0;
    }

    @Override
    public InteractionResult onItemUseFirst(ItemStack stack, UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        Player player = context.m_43723_();
        // Passes unless a player exists and the clicked block is the table.
        if (player == null || !state.m_60713_(TCTables.TABLE.get())) return InteractionResult.PASS;
        // Already joined masters and extensions are passed on.
        if (state.m_61143_(TableBlock.PART) == TableBlock.Part.MASTER
                || state.m_61143_(TableBlock.PART) == TableBlock.Part.EXTENSION) return InteractionResult.PASS;
        // The first direction in SEARCH_ORDER that has a SINGLE table wins; positions failing
        // m_46805_ are skipped.
        for (Direction direction : TableBlock.SEARCH_ORDER) {
            BlockPos other = pos.m_121945_(direction);
            if (!level.m_46805_(other)) continue;
            BlockState second = level.m_8055_(other);
            if (!second.m_60713_(TCTables.TABLE.get()) || second.m_61143_(TableBlock.PART) != TableBlock.Part.SINGLE) continue;
            // Both blocks must pass m_36204_ for the clicked face, otherwise FAIL is returned
            // before anything changes.
            if (!player.m_36204_(pos, context.m_43719_(), stack)
                    || !player.m_36204_(other, context.m_43719_(), stack)) return InteractionResult.FAIL;
            // With f_46443_ set, SUCCESS is returned without changing any block.
            if (level.f_46443_) return InteractionResult.SUCCESS;
            // The clicked table becomes MASTER facing the neighbour, and the neighbour becomes
            // EXTENSION facing back the opposite way.
            level.m_7731_(pos, state.m_61124_(TableBlock.PART, TableBlock.Part.MASTER)
                    .m_61124_(TableBlock.FACING, direction), 2);
            level.m_7731_(other, second.m_61124_(TableBlock.PART, TableBlock.Part.EXTENSION)
                    .m_61124_(TableBlock.FACING, direction.m_122424_()), 2);
            if (level.m_7702_(pos) instanceof ResearchTableBlockEntity table) {
                // The copy is taken before the shrink, so the table gets the stack as it was and
                // the player loses one unless f_35937_ is set.
                table.items.setStackInSlot(0, stack.m_41777_());
                if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            }
            return InteractionResult.CONSUME;
        }
        return InteractionResult.PASS;
    }
}
