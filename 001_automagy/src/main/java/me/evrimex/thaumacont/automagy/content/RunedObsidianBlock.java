/*
 * Obsidian carved with one of six runes (RUNE 0 to 5); the nether spire is built with it.
 */
package me.evrimex.thaumacont.automagy.content;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public final class RunedObsidianBlock extends Block {
    /**
     * Six values, 0 to 5, one for each rune.
     */
    public static final IntegerProperty RUNE = IntegerProperty.m_61631_("rune", 0, 5);

    public RunedObsidianBlock() {
        // Strength 50 and blast resistance 1200.
        super(BlockBehaviour.Properties.m_284310_().m_60913_(50F, 1200F));
        // A newly placed block shows rune 0 unless something sets another value.
        m_49959_(f_49792_.m_61090_().m_61124_(RUNE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(RUNE);
    }
}
