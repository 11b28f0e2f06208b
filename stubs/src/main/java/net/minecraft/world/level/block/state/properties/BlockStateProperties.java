// Stand-in for Minecraft's BlockStateProperties: the shared block-state properties; called members only.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class BlockStateProperties {
    public static final DirectionProperty f_61372_ = DirectionProperty.m_156003_("facing", Direction.values());
    public static final DirectionProperty f_61374_ = DirectionProperty.m_156000_("facing", Direction.Plane.HORIZONTAL);
    public static final BooleanProperty f_61448_ = BooleanProperty.m_61465_("powered"), f_61443_ = BooleanProperty.m_61465_("lit"),
            f_61362_ = BooleanProperty.m_61465_("waterlogged"), f_61446_ = BooleanProperty.m_61465_("open");
    public static final EnumProperty<Half> f_61402_ = EnumProperty.m_61587_("half", Half.class);
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = EnumProperty.m_61587_("half", DoubleBlockHalf.class);
    public static final EnumProperty<net.minecraft.core.FrontAndTop> f_61375_ = EnumProperty.m_61587_("orientation", net.minecraft.core.FrontAndTop.class);
}
