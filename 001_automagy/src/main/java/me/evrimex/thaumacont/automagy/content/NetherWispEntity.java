/*
 * The nether wisp: base's wisp, spawned by nether spire spawners and Nethermind wisp runes. Its
 * type is fire immune; scanning it adds the configured nether aspect (Automagy's scan handler).
 */
package me.evrimex.thaumacont.automagy.content;

import me.evrimex.thaumacont.base.content.WispEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public final class NetherWispEntity extends WispEntity {
    public NetherWispEntity(EntityType<? extends NetherWispEntity> type, Level level) {
        super(type, level);
    }
}
