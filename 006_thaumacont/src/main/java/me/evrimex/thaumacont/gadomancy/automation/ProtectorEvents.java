/*
 * Where block protectors keep the world safe. A protector with a range registers here; a position
 * is protected when it lies within the range of a registered protector of the same level that is
 * still in place. Within it mobs may not grief, endermen may not teleport, creepers do not swell
 * and explosions break no blocks.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

@Mod.EventBusSubscriber(modid = Gadomancy.MOD_ID)
public final class ProtectorEvents {
    private static final Set<BlockProtectorEntity> PROTECTORS = ConcurrentHashMap.newKeySet();

    public static void register(BlockProtectorEntity protector) { PROTECTORS.add(protector); }
    public static void unregister(BlockProtectorEntity protector) { PROTECTORS.remove(protector); }

    public static boolean protectedAt(Level level, Vec3 position) {
        PROTECTORS.removeIf(p -> p.m_58901_() || p.m_58904_() == null || p.m_58904_().m_7702_(p.m_58899_()) != p);
        for (BlockProtectorEntity protector : PROTECTORS) {
            if (protector.m_58904_() != level || protector.range() <= 0) continue;
            Vec3 center = protector.m_58899_().m_252807_();
            double reach = protector.range() + 0.5;
            if (Math.abs(position.f_82479_ - center.f_82479_) <= reach && Math.abs(position.f_82480_ - center.f_82480_) <= reach
                    && Math.abs(position.f_82481_ - center.f_82481_) <= reach) return true;
        }
        return false;
    }

    /** Puts a creeper's swelling back to nothing. */
    public static void resetFuse(Creeper creeper) {
        try {
            ObfuscationReflectionHelper.findField(Creeper.class, "f_32270_").setInt(creeper, 0);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SubscribeEvent
    public static void griefing(EntityMobGriefingEvent event) {
        if (protectedAt(event.getEntity().m_9236_(), event.getEntity().m_20182_())) event.setResult(Event.Result.DENY);
    }

    @SubscribeEvent
    public static void teleport(EntityTeleportEvent.EnderEntity event) {
        if (protectedAt(event.getEntity().m_9236_(), event.getEntity().m_20182_())) event.setCanceled(true);
    }

    @SubscribeEvent
    public static void swell(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof Creeper creeper && !creeper.m_9236_().f_46443_ && protectedAt(creeper.m_9236_(), creeper.m_20182_())) resetFuse(creeper);
    }

    @SubscribeEvent
    public static void explosion(ExplosionEvent.Detonate event) {
        event.getAffectedBlocks().removeIf(pos -> protectedAt(event.getLevel(), pos.m_252807_()));
    }

    private ProtectorEvents() {
    }
}
