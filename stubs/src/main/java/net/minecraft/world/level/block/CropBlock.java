// Stand-in for Minecraft's CropBlock: a crop that grows through eight ages; called members only.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends Block {
    public static final IntegerProperty f_52244_ = IntegerProperty.m_61631_("age", 0, 7);
    public CropBlock(Properties properties) { super(properties); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52244_); }
    public int m_7419_() { return 7; }
    /** getAgeProperty */
    protected IntegerProperty m_7959_() { return f_52244_; }
    /** getAge */
    public int m_52305_(BlockState state) { return state.m_61143_(m_7959_()); }
    /** getStateForAge */
    public BlockState m_52289_(int age) { return m_49966_().m_61124_(f_52244_, Math.max(0, Math.min(m_7419_(), age))); }
    /**
     * Reads the age field directly, while Minecraft goes through the age getter, so an overridden
     * age property is ignored here.
     */
    public boolean m_52307_(BlockState state) { return state.m_61143_(f_52244_) >= m_7419_(); }
}
