// Stand-in for Minecraft's LivingEntity: health, attributes, equipment, effects, damage and death on top of Entity; called members only.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    /** onClimbable: whether the entity stands in a ladder, vine or scaffolding (none in this stand-in world). */
    public boolean m_6147_() { return false; }

    private final AttributeMap attributes;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    /** Ticks since the last swing, as the attack strength counts them. */
    protected int f_20922_;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private LivingEntity lastHurtMob;
    private boolean dead;
    public float f_20885_;
    public float f_20886_;
    public void m_5616_(float yaw) { f_20885_ = yaw; }
    public float m_6080_() { return f_20885_; }
    public float f_20883_;
    public int f_20916_;
    public int f_20919_;
    public boolean f_20911_;
    public float f_20900_, f_20901_, f_20902_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder m_21183_() {
        return net.minecraft.world.entity.ai.attributes.AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {}

    /** tick: LivingTickEvent first (a cancel skips the tick), then the entity's, equipment, item use and AI. */
    @Override
    public void m_8119_() {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (!m_9236_().f_46443_) updateEquipmentModifiers();
        updateUsingItem();
        if (!m_9236_().f_46443_) m_8107_();
        double dx = m_20185_() - f_19854_, dz = m_20189_() - f_19856_;
        f_267362_.m_267566_((float) Math.min(Math.sqrt(dx * dx + dz * dz) * 4.0, 1.0), 0.4F);
        if (f_20916_ > 0) f_20916_--;
        if (m_21224_() && m_6084_() && ++f_20919_ >= 20) m_142687_(RemovalReason.KILLED);
    }

    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private int useItemRemaining;

    /** startUsingItem: the held item starts its timed use, unless it is already in use. */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.m_41779_();
    }

    /** getUseItem. */
    public ItemStack m_21211_() { return useItem; }

    /** getUsedItemHand. */
    public InteractionHand m_7655_() { return usedHand; }

    /** isUsingItem. */
    public boolean m_6117_() { return !useItem.m_41619_(); }

    /** getUseItemRemainingTicks. */
    public int m_21212_() { return useItemRemaining; }

    /** getTicksUsingItem. */
    public int m_21252_() { return m_6117_() ? useItem.m_41779_() - useItemRemaining : 0; }

    /** releaseUsingItem: the use stops early and the item hears how long was left. */
    public void m_21253_() {
        if (m_6117_()) useItem.m_41720_().m_5551_(useItem, m_9236_(), this, useItemRemaining);
        m_5810_();
    }

    /** stopUsingItem. */
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    /** broadcastBreakEvent: the break animation; nothing is drawn here. */
    public void m_21166_(EquipmentSlot slot) {
    }

    /** Each tick of a timed use: the item's use tick, then the finish when the time runs out. */
    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (!ItemStack.m_41728_(m_21120_(usedHand), useItem) && m_21120_(usedHand) != useItem) { m_5810_(); return; }
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        if (--useItemRemaining <= 0 && m_6117_()) {
            ItemStack used = useItem.m_41777_();
            ItemStack result = useItem.m_41720_().m_5922_(useItem, m_9236_(), this);
            // Forge tells the finished use to the game bus, as LivingEntityUseItemEvent.Finish.
            var finish = new net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish(this, used, useItemRemaining, result);
            net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(finish);
            m_21008_(usedHand, finish.getResultStack());
            m_5810_();
        }
    }

    /** The living update: ticks effects, then runs the mob's server step. */
    public void m_8107_() {
        effects.values().removeIf(effect -> !effect.m_19552_(this, () -> {}));
        m_6140_();
    }

    /** The server-side AI step; mobs run their goals here. */
    protected void m_6140_() {}

    // ---- health ----
    public float m_21223_() { return health; }
    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(value, m_21233_())); }
    public float m_21233_() { return m_21051_(Attributes.f_22276_) == null ? 20.0F : (float) m_21133_(Attributes.f_22276_); }
    public void m_5634_(float amount) { if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount); }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override public boolean m_6084_() { return super.m_6084_() && !m_21224_(); }

    /** Applies damage unless LivingAttackEvent is cancelled, invulnerable or already dead, after LivingHurtEvent's listeners (which may change or cancel it); a killing blow calls m_6667_. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        var hurt = new net.minecraftforge.event.entity.living.LivingHurtEvent(this, source, amount);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(hurt)) return false;
        amount = hurt.getAmount();
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        f_20916_ = 10;
        m_21153_(m_21223_() - amount);
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** jumpFromGround: the entity leaves the ground at jump speed, and Forge posts LivingJumpEvent. */
    public void m_6135_() {
        m_20334_(m_20184_().f_82479_, 0.42, m_20184_().f_82481_);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingEvent.LivingJumpEvent(this));
    }

    /** causeFallDamage: LivingFallEvent first (a cancel spares the entity), then a point of damage for each block fallen beyond three. */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        var fall = new net.minecraftforge.event.entity.living.LivingFallEvent(this, distance, multiplier);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(fall)) return false;
        int damage = (int) Math.ceil((fall.getDistance() - 3.0F) * fall.getDamageMultiplier());
        return damage > 0 && m_6469_(source, damage);
    }

    /** knockback: pushed away from (x, z) by strength, unless a LivingKnockBackEvent listener cancels it. */
    public void m_147240_(double strength, double x, double z) {
        var event = new net.minecraftforge.event.entity.living.LivingKnockBackEvent(this, (float) strength, x, z);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event) || strength <= 0.0) return;
        var push = new net.minecraft.world.phys.Vec3(x, 0.0, z).m_82541_().m_82490_(strength);
        var motion = m_20184_();
        m_20334_(motion.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, motion.f_82480_ / 2.0 + strength) : motion.f_82480_, motion.f_82481_ / 2.0 - push.f_82481_);
    }

    public void m_6667_(DamageSource source) {
        if (dead) return;
        dead = true;
        if (source.m_7639_() instanceof LivingEntity killer) killer.m_5993_(this, 0, source);
        if (!m_9236_().f_46443_) {
            m_7472_(source, 0, source.m_7639_() instanceof net.minecraft.world.entity.player.Player);
            // The drops that listeners add (Forge's LivingDropsEvent), put into the level unless the event is cancelled.
            var drops = new net.minecraftforge.event.entity.living.LivingDropsEvent(this, source, new java.util.ArrayList<>(), 0, source.m_7639_() instanceof net.minecraft.world.entity.player.Player);
            if (!net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(drops)) drops.getDrops().forEach(m_9236_()::m_7967_);
        }
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.LivingDeathEvent(this, source));
    }

    /** Drops what this entity carries besides its loot table; mobs override it. */
    protected void m_7472_(DamageSource source, int looting, boolean playerKill) {}

    /** Called on the killer when it kills an entity. */
    public void m_5993_(Entity killed, int score, DamageSource source) {}

    public LivingEntity m_21188_() { return lastHurtByMob; }
    public void m_6703_(LivingEntity attacker) { lastHurtByMob = attacker; lastHurtByMobTimestamp = f_19797_; }
    public int m_21213_() { return lastHurtByMobTimestamp; }
    public LivingEntity m_21214_() { return lastHurtMob; }
    public void m_21335_(Entity target) { if (target instanceof LivingEntity living) lastHurtMob = living; }
    public MobType m_6336_() { return MobType.f_21640_; }
    private final net.minecraft.world.entity.ai.Brain<?> brain = new net.minecraft.world.entity.ai.Brain<>();
    public net.minecraft.world.entity.ai.Brain<?> m_6274_() { return brain; }
    public final WalkAnimationState f_267362_ = new WalkAnimationState();
    public boolean m_6162_() { return false; }
    public float m_21324_(float partial) { return 0.0F; }
    /** The entity credited with this one's death: the last to hurt it. */
    public LivingEntity m_21232_() { return lastHurtByMob; }
    public boolean m_21254_() { return false; }
    public boolean m_5789_() { return false; }
    public void m_6674_(InteractionHand hand) {}
    public boolean m_6779_(LivingEntity target) { return target.m_6084_() && !target.m_20147_(); }
    public boolean m_142582_(Entity other) { return other.m_9236_() == m_9236_() && m_20280_(other) < 128 * 128; }

    // ---- attributes ----
    public AttributeMap m_21204_() { return attributes; }
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    // ---- equipment ----
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);

    /** Moves the attribute modifiers of changed equipment: the old stack's off, the new one's on. */
    private void updateEquipmentModifiers() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack now = m_6844_(slot);
            ItemStack before = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            if (ItemStack.m_41728_(now, before)) continue;
            if (!before.m_41619_()) before.m_41638_(slot).forEach((attribute, modifier) -> {
                AttributeInstance instance = m_21051_(attribute);
                if (instance != null) instance.m_22120_(modifier.m_22209_());
            });
            if (!now.m_41619_()) now.m_41638_(slot).forEach((attribute, modifier) -> {
                AttributeInstance instance = m_21051_(attribute);
                if (instance != null) {
                    instance.m_22120_(modifier.m_22209_());
                    instance.m_22125_(modifier);
                }
            });
            lastEquipment.put(slot, now.m_41777_());
        }
    }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public Iterable<ItemStack> m_6168_() {
        return java.util.List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21120_(InteractionHand hand) { return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }

    // ---- effects ----
    public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }
    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        // canBeAffected: the listeners of MobEffectEvent.Applicable may refuse the effect.
        var applicable = new net.minecraftforge.event.entity.living.MobEffectEvent.Applicable(this, effect);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(applicable);
        if (applicable.getResult() == net.minecraftforge.eventbus.api.Event.Result.DENY) return false;
        MobEffectInstance old = effects.get(effect.m_19544_());
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.living.MobEffectEvent.Added(this, old, effect, source));
        if (old == null) effects.put(effect.m_19544_(), effect);
        else old.m_19558_(effect);
        return true;
    }
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
    public Map<MobEffect, MobEffectInstance> m_21221_() { return effects; }
    public boolean m_21219_() { boolean any = !effects.isEmpty(); effects.clear(); return any; }

    @Override
    public void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }

    @Override
    public void m_7378_(CompoundTag tag) { if (tag.m_128441_("Health")) health = tag.m_128457_("Health"); }

    private net.minecraft.core.BlockPos sleepingPos;
    /** isSleeping: while a sleeping position is set. */
    public boolean m_5803_() { return sleepingPos != null; }
    /** setSleepingPos. */
    public void m_21250_(net.minecraft.core.BlockPos pos) { sleepingPos = pos; }
    /** travel: moves by the input; the stand-in world moves nothing itself. */
    public void m_7023_(net.minecraft.world.phys.Vec3 movement) {}
    /** dropEquipment: a plain living entity has none of its own to drop. */
    protected void m_5907_() {}
}
