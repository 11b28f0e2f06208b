/*
 * Flies a revolver shot as a projectile whose behaviour depends on the upgrades stored on the
 * firing weapon. The weapon stack is kept in a field, saved to the tag and mirrored into a synched
 * data slot, so both sides read the same upgrades. Each tick moves the bullet one step, or 100 for
 * primal bullets, tracing blocks and living entities along each step. Entity hits on the server go
 * to hit, which scales damage through fixed multipliers and the RevolverUpgrades behaviour hooks
 * and then decides whether the bullet survives.
 */
package me.evrimex.thaumacont.bases;

import java.util.List;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.api.fx.LegacyEffects;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspects;
import me.evrimex.thaumacont.base.content.EldritchGolemEntity;
import me.evrimex.thaumacont.base.content.EldritchMob;
import me.evrimex.thaumacont.base.content.EldritchWardenEntity;
import me.evrimex.thaumacont.base.content.TCEffects;
import me.evrimex.thaumacont.base.content.TaintedMob;
import me.evrimex.thaumacont.bases.api.RevolverUpgrades;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class RevolverBullet extends Projectile {
	/**
	 * Synched copy of the weapon stack. tick and upgrade read upgrades from here, while hit reads
	 * the weapon field.
	 */
	private static final EntityDataAccessor<ItemStack> WEAPON = SynchedEntityData.m_135353_(RevolverBullet.class, EntityDataSerializers.f_135033_);
	private ItemStack weapon = ItemStack.f_41583_;
	/**
	 * Counts movement steps taken so far; once it passes 200 the bullet calls m_146870_.
	 */
	private int life;

	public RevolverBullet(EntityType<? extends RevolverBullet> type, Level level) {
		super(type, level);
	}

	/**
	 * The bullet starts at the shooter, 0.1 below m_20188_, aimed by the shooter's rotation at 4.5
	 * times the weapon's speed multiplier, e.g. 9.0 for a multiplier of 2.
	 */
	public RevolverBullet(Level level, Player shooter, ItemStack weapon) {
		this(Content.REVOLVER_BULLET.get(), level);
		this.m_5602_(shooter);
		this.weapon = weapon.m_41777_();
		// Writing the stack into the synched slot here lets the upgrade checks in tick see it from
		// the first tick.
		this.f_19804_.m_135381_(WEAPON, this.weapon);
		this.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
		this.m_37251_(shooter, shooter.m_146909_(), shooter.m_146908_(), 0.0F, (float) (4.5 * RevolverUpgrades.speedMultiplier(weapon)), 1.0F);
	}

	@Override
	protected void m_8097_() {
		this.f_19804_.m_135372_(WEAPON, ItemStack.f_41583_);
	}

	@Override
	public Packet<ClientGamePacketListener> m_5654_() {
		return NetworkHooks.getEntitySpawningPacket(this);
	}

	@Override
	protected void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128365_("Weapon", this.weapon.m_41739_(new CompoundTag()));
		tag.m_128405_("Life", this.life);
	}

	@Override
	protected void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		this.weapon = ItemStack.m_41712_(tag.m_128469_("Weapon"));
		// Negative saved values are clamped to 0. The synched slot is set again because m_8097_
		// only starts it at the empty stack, so upgrades would be lost after a reload without
		// this.
		this.life = Math.max(0, tag.m_128451_("Life"));
		this.f_19804_.m_135381_(WEAPON, this.weapon);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		// Blocks are ignored when the primal upgrade is present or when any behaviour's
		// passesBlocks returns true; the |= means one behaviour is enough.
		boolean noclip = this.upgrade("primal") > 0;
		Player shooter = this.m_19749_() instanceof Player player ? player : null;
		for (RevolverUpgrades.ActiveBehavior active : RevolverUpgrades.behaviors(this.f_19804_.m_135370_(WEAPON))) {
			noclip |= active.behavior().passesBlocks(shooter, this.f_19804_.m_135370_(WEAPON), active.level());
		}

		// Primal bullets advance up to 100 movement steps per tick.
		for (int step = 0, steps = this.upgrade("primal") > 0 ? 100 : 1; step < steps && !this.m_213877_(); ++step) {
			// Primal bullets add a second life count at the end of each step. Their 100 steps in
			// the first tick bring life to exactly 200, and the first step of the next tick
			// reaches 201 and ends them. Other bullets last 200 one-step ticks.
			if (++this.life > 200) {
				this.m_146870_();
				break;
			}

			Vec3 start = this.m_20182_();
			Vec3 velocity = this.m_20184_();
			Vec3 end = start.m_82549_(velocity);
			BlockHitResult block = this.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
			// Unless blocks are ignored, the entity sweep stops at the block hit point, so targets
			// behind a wall are not struck.
			Vec3 entityEnd = noclip || block.m_6662_() == HitResult.Type.MISS ? end : block.m_82450_();
			// The candidate box is the bounding box stretched along the velocity and grown by 1.0.
			// The owner, spectators and targets failing m_6084_ are skipped.
			EntityHitResult entity = ProjectileUtil.m_37304_(this.m_9236_(), this, start, entityEnd, this.m_20191_().m_82369_(velocity).m_82400_(1.0), candidate -> candidate instanceof LivingEntity && candidate != this.m_19749_() && candidate.m_6084_() && !candidate.m_5833_());
			// Entity hits and block stops run only where f_46443_ is false, and the sparkle trail
			// only where it is true. The entity check comes first, so a target in front of a wall
			// is still hit in the same step that the wall stops the bullet.
			if (!this.m_9236_().f_46443_ && entity != null) this.hit((LivingEntity) entity.m_82443_());
			if (!this.m_9236_().f_46443_ && !noclip && block.m_6662_() != HitResult.Type.MISS && this.m_9236_().m_8055_(block.m_82425_()).m_60804_(this.m_9236_(), block.m_82425_())) {
				this.m_146870_();
			}

			// The position still advances after m_146870_; the loop condition then blocks any
			// further steps.
			this.m_146884_(end);
			// Each step keeps 99% of the velocity and, for non-primal bullets, subtracts 0.01
			// vertically, so a speed of 4.5 becomes 4.455 after one step.
			this.m_20256_(velocity.m_82490_(0.99).m_82520_(0.0, this.upgrade("primal") > 0 ? 0.0 : -0.01, 0.0));
			if (this.m_9236_().f_46443_) {
				LegacyEffects.sparkle(this.m_9236_(), this.m_20182_(), 0xEE3333, 1.0F, 1, 0.0F);
				// The second sparkle sits 5% of the step's velocity behind the new position.
				LegacyEffects.sparkle(this.m_9236_(), this.m_20182_().m_82546_(velocity.m_82490_(0.05)), 0xEE3333, 1.0F, 1, 0.0F);
			}

			if (this.upgrade("primal") > 0) ++this.life;
		}
	}

	/**
	 * Returns the level of a named upgrade on the synched weapon stack; 0 means the upgrade is
	 * absent.
	 */
	private int upgrade(String name) {
		return RevolverUpgrades.effectLevel(this.f_19804_.m_135370_(WEAPON), name);
	}

	private void hit(LivingEntity victim) {
		// Player targets that the shooter may not harm by m_7099_ are skipped entirely, and the
		// bullet is not removed.
		if (victim instanceof Player target && this.m_19749_() instanceof Player shooter && !shooter.m_7099_(target)) return;
		float damage = 14.0F;
		// Multipliers compound from a base of 14: power 2 gives 14 × 1.1² = 16.94. Silver,
		// arthropod, eldritch-bane and dueling upgrades each add 1.2 per level against matching
		// victims.
		damage *= Math.pow(1.1F, this.upgrade("power"));
		if (RevolverUpgrades.silverVulnerable(victim)) damage *= Math.pow(1.2F, this.upgrade("silver"));
		if (victim.m_6336_() == MobType.f_21642_) damage *= Math.pow(1.2F, this.upgrade("bane_of_arthropods"));
		if (victim instanceof EldritchMob || victim instanceof EnderMan) damage *= Math.pow(1.2F, this.upgrade("bane_of_eldritch"));
		if (victim instanceof Player) damage *= Math.pow(1.2F, this.upgrade("dueling"));
		if (this.upgrade("eldritch") > 0) {
			boolean boss = victim instanceof EnderDragon || victim instanceof WitherBoss || victim instanceof EldritchWardenEntity
					|| victim instanceof EldritchGolemEntity || victim.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, new ResourceLocation("forge", "bosses")));
			// Eldritch raises damage against bosses, matched by class or by the forge:bosses
			// entity tag, by 1.3 per level. Against other victims it cuts damage to 5/6, whatever
			// the level.
			damage *= boss ? Math.pow(1.3F, this.upgrade("eldritch")) : 5.0F / 6.0F;
		}
		if (this.upgrade("piercing") > 0) damage *= 1.1F;
		// Tainted cuts damage against a TaintedMob to 5/8 and raises it by 1.2 per level against
		// anything else.
		if (this.upgrade("tainted") > 0) damage *= victim instanceof TaintedMob ? 5.0F / 8.0F : Math.pow(1.2F, this.upgrade("tainted"));

		Player shooter = this.m_19749_() instanceof Player player ? player : null;
		List<RevolverUpgrades.ActiveBehavior> behaviors = RevolverUpgrades.behaviors(this.weapon);
		// Behaviour hooks run in list order, each receiving the previous hook's result.
		// damageStart sees the value before the primal doubling and damageEnd sees it after.
		for (RevolverUpgrades.ActiveBehavior active : behaviors) damage = active.behavior().damageStart(victim, shooter, this.weapon, active.level(), damage);
		if (this.upgrade("primal") > 0) damage *= 2.0F;
		for (RevolverUpgrades.ActiveBehavior active : behaviors) damage = active.behavior().damageEnd(victim, shooter, this.weapon, active.level(), damage);
		// Infinite, NaN or negative results from the hooks become 0.
		if (!Float.isFinite(damage) || damage < 0.0F) damage = 0.0F;

		ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("thaumacont_bases", "revolver"));
		DamageSource source = new DamageSource(this.m_9236_().m_9598_().m_175515_(Registries.f_268580_).m_246971_(key), this, this.m_19749_());
		// Piercing bullets survive hits. afterHit results can only clear destroy, never set it,
		// and when m_6469_ fails, destroy stays as the piercing check left it.
		boolean destroy = this.upgrade("piercing") == 0;
		if (victim.m_6469_(source, damage)) {
			// Gives roughly a 10% chance of flux taint for 200 ticks at amplifier 1, and only when
			// m_6469_ accepted the hit.
			if (this.upgrade("tainted") > 0 && this.f_19796_.m_188500_() <= 0.1) {
				victim.m_7292_(new MobEffectInstance(TCEffects.FLUX_TAINT.get(), 20 * 10, 1, true, true));
			}
			if (this.upgrade("poisoned") > 0) victim.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 20 * 10, 1, true, true));
			// Knowledge pays out only when the victim fails m_6084_ after the hit and the owner is
			// a ServerPlayer. The chance is 1 in max(1, 7 − level): level 1 gives 1/6, and level 6
			// or higher always pays.
			if (this.upgrade("knowledge") > 0 && !victim.m_6084_() && this.m_19749_() instanceof ServerPlayer player && this.f_19796_.m_188503_(Math.max(1, 7 - this.upgrade("knowledge"))) == 0) {
				EntityAspects.resolve(victim).ifPresent(result -> {
					// Each aspect gives one research point and then a coin flip may stop the loop,
					// so the first aspect always pays and each later one is less likely to.
					for (Aspect aspect : result.aspects().aspects()) {
						ThaumaContinuumApiHelper.addResearchPoints(player, me.evrimex.thaumacont.base.api.aspects.Aspect.getAspect(aspect.tag()), (short) 1);
						if (this.f_19796_.m_188499_()) break;
					}
				});
			}
			for (RevolverUpgrades.ActiveBehavior active : behaviors) destroy &= active.behavior().afterHit(victim, shooter, this.weapon, active.level(), damage);
		}
		if (destroy) this.m_146870_();
	}
}
