/*
 * Contract for a vis network participant: implementers give level, key, validity, range and
 * whether it is a source. The defaults make it a relay that connects to any endpoint, stops at
 * walls, drains nothing and ignores the network's callbacks.
 */
package me.evrimex.thaumacont.base.api.visnet;

import java.util.Objects;

import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface VisEndpoint {
    record Key(BlockPos position, ResourceLocation id) {
        public Key {
            // Stores position after m_7949_, so the key holds that value; a null position or id
            // throws NullPointerException.
            position = position.m_7949_();
            Objects.requireNonNull(id);
        }
    }

    Level level();
    Key key();
    boolean valid();
    int range();
    boolean source();

    default boolean relay() { return true; }
    default byte attunement() { return -1; }
    /**
     * The default point comes from Vec3.m_82512_ of the key's position.
     */
    default Vec3 point() { return Vec3.m_82512_(key().position()); }
    default boolean connectsTo(VisEndpoint other) { return true; }
    default boolean transmitsThroughWalls() { return false; }
    default int drain(Aspect aspect, int requested) { return 0; }

    default void consumed(Aspect aspect, int amount) {}

    default void consumerDrain(BlockPos consumer, Aspect aspect, int amount) {}
    default void parentChanged(VisEndpoint parent) {}
}
