/*
 * Where the sin shards come from, each chance a row of SinChances. In the Nether: a monster that
 * a player kills may drop wrath, taint, pride, sloth, greed or gluttony shards (looting raises
 * the odds); a monster that spawns naturally may be envious and carry an envy shard, which it
 * drops when a player kills it; and a monster struck with the riding crop may shake out a lust
 * shard. Lust follows the noLust switch and gluttony its off mode.
 */
package me.evrimex.thaumacont.forbidden;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

public final class ShardDrops {
    private static final String ENVY = "fmPendingEnvy";

    private ShardDrops() {
    }

    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(ShardDrops::spawned);
        MinecraftForge.EVENT_BUS.addListener(ShardDrops::joined);
        MinecraftForge.EVENT_BUS.addListener(ShardDrops::drops);
    }

    private static boolean netherMonster(LivingEntity entity) {
        return entity instanceof Enemy && entity.m_9236_().m_46472_() == Level.f_46429_;
    }

    private static void spawned(MobSpawnEvent.FinalizeSpawn event) {
        Mob mob = event.getEntity();
        if (event.getSpawnType() == MobSpawnType.NATURAL && netherMonster(mob) && SinChances.roll("envy", mob.m_217043_(), 0))
            mob.getPersistentData().m_128379_(ENVY, true);
    }

    /** An envious mob takes up its shard once it is in the level, after its own equipment. */
    private static void joined(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof Mob mob) || event.getLevel().f_46443_ || !mob.getPersistentData().m_128471_(ENVY)) return;
        mob.getPersistentData().m_128473_(ENVY);
        mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Content.item("envy_shard")));
        mob.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
    }

    private static void drops(LivingDropsEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().f_46443_ || !(event.getSource().m_7639_() instanceof Player)) return;
        if (victim.m_21205_().m_150930_(Content.item("envy_shard"))) {
            victim.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
            drop(event, "envy_shard");
        }
        if (!netherMonster(victim)) return;
        for (String sin : new String[]{"wrath", "taint", "pride", "sloth", "greed", "gluttony"}) {
            if (sin.equals("gluttony") && ForbiddenConfig.value(ForbiddenConfig.GLUTTONY) == 1) continue;
            if (SinChances.roll(sin, victim.m_217043_(), event.getLootingLevel())) drop(event, sin + "_shard");
        }
    }

    private static void drop(LivingDropsEvent event, String item) {
        LivingEntity victim = event.getEntity();
        ItemEntity drop = new ItemEntity(victim.m_9236_(), victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), new ItemStack(Content.item(item)));
        drop.m_32060_();
        event.getDrops().add(drop);
    }

    /** A riding crop's blow on a monster in the Nether. */
    static void crop(LivingEntity target, LivingEntity attacker) {
        if (target.m_9236_().f_46443_ || !(attacker instanceof Player) || !netherMonster(target) || ForbiddenConfig.value(ForbiddenConfig.NO_LUST)) return;
        if (SinChances.roll("lust", target.m_217043_(), 0)) target.m_19998_(Content.item("lust_shard"));
    }
}
