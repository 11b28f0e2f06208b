/*
 * The thaumaturge: a wandering trader of the arcane. A player who uses it (while it is calm and has
 * no other customer) opens the trade menu, ThaumaturgeMenu; hurting it makes it angry for a
 * while, and an angry thaumaturge strikes back and does not trade.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

/**
 * A neutral mob that serves one customer at a time through a trade menu and keeps an anger
 * countdown. A player's hit sets anger to 400 and drops the customer. Each tick counts anger down,
 * clears the attack target when it reaches zero, and drops a customer who is dead or more than 8
 * blocks away. Using it opens ThaumaturgeMenu on the server only when it is calm, alive, and free
 * or already serving that player. Anger is saved; the customer is not.
 */
public class Thaumaturge extends PathfinderMob {
    /** Ticks of anger left after being hurt. */
    private static final int ANGER = 400;
    /** The player trading with it; ThaumaturgeMenu releases it on close. */
    public Player customer;
    /**
     * Ticks left before it calms down; 0 means calm. It is saved with the entity, so anger
     * outlasts a reload.
     */
    private int anger;

    public Thaumaturge(EntityType<? extends Thaumaturge> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder attributes() {
        // m_22266_ adds f_22281_ with no explicit value, so it takes the attribute's default.
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22279_, 0.3).m_22266_(Attributes.f_22281_);
    }

    public int anger() { return anger; }

    /**
     * HurtByTargetGoal is the only target goal, so the melee goal at priority 3 has a target only
     * after the mob is hurt. Floating at 0 outranks every other goal.
     */
    @Override protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.0D, false));
        f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.6D));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8f));
        f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override public void m_8119_() {
        super.m_8119_();
        // Counts down only while anger is positive. The target is cleared on the tick the count
        // reaches zero, for example 400 ticks after a hit.
        if (anger > 0 && --anger == 0) m_6710_(null);
        // The distance is compared against 64, the square of 8, so a customer is dropped beyond 8
        // blocks as well as on death.
        if (customer != null && (!customer.m_6084_() || customer.m_20280_(this) > 64.0D)) customer = null;
    }

    @Override public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // Only damage from a Player causes anger. Other damage still hurts but leaves trading
        // open.
        if (hurt && source.m_7639_() instanceof Player) { anger = ANGER; customer = null; }
        return hurt;
    }

    @Override protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Returns PASS while angry, dead, or serving another player. Because && binds tighter than
        // ||, the same customer can use it again and reopen the menu.
        if (anger > 0 || !m_6084_() || customer != null && customer != player) return InteractionResult.PASS;
        if (player instanceof ServerPlayer server) {
            // Only the server sets the customer and opens the screen. The entity id is written to
            // the buffer so the client's menu can find this thaumaturge.
            customer = server;
            NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, p) -> new ThaumaturgeMenu(id, inventory, this), m_5446_()), buffer -> buffer.writeInt(m_19879_()));
        }
        // Passing the client flag lets each side report success in its own way.
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /**
     * Stored under Anger. A tag without that key reads as 0, so the entity loads calm.
     */
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("Anger", anger); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); anger = tag.m_128451_("Anger"); }
}
