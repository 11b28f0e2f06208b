/*
 * The knowledge book's store: every 200 ticks it gathers one point of a random primal aspect for
 * each four bookshelves within two blocks, up to 32 points in all. Opening the book hands the
 * points to the player's research pools, each point flying to the player as a held research mote.
 */
package me.evrimex.thaumacont.gadomancy.knowledge;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class KnowledgeBookEntity extends BlockEntity {
    public static final int CAPACITY = 32;
    private AspectAmounts stored = new AspectAmounts();

    public KnowledgeBookEntity(BlockPos pos, BlockState state) { super(Gadomancy.KNOWLEDGE_BOOK_BE.get(), pos, state); }

    public AspectAmounts stored() { return stored.copy(); }

    public void tick() {
        if (f_58857_.m_46467_() % 200 != 0) return;
        int shelves = 0;
        for (BlockPos pos : BlockPos.m_121940_(f_58858_.m_7918_(-2, -1, -2), f_58858_.m_7918_(2, 1, 2))) {
            if (f_58857_.m_8055_(pos).m_60713_(Blocks.f_50078_)) shelves++;
        }
        var primals = TCAspects.catalog().primals();
        for (int i = 0; i < shelves / 4 && stored.total() < CAPACITY; i++) stored.add(primals.get(f_58857_.f_46441_.m_188503_(primals.size())), 1);
        if (shelves >= 4) m_6596_();
    }

    /** Gives all gathered points to the player. */
    public void give(ServerPlayer player) {
        if (stored.isEmpty()) return;
        AspectAmounts given = stored;
        stored = new AspectAmounts();
        KnowledgeSavedData.get(player.f_8924_).update(player, f_58857_.f_46441_::m_188503_, knowledge -> {
            for (var aspect : given.aspects()) knowledge.changePool(aspect, given.amount(aspect));
            return null;
        });
        for (int i = 0; i < Math.min(8, given.total()); i++) {
            HeldResearchEntity mote = Gadomancy.HELD_RESEARCH.get().m_20615_(f_58857_);
            if (mote == null) break;
            mote.follow(f_58858_, player);
            f_58857_.m_7967_(mote);
        }
        m_6596_();
    }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); stored = AspectNbt.read(tag, TCAspects.catalog()).amounts(); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); AspectNbt.write(tag, stored); }
}
