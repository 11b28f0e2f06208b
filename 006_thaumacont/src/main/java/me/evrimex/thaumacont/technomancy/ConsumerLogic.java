/*
 * The eldritch consumer eats the ground below it: every 20 ticks (10 when boosted) it pays energy
 * and breaks the next block of a square under it, 5 wide in mode 0 and 9 wide in mode 1, down to
 * 16 blocks, and keeps the block's aspects as essentia while it has room.
 */
package me.evrimex.thaumacont.technomancy;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class ConsumerLogic {
    public static void tick(MachineEntity te) {
        if (te.ticks % (te.boost ? 10L : 20L) != 0L || !te.runs() || te.amount() >= te.capacity()) return;
        int radius = te.mode == 0 ? 2 : 4, width = 2 * radius + 1, cells = width * width * 16;
        for (int tries = 0, cursor = te.state.m_128451_("cursor") % cells; tries < cells; tries++, cursor = (cursor + 1) % cells) {
            BlockPos pos = te.m_58899_().m_7918_(cursor % width - radius, -1 - cursor / (width * width), cursor / width % width - radius);
            BlockState state = te.server().m_8055_(pos);
            if (state.m_60795_() || state.m_60800_(te.server(), pos) < 0) continue;
            if (!te.pay(TechConfig.CONSUMER.get())) return;
            AspectAmounts parts = ItemStackAspects.resolve(new ItemStack(state.m_60734_())).orElseGet(AspectAmounts::new);
            te.server().m_7471_(pos, false);
            for (var aspect : parts.aspects()) te.insert(aspect, parts.amount(aspect), false);
            te.state.m_128405_("cursor", (cursor + 1) % cells);
            te.changed();
            return;
        }
    }

    private ConsumerLogic() {
    }
}
