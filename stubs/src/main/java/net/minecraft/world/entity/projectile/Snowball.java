// Stand-in for Minecraft's Snowball: a thrown item that knocks back without damage, except 3 to blazes.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class Snowball extends ThrowableItemProjectile {
    public static final EntityType<Snowball> TYPE = EntityType.Builder.<Snowball>m_20704_(Snowball::new, net.minecraft.world.entity.MobCategory.MISC)
            .m_20699_(0.25F, 0.25F).m_20712_("minecraft:snowball");

    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }
    public Snowball(Level level, LivingEntity shooter) { super(TYPE, shooter, level); }

    @Override protected Item m_7881_() { return net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new net.minecraft.resources.ResourceLocation("snowball")); }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        var target = hit.m_82443_();
        target.m_6469_(m_269291_().m_269390_(this, m_19749_()), target instanceof net.minecraft.world.entity.monster.Blaze ? 3 : 0);
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        // Minecraft also broadcasts the snowball's impact particle event before discarding; this
        // stub only discards.
        if (!m_9236_().f_46443_) m_146870_();
    }
}
