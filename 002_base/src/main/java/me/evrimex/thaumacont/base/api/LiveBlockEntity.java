/*
 * Holds one static check that decides whether a block entity may still be acted on from the
 * server.
 */
package me.evrimex.thaumacont.base.api;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LiveBlockEntity {
    /**
     * True if the block entity is still present at its position in a loaded
     * server chunk and this runs on the server thread.
     */
    public static boolean server(BlockEntity entity) {
        // The pattern match rejects both a null level and a non-server level, and binds level.
        // m_46805_ is tested before m_7702_. The == comparison rejects a different entity that now
        // stands at the same position.
        return !entity.m_58901_()
               && entity.m_58904_() instanceof ServerLevel level
               && (
                level.m_7654_().m_18695_()
                && level.m_46805_(entity.m_58899_())
                && level.m_7702_(entity.m_58899_()) == entity
        );
    }
}
