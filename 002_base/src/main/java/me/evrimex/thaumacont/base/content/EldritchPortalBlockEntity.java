/*
 * The portal to the Outer Lands. It opens (opening counts up to 30) while a player is within
 * eight blocks and closes again when none is; a player who steps into the open portal travels.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class EldritchPortalBlockEntity extends BlockEntity {
    public static final int OPEN = 30;
    private int opening;

    public EldritchPortalBlockEntity(BlockPos pos, BlockState state) { super(TCEldritch.PORTAL_ENTITY.get(), pos, state); }

    public int opening() { return opening; }
    public boolean open() { return opening >= OPEN; }
    public void tick() {
        boolean near = f_58857_ != null && !f_58857_.m_45976_(Player.class, new AABB(f_58858_).m_82400_(8)).isEmpty();
        opening = near ? Math.min(OPEN, opening + 1) : Math.max(0, opening - 1);
    }
}
