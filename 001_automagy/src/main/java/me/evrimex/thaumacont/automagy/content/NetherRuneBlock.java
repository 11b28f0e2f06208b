/*
 * Defines a block that carries a nether rune definition and a boolean ACTIVE state, which code
 * outside the block reads and toggles through the NetherRune interface. The definition passed in
 * is kept only for its key. Each query resolves the current definition through NetherRuneData, and
 * setNetherRuneActive writes the changed state back to the level.
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.automagy.NetherRuneData;
import me.evrimex.thaumacont.automagy.api.NetherRune;
import me.evrimex.thaumacont.automagy.logic.NetherRuneCatalog;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public final class NetherRuneBlock extends Block implements NetherRune {
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");
    private final NetherRuneCatalog.Definition definition;

    public NetherRuneBlock(NetherRuneCatalog.Definition definition) {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2.5F, 2000).m_60918_(SoundType.f_56742_));
        this.definition = definition;
        // New blocks start with ACTIVE false; this default can only be set because m_7926_ adds
        // ACTIVE to the state definition.
        m_49959_(f_49792_.m_61090_().m_61124_(ACTIVE, false));
    }

    // looked up by key so reloaded rune data takes effect
    public NetherRuneCatalog.Definition definition() { return NetherRuneData.get(definition.key()); }

    @Override
    public NetherRuneCatalog.Definition netherRune(BlockState state) { return definition(); }

    @Override
    public void setNetherRuneActive(Level level, BlockPos pos, BlockState state, boolean active) {
        // Builds the new state from the state passed in rather than reading the level, so callers
        // must pass the current state at pos.
        level.m_46597_(pos, state.m_61124_(ACTIVE, active));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ACTIVE);
    }

    @Override
    public boolean isFireSource(BlockState state, LevelReader level, BlockPos pos, Direction side) { return true; }
}
