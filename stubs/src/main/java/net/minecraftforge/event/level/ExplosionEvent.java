// Stand-in for Forge's ExplosionEvent: posted as an explosion goes off; Detonate's lists of blocks and entities may be changed by listeners.
package net.minecraftforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class ExplosionEvent extends Event {
    private final Level level;
    private final Explosion explosion;

    public ExplosionEvent(Level level, Explosion explosion) { this.level = level; this.explosion = explosion; }
    public Level getLevel() { return level; }
    public Explosion getExplosion() { return explosion; }

    public static class Detonate extends ExplosionEvent {
        private final List<BlockPos> blocks;
        private final List<Entity> entities;

        public Detonate(Level level, Explosion explosion, List<BlockPos> blocks, List<Entity> entities) { super(level, explosion); this.blocks = blocks; this.entities = entities; }
        /**
         * Returns the list passed to the constructor; Forge instead returns the explosion's own
         * list of blocks to blow.
         */
        public List<BlockPos> getAffectedBlocks() { return blocks; }
        public List<Entity> getAffectedEntities() { return entities; }
    }
}
