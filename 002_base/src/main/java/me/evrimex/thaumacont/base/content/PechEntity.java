/*
 * The pech, a small hoarding creature of the magical forests, in three kinds: forager (melee),
 * thaumaturge (casts pech blasts) and stalker (shoots arrows of its own). A pech picks up items
 * lying near it that pechs value and hoards them in its loot (at most nine stacks, saved under
 * "Loot"), and drops its hoard when it dies. A calm pech trades: a player who hands it a valued
 * item in its menu (PechMenu) gets a reward from the kind's pool (PechTrades) of at most that
 * value. Hurting a pech makes it and every pech within 16 blocks angry for 1200 ticks; an angry
 * pech fights and will not trade.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

public class PechEntity extends Monster {
    /**
     * These kind numbers are the synced KIND value and are saved under "PechType".
     */
    public static final int FORAGER = 0, THAUMATURGE = 1, STALKER = 2;
    private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(PechEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> ANGER = SynchedEntityData.m_135353_(PechEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The hoard lives only on the server and is not synced; gather caps it at nine entries, each a
     * whole stack of any count.
     */
    private final List<ItemStack> loot = new ArrayList<>();
    /**
     * The cooldown is not saved, so a freshly loaded pech may fire at once.
     */
    private int shotCooldown;

    public PechEntity(EntityType<? extends PechEntity> type, Level level) {
        super(type, level);
        if (!level.f_46443_) {
            // roll is 0 to 19: 0 makes a thaumaturge (1 in 20), 1 to 3 a stalker (3 in 20), and 4
            // to 19 a forager (16 in 20). A loaded pech replaces this with its saved kind in the
            // load method.
            int roll = f_19796_.m_188503_(20);
            f_19804_.m_135381_(KIND, roll == 0 ? THAUMATURGE : roll < 4 ? STALKER : FORAGER);
        }
    }

    public static AttributeSupplier.Builder attributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 30.0).m_22268_(Attributes.f_22281_, 6.0)
                .m_22268_(Attributes.f_22279_, 0.25).m_22268_(Attributes.f_22277_, 16.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // These defaults must be defined here, before the constructor body runs and sets KIND.
        f_19804_.m_135372_(KIND, FORAGER);
        f_19804_.m_135372_(ANGER, 0);
    }

    public int kind() {
        return f_19804_.m_135370_(KIND);
    }

    public boolean angry() {
        return f_19804_.m_135370_(ANGER) > 0;
    }

    /**
     * This sets the remaining ticks rather than adding to them, so a smaller value shortens an
     * anger already running.
     */
    public void anger(int ticks) {
        f_19804_.m_135381_(ANGER, ticks);
    }

    public List<ItemStack> loot() {
        return loot;
    }

    @Override
    protected void m_8099_() {
        f_21345_.m_25352_(0, new FloatGoal(this));
        // Only an angry forager fights in melee; the other kinds attack through the ranged shots
        // in tick.
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false) {
            @Override
            public boolean m_8036_() {
                return angry() && kind() == FORAGER && super.m_8036_();
            }
        });
        f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.6));
        f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        int anger = f_19804_.m_135370_(ANGER);
        // Anger drops by one each server tick, so 1200 lasts about a minute.
        if (anger > 0) f_19804_.m_135381_(ANGER, anger - 1);
        LivingEntity target = m_5448_();
        // A calm pech, or one whose target has died, drops its target.
        if (!angry() || target != null && !target.m_6084_()) m_6710_(null);
        // Because of short-circuiting, the cooldown counts down only while an angry ranged pech
        // has a target. Line of sight is checked only after the cooldown, which keeps falling
        // below zero until the target is visible, so the pech fires the moment it sees the target.
        if (angry() && target != null && kind() != FORAGER && --shotCooldown <= 0 && m_142582_(target)) {
            shotCooldown = kind() == THAUMATURGE ? 60 : 30;
            shoot(target);
        }
        if (!angry() && f_19797_ % 10 == 0) gather();
    }

    private void shoot(LivingEntity target) {
        var shot = kind() == THAUMATURGE ? new PechBlastEntity(m_9236_(), this) : new PrimalArrowEntity(m_9236_(), this);
        // The shot aims at 40% of the target's height from its own starting y, with speed 1.4 and
        // spread 4.
        shot.m_6686_(target.m_20185_() - m_20185_(), target.m_20227_(0.4) - shot.m_20186_(), target.m_20189_() - m_20189_(), 1.4F, 4.0F);
        m_9236_().m_7967_(shot);
    }

    /** Picks up one valued item lying within two blocks, while its hoard has room. */
    private void gather() {
        if (loot.size() >= 9) return;
        // Only the first valued item found is taken on each call.
        for (ItemEntity item : m_9236_().m_6443_(ItemEntity.class, m_20191_().m_82400_(2.0), e -> PechTrades.value(e.m_32055_()) > 0)) {
            loot.add(item.m_32055_().m_41777_());
            item.m_146870_();
            return;
        }
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (angry()) return InteractionResult.PASS;
        if (player instanceof ServerPlayer server)
            NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, user) -> new PechMenu(id, inventory, this), m_5446_()));
        // The client reports success, and the server reports consume after opening the menu.
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && source.m_7639_() instanceof LivingEntity attacker) {
            // The search box includes this pech, so the one that was hit also becomes angry and
            // targets its attacker.
            for (PechEntity pech : m_9236_().m_6443_(PechEntity.class, m_20191_().m_82400_(16.0), PechEntity::m_6084_)) {
                pech.anger(1200);
                pech.m_6710_(attacker);
            }
        }
        return hurt;
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean playerKill) {
        super.m_7472_(source, looting, playerKill);
        loot.forEach(this::m_19983_);
        // The hoard is cleared after it is dropped, so it cannot be dropped twice.
        loot.clear();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("PechType", kind());
        tag.m_128405_("Anger", f_19804_.m_135370_(ANGER));
        ListTag list = new ListTag();
        for (ItemStack stack : loot) list.add(stack.m_41739_(new CompoundTag()));
        tag.m_128365_("Loot", list);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without "PechType" reads as 0, which is a forager.
        f_19804_.m_135381_(KIND, tag.m_128451_("PechType"));
        f_19804_.m_135381_(ANGER, tag.m_128451_("Anger"));
        // The loot is cleared first so that loading does not add to a hoard already held; the list
        // type 10 means compound tags.
        loot.clear();
        ListTag list = tag.m_128437_("Loot", 10);
        for (int i = 0; i < list.size(); i++) loot.add(ItemStack.m_41712_(list.m_128728_(i)));
    }
}
