// Stand-in for Minecraft's MultifaceBlock: a block that covers any of the six faces of its space, one boolean property per face; called members only.
package net.minecraft.world.level.block;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public abstract class MultifaceBlock extends Block {
    private static final Map<Direction, BooleanProperty> FACES = new EnumMap<>(Direction.class);
    static { for (Direction d : Direction.values()) FACES.put(d, BooleanProperty.m_61465_(d.m_122433_())); }

    protected MultifaceBlock(Properties properties) {
        super(properties);
        BlockState state = m_49966_();
        for (BooleanProperty face : FACES.values()) state = state.m_61124_(face, false);
        m_49959_(state);
    }
    public static BooleanProperty m_153933_(Direction face) { return FACES.get(face); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { for (BooleanProperty face : FACES.values()) builder.m_61104_(face); }
    /** getSpreader */
    public abstract MultifaceSpreader m_213612_();
}
