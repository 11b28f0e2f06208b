/*
 * The shape of a vat: 36 parts in a 3 by 3 by 4 body, part p at x = p % 3, z = p / 3 % 3,
 * y = p / 9 from the lowest corner. Part 31 (top centre) is the controller and parts 13 and 22 are
 * the open chamber. form builds a vat under a modified matrix, check takes it apart when a part
 * is missing, and dismantle turns the other parts back into air and gives back the matrix and the
 * vat's contents.
 */
package me.evrimex.thaumacont.horizons.vat;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class VatStructure {
    public static final int CONTROLLER = 31;

    private VatStructure() {}

    static BlockPos offset(int part) {
        return new BlockPos(part % 3, part / 9, part / 3 % 3);
    }

    static boolean chamber(int part) {
        return part == 13 || part == 22;
    }

    /** The lowest corner of the vat that holds this part. */
    static BlockPos origin(BlockPos pos, int part) {
        BlockPos offset = offset(part);
        return pos.m_7918_(-offset.m_123341_(), -offset.m_123342_(), -offset.m_123343_());
    }

    /** The controller of the vat this part belongs to, or null. */
    public static VatEntity controller(Level level, BlockPos pos, BlockState state) {
        if (!state.m_60713_(Horizons.VAT.get())) return null;
        BlockPos controller = origin(pos, state.m_61143_(VatBlock.PART)).m_121955_(offset(CONTROLLER));
        return level.m_7702_(controller) instanceof VatEntity vat ? vat : null;
    }

    /** Builds a vat under the matrix at pos when the body is complete; false otherwise. */
    public static boolean form(Level level, BlockPos matrix) {
        BlockPos origin = origin(matrix, CONTROLLER);
        for (int part = 0; part < 36; part++) {
            if (part == CONTROLLER) continue;
            BlockState state = level.m_8055_(origin.m_121955_(offset(part)));
            if (chamber(part) != state.m_60795_()) return false;
        }
        for (int part = 0; part < 36; part++)
            level.m_7731_(origin.m_121955_(offset(part)), Horizons.VAT.get().m_49966_().m_61124_(VatBlock.PART, part), 3);
        return true;
    }

    /** Takes the vat apart when any of its parts is gone. */
    public static void check(VatEntity vat) {
        Level level = vat.m_58904_();
        BlockPos origin = origin(vat.m_58899_(), CONTROLLER);
        for (int part = 0; part < 36; part++) {
            BlockState state = level.m_8055_(origin.m_121955_(offset(part)));
            if (!state.m_60713_(Horizons.VAT.get()) || state.m_61143_(VatBlock.PART) != part) {
                dismantle(vat, origin.m_121955_(offset(part)));
                return;
            }
        }
    }

    /** Clears every other part, frees the subject and drops the matrix and the contents. */
    public static void dismantle(VatEntity vat, BlockPos broken) {
        if (vat.dismantling) return;
        vat.dismantling = true;
        Level level = vat.m_58904_();
        vat.release();
        BlockPos origin = origin(vat.m_58899_(), CONTROLLER);
        for (int part = 0; part < 36; part++) {
            BlockPos pos = origin.m_121955_(offset(part));
            if (!pos.equals(broken) && level.m_8055_(pos).m_60713_(Horizons.VAT.get()))
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
        BlockPos top = vat.m_58899_();
        Containers.m_19002_(level, top, vat.items);
        Containers.m_18992_(level, top.m_123341_(), top.m_123342_(), top.m_123343_(), new ItemStack(Horizons.VAT_MATRIX.get()));
    }
}
