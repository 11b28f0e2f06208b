/*
 * The shard focus's projectile: the tainted add-on's homing shard, aimed at the target the caster
 * points at and launched from the caster's eyes, with the wand's potency as its strength.
 */
package me.evrimex.thaumacont.futures.foci;

import me.evrimex.thaumacont.tainted.HomingShardProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class HomingShardEntity extends HomingShardProjectile {
    public HomingShardEntity(EntityType<? extends HomingShardEntity> type, Level level) {
        super(type, level);
    }

    public HomingShardEntity(Level level, Player owner, LivingEntity target, float strength, boolean persistent) {
        this(FutureFoci.SHARD.get(), level);
        m_5602_(owner);
        m_146884_(owner.m_146892_().m_82549_(owner.m_20154_().m_82490_(0.5)));
        m_20256_(owner.m_20154_().m_82490_(0.5));
        this.strength = strength;
        this.persistent = persistent;
        this.target = target.m_20148_();
        this.targetType = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
    }
}
