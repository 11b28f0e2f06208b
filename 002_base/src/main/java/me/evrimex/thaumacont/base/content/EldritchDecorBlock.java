/*
 * The worked stones of eldritch architecture (glowing, glyphed, carved). Each face knows whether
 * the same kind of stone lies beyond it, so the carving runs on across joined stones.
 */
package me.evrimex.thaumacont.base.content;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * A stone block with six boolean flags, one per direction, each true when the block on that side
 * is this same block. Placement computes all six from the world, and each neighbour change
 * rewrites only the flag on that side. This keeps the flags in step with the surroundings for the
 * joined carving.
 */
public class EldritchDecorBlock extends Block {
    public enum Kind { GLOWING, GLYPHED, CARVED }
    /**
     * One property per direction, named after it. The map is static, so every kind shares the same
     * property set.
     */
    private static final Map<Direction, BooleanProperty> FACES = new EnumMap<>(Direction.class);
    static { for (Direction d : Direction.values()) FACES.put(d, BooleanProperty.m_61465_(d.m_122433_())); }
    private final Kind kind;

    public EldritchDecorBlock(Kind kind) {
        // Unbreakable; only the GLOWING kind emits light (12).
        super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_60918_(SoundType.f_56742_).m_60953_(state -> kind == Kind.GLOWING ? 12 : 0));
        this.kind = kind;
        BlockState state = m_49966_();
        // The default state has every face unjoined, so a state made without a level starts
        // isolated.
        for (BooleanProperty face : FACES.values()) state = state.m_61124_(face, false);
        m_49959_(state);
    }
    public Kind kind() { return kind; }
    public static BooleanProperty property(Direction face) { return FACES.get(face); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { for (BooleanProperty face : FACES.values()) builder.m_61104_(face); }
    private BlockState joined(LevelAccessor level, BlockPos pos) {
        BlockState state = m_49966_();
        // is(this) matches this exact block object, so a GLYPHED stone never joins a CARVED one.
        // Example: with the same block above and below, up and down are true and the other four
        // false.
        for (Direction d : Direction.values()) state = state.m_61124_(FACES.get(d), level.m_8055_(pos.m_121945_(d)).m_60713_(this));
        return state;
    }
    @Override public BlockState m_5573_(BlockPlaceContext context) { return joined(context.m_43725_(), context.m_8083_()); }
    /**
     * Only the changed side is rewritten. The neighbour gets the mirror update from its own call,
     * so both faces of a joint turn true together.
     */
    @Override public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) { return state.m_61124_(FACES.get(direction), neighbour.m_60713_(this)); }
}
