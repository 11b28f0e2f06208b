// Stand-in for Minecraft's Mob: goals, a target, navigation, a home restriction and spawn rules on top of LivingEntity; called members only.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected int f_21364_;
    protected PathNavigation f_21344_;
    protected LookControl f_21365_;
    private LivingEntity target;
    private BlockPos restrictCenter = BlockPos.f_121853_;
    private float restrictRadius = -1.0F;
    private boolean persistenceRequired;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21344_ = new PathNavigation(this);
        this.f_21365_ = new LookControl(this);
        if (level != null && !level.f_46443_) m_8099_();
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    /** Adds the mob's goals; called once from the constructor on the server. */
    protected void m_8099_() {}

    /** Runs the target goals, then the other goals, then the navigation. */
    @Override
    protected void m_6140_() {
        if (noAi) return;
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        f_21365_.m_8128_();
    }

    /** A player's use on this mob: the mob's own interaction. */
    @Override
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return m_6071_(player, hand);
    }

    protected net.minecraft.world.InteractionResult m_6071_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    public LivingEntity m_5448_() { return target; }
    /** setTarget: as Forge's hook does, listeners of LivingChangeTargetEvent may change or cancel the new target. */
    public void m_6710_(LivingEntity target) {
        var event = new net.minecraftforge.event.entity.living.LivingChangeTargetEvent(this, target, net.minecraftforge.event.entity.living.LivingChangeTargetEvent.LivingTargetType.MOB_TARGET);
        if (!net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) this.target = event.getNewTarget();
    }
    /** isAggressive: it has a target. */
    public boolean m_5912_() { return target != null; }
    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21365_; }
    public boolean m_21525_() { return noAi; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }

    // ---- home restriction ----
    public void m_21446_(BlockPos pos, int radius) { restrictCenter = pos; restrictRadius = radius; }
    public BlockPos m_21534_() { return restrictCenter; }
    public float m_21535_() { return restrictRadius; }
    public boolean m_21536_() { return restrictRadius != -1.0F; }
    public void m_21662_() { restrictRadius = -1.0F; }
    public boolean m_21444_(BlockPos pos) { return restrictRadius == -1.0F || restrictCenter.m_123331_(pos) < restrictRadius * restrictRadius; }
    public boolean m_21533_() { return m_21444_(m_20183_()); }

    // ---- persistence and spawning ----
    /** setDropChance: the chance of the slot's item dropping at death (kept by the mob; the stand-in drops no equipment). */
    public void m_21409_(EquipmentSlot slot, float chance) { dropChances.put(slot, chance); }
    private final java.util.Map<EquipmentSlot, Float> dropChances = new java.util.EnumMap<>(EquipmentSlot.class);
    public void m_21530_() { persistenceRequired = true; }
    private boolean canPickUpLoot;
    public void m_21553_(boolean can) { canPickUpLoot = can; }
    public boolean m_21531_() { return canPickUpLoot; }
    public boolean m_21532_() { return persistenceRequired; }
    public boolean m_6785_(double distance) { return true; }
    public int m_5792_() { return 4; }
    public int m_8100_() { return 80; }
    public float m_8132_() { return 10.0F; }
    public int m_8085_() { return 40; }
    protected SoundEvent m_7515_() { return null; }

    /** Fills hands and armour when a mob spawns; mobs override it. */
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {}

    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        m_213945_(level.m_213780_(), difficulty);
        return data;
    }

    /** The default mob spawn rule: the block below must not be air. */
    public static boolean m_217057_(EntityType<? extends Mob> type, LevelAccessor level, MobSpawnType reason, BlockPos pos, RandomSource random) {
        return reason == MobSpawnType.SPAWNER || !level.m_8055_(pos.m_7495_()).m_60795_();
    }

    /** Strikes the target with this mob's attack damage. */
    public boolean m_7327_(Entity target) {
        float damage = m_21051_(Attributes.f_22281_) == null ? 2.0F : (float) m_21133_(Attributes.f_22281_);
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hit) m_21335_(target);
        return hit;
    }

    /** Falls and slides: gravity, the move and ground friction on the motion left. */
    @Override
    public void m_8107_() {
        super.m_8107_();
        Vec3 motion = m_20184_();
        if (!m_20068_()) motion = motion.m_82520_(0, -0.08, 0);
        m_6478_(MoverType.SELF, motion);
        double friction = m_20096_() ? 0.546 : 0.91;
        m_20334_(m_20184_().f_82479_ * friction, m_20184_().f_82480_ * 0.98, m_20184_().f_82481_ * friction);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) { return super.m_6469_(source, amount); }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
        if (noAi) tag.m_128379_("NoAI", true);
        net.minecraft.nbt.ListTag hands = new net.minecraft.nbt.ListTag();
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND}) hands.add(m_6844_(slot).m_41739_(new CompoundTag()));
        tag.m_128365_("HandItems", hands);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
        noAi = tag.m_128471_("NoAI");
        net.minecraft.nbt.ListTag hands = tag.m_128437_("HandItems", 10);
        EquipmentSlot[] slots = {EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND};
        for (int i = 0; i < hands.size() && i < slots.length; i++) m_8061_(slots[i], net.minecraft.world.item.ItemStack.m_41712_(hands.m_128728_(i)));
    }

    /** canBeLeashed. */
    public boolean m_6573_(net.minecraft.world.entity.player.Player player) { return false; }
}
