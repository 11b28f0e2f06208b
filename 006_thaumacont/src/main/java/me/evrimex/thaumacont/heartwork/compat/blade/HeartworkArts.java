/*
 * The Heartwork slash arts and the combo steps they play: sanhua leaves a wide cut before the
 * wielder, blistering swords looses three summoned swords, drive looses one drive, and spear
 * starts an eight-tick rush, which spearTick carries on: each tick the wielder lunges along
 * their look and strikes what stands within reach ahead.
 */
package me.evrimex.thaumacont.heartwork.compat.blade;


import mods.flammpfeil.slashblade.registry.combo.ComboState;
import mods.flammpfeil.slashblade.slasharts.SlashArts;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class HeartworkArts {
    /** Damage of one spear-rush strike. */
    public static final float SPEAR_DAMAGE = 4.0F;

    private HeartworkArts() {
    }

    public static void register() {
        art("sanhua", user -> loose(user, BladeCompat.CUT.get(), 0.0));
        art("blistering_swords", user -> {
            for (int i = 0; i < 3; i++) loose(user, BladeCompat.SWORDS.get(), 1.5 + i * 0.25);
        });
        art("drive", user -> loose(user, BladeCompat.DRIVE.get(), 1.0));
        art("spear", user -> BladeCompat.startSpearRush(user, 8));
    }

    private static void art(String name, java.util.function.Consumer<LivingEntity> action) {
        BladeCompat.COMBOS.register(name, () -> new ComboState(action));
        BladeCompat.ARTS.register(name, () -> new SlashArts(user -> BladeCompat.id(name)));
    }

    /** Puts a drive of the given type two blocks before the wielder, flying along their look at the given speed. */
    private static <T extends HeartworkDriveEntity> void loose(LivingEntity user, EntityType<T> type, double speed) {
        Level level = user.m_9236_();
        T drive = type.m_20615_(level);
        Vec3 look = user.m_20154_();
        drive.m_5602_(user);
        drive.m_146884_(user.m_20182_().m_82520_(0, user.m_20192_() * 0.5, 0).m_82549_(look.m_82490_(2.0)));
        drive.m_20256_(look.m_82490_(speed));
        level.m_7967_(drive);
    }

    /** One tick of a spear rush; tick counts from 0 to 7. */
    public static void spearTick(LivingEntity user, int tick) {
        Vec3 look = user.m_20154_();
        user.m_20256_(new Vec3(look.f_82479_, 0, look.f_82481_).m_82490_(0.8));
        for (LivingEntity target : user.m_9236_().m_6443_(LivingEntity.class, user.m_20191_().m_82383_(look.m_82490_(1.5)).m_82400_(0.5), other -> other != user && other.m_6084_()))
            target.m_6469_(user.m_269291_().m_269333_(user), SPEAR_DAMAGE);
    }
}
