/*
 * Crimson praetor, the cultist boss. It wears the leader's armour and blade, fights in melee, and
 * every 200 ticks while it has a target calls two cultists from the crimson ranks to its side
 * (at most eight around it). It never fights other cultists, like every cultist.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.server.level.ServerLevel;

/**
 * Boss cultist built on ThaumaContinuumBossEntity. It starts from the shared cultist attribute
 * values, sets its own goal list, wears the LEADER-style armour and the crimson sword, and never
 * targets a cultist. On the server it summons reinforcements. Every 200th count of f_19797_, while
 * it has a target and is not rising, it counts the cultists within 24 blocks and adds up to two
 * knights or clerics, stopping once that count reaches eight.
 */
public class CultistLeaderEntity extends ThaumaContinuumBossEntity {
    public CultistLeaderEntity(EntityType<? extends CultistLeaderEntity> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributes() {
        return CultistEntity.cultistAttributes().m_22268_(Attributes.f_22276_, 150.0).m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22284_, 8.0).m_22268_(Attributes.f_22278_, 0.5);
    }

    /**
     * The goal list is built without calling super, so nothing from the base class's goal setup is
     * kept.
     */
    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.1, false));
        f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.8));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this, CultistEntity.class));
        f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * This class is not a CultistEntity, so it needs its own copy of the rule against targeting
     * cultists.
     */
    @Override
    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof CultistEntity) && super.m_6779_(target);
    }

    @Override
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        // Only LEADER entries are equipped. The BOOTS entry has its own style, so this loop adds
        // nothing to the boots slot.
        for (CultistEquipment.Armor piece : CultistEquipment.Armor.values())
            if (piece.style == CultistEquipment.Style.LEADER)
                m_8061_(piece.slot.m_266308_(), new ItemStack(TCEldritch.armor(piece)));
        m_8061_(EquipmentSlot.MAINHAND, new ItemStack(TCEldritch.CRIMSON_SWORD.get()));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // All conditions must hold on the same tick. If there is no target when the 200 mark
        // comes, that mark is skipped until the next one.
        if (!(m_9236_() instanceof ServerLevel level) || m_5448_() == null || rising() || f_19797_ % 200 != 0) return;
        int nearby = level.m_45976_(CultistEntity.class, m_20191_().m_82400_(24.0)).size();
        if (nearby >= 8) return;
        // The count is taken once, before the loop. With 7 nearby, i=0 passes (7<8) and i=1 fails,
        // so one cultist comes. With 5 nearby, both come.
        for (int i = 0; i < 2 && nearby + i < 8; i++) {
            EntityType<? extends CultistEntity> type = f_19796_.m_188499_() ? TCEntities.CULTIST_KNIGHT.get() : TCEntities.CULTIST_CLERIC.get();
            CultistEntity cultist = type.m_20615_(level);
            // A failed creation is skipped without a retry, so fewer than two may arrive.
            if (cultist == null) continue;
            cultist.m_7678_(m_20185_() + f_19796_.m_188503_(5) - 2, m_20186_(), m_20189_() + f_19796_.m_188503_(5) - 2, f_19796_.m_188501_() * 360.0F, 0.0F);
            cultist.m_6518_(level, level.m_6436_(cultist.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            // Each summon is bound to the leader's position with radius 16 and takes the leader's
            // current target before it joins the level.
            cultist.m_21446_(m_20183_(), 16);
            cultist.m_6710_(m_5448_());
            level.m_7967_(cultist);
        }
    }
}
