/*
 * The crafted golem. Its GolemState holds the configuration (material, cores, upgrades), its home
 * and its owner; the material sets its health, armour, speed and strength when the configuration
 * is (re)applied. refreshConfiguration rebuilds its goals from the configuration: every golem
 * opens doors, returns home when it strays, and looks around; its core adds its work (GolemWorkGoal for
 * harvest and gather, attacking within range of home for guard and butcher). A golem carries up to nine stacks
 * of cargo while it works, saved with it and dropped by dropCargo. A golem never despawns.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class GolemEntity extends PathfinderMob {
    private final GolemState state = new GolemState();
    /** What the golem carries while it works (fetched items, gathered drops). */
    private final net.minecraft.world.SimpleContainer cargo = new net.minecraft.world.SimpleContainer(9);

    public GolemEntity(EntityType<? extends GolemEntity> type, Level level) {
        super(type, level);
        m_21530_();
        refreshConfiguration();
    }

    public static AttributeSupplier.Builder attributes() {
        return PathfinderMob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22284_, 0.0).m_22268_(Attributes.f_22277_, 32.0);
    }

    public GolemState state() {
        return state;
    }

    public GolemConfiguration configuration() {
        return state.configuration();
    }

    public String ownerName() {
        return state.ownerName();
    }

    public net.minecraft.world.SimpleContainer cargo() {
        return cargo;
    }

    /** Drops everything the golem carries at its feet. */
    public void dropCargo() {
        for (int slot = 0; slot < cargo.m_6643_(); slot++) m_19983_(cargo.m_8016_(slot));
    }

    /** Goals come from the configuration, so they are set by refreshConfiguration once the state exists. */
    @Override
    protected void m_8099_() {
        if (state != null) refreshConfiguration();
    }

    /** Applies the current configuration: attributes from the material, then a fresh set of goals. */
    public void refreshConfiguration() {
        GolemMaterial material = configuration().material();
        setBase(Attributes.f_22276_, material.health());
        setBase(Attributes.f_22284_, material.armor());
        setBase(Attributes.f_22279_, material.speed());
        setBase(Attributes.f_22281_, material.damage());
        if (m_21223_() > m_21233_()) m_21153_(m_21233_());
        f_21345_.m_262460_(goal -> true);
        f_21346_.m_262460_(goal -> true);
        f_21345_.m_25352_(0, new FloatGoal(this));
        GolemCoreType core = configuration().core();
        if (core == GolemCoreType.HARVEST || core == GolemCoreType.GATHER) f_21345_.m_25352_(3, new GolemWorkGoal(this));
        if (core == GolemCoreType.GUARD || core == GolemCoreType.BUTCHER) {
            // Guards attack monsters, butchers grown animals, that stand within range of home.
            f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, true));
            f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, false, false, target -> GolemWorkRange.inRange(this, target.m_20183_())
                    && (core == GolemCoreType.GUARD ? target instanceof Monster : target instanceof Animal && !target.m_6162_())));
        }
        f_21345_.m_25352_(5, new GolemOpenDoorGoal(this));
        f_21345_.m_25352_(6, new GolemReturnHomeGoal(this));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 6.0F));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
    }

    private void setBase(net.minecraft.world.entity.ai.attributes.Attribute attribute, double value) {
        var instance = m_21051_(attribute);
        if (instance != null) instance.m_22100_(value);
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Golem", state.save());
        net.minecraft.nbt.ListTag items = new net.minecraft.nbt.ListTag();
        for (int slot = 0; slot < cargo.m_6643_(); slot++) {
            if (cargo.m_8020_(slot).m_41619_()) continue;
            net.minecraft.nbt.CompoundTag entry = cargo.m_8020_(slot).m_41739_(new net.minecraft.nbt.CompoundTag());
            entry.m_128344_("Slot", (byte) slot);
            items.add(entry);
        }
        tag.m_128365_("Cargo", items);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        cargo.m_6211_();
        net.minecraft.nbt.ListTag items = tag.m_128437_("Cargo", 10);
        for (int i = 0; i < items.size(); i++)
            cargo.m_6836_(items.m_128728_(i).m_128445_("Slot") & 255, net.minecraft.world.item.ItemStack.m_41712_(items.m_128728_(i)));
        if (tag.m_128441_("Golem")) {
            state.load(tag.m_128469_("Golem"));
            refreshConfiguration();
        }
    }
}
