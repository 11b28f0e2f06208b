/*
 * A fixed-in-place PathfinderMob holds a wand and a battery, picks targets, and hands the current
 * target to AutocasterCombat. It also serves as its own two-slot container, and those slots map
 * onto equipment slots. Facing, target flags, owner and the enabled switch live in synched entity
 * data and round-trip through NBT. Every change to flags, enabled state or slots calls
 * resetCasting, so combat restarts against a freshly chosen target. AutocasterFoci decides whether
 * the held focus can attack, how far it reaches and which targets it suits.
 */
package me.evrimex.thaumacont.futures.autocaster;

import java.util.Comparator;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import me.evrimex.thaumacont.base.content.FocusTargeting;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.VisCharging;
import me.evrimex.thaumacont.base.content.VisNetwork;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.futures.LegacyContent;
import me.evrimex.thaumacont.futures.foci.FutureFoci;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class AutocasterEntity extends PathfinderMob implements Container, MenuProvider, OwnableEntity {
    /**
     * Holds Direction.ordinal() as a byte. Direction.m_122376_ reads it back, and m_8097_ sets the
     * default to UP.
     */
    private static final EntityDataAccessor<Byte> FACE = SynchedEntityData.m_135353_(AutocasterEntity.class, EntityDataSerializers.f_135027_);
    // target bits: 0 mobs, 1 hostiles, 2 players, 3 autocasters and owned entities
    private static final EntityDataAccessor<Byte> TARGETS = SynchedEntityData.m_135353_(AutocasterEntity.class, EntityDataSerializers.f_135027_);
    /**
     * An empty Optional means unowned. In that case canManage accepts any player passing
     * m_20310_(2).
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER = SynchedEntityData.m_135353_(AutocasterEntity.class, EntityDataSerializers.f_135041_);
    /**
     * When false, the update still recharges the wand but drops any target and combat on every
     * call.
     */
    private static final EntityDataAccessor<Boolean> ENABLED = SynchedEntityData.m_135353_(AutocasterEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Created lazily by combat() and set to null on removal. resetCasting touches it only when it
     * exists.
     */
    private AutocasterCombat combat;

    public AutocasterEntity(EntityType<? extends AutocasterEntity> type, Level level) {
        super(type, level);
        m_21530_();
        m_20242_(true);
        f_21364_ = 6;
        // the head never turns on its own
        f_21365_ = new LookControl(this) {
            @Override
            public void m_8128_() {}
        };
    }

    public static AttributeSupplier.Builder attributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 50.0)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22277_, 32.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The default target flags of 2 set only bit 1, so a new autocaster targets hostiles
        // alone.
        f_19804_.m_135372_(FACE, (byte) Direction.UP.ordinal());
        f_19804_.m_135372_(TARGETS, (byte) 2);
        f_19804_.m_135372_(OWNER, Optional.empty());
        f_19804_.m_135372_(ENABLED, true);
    }

    public Direction facing() {
        return Direction.m_122376_(f_19804_.m_135370_(FACE));
    }

    public void setFacing(Direction face) {
        f_19804_.m_135381_(FACE, (byte) face.ordinal());
    }

    @Override
    public UUID m_21805_() {
        return f_19804_.m_135370_(OWNER).orElse(null);
    }

    public void setOwnerUUID(UUID owner) {
        f_19804_.m_135381_(OWNER, Optional.ofNullable(owner));
    }

    @Override
    public LivingEntity m_269323_() {
        // Resolves the stored UUID in this level through m_46003_. With no UUID it returns null
        // without a lookup.
        return m_21805_() == null ? null : m_9236_().m_46003_(m_21805_());
    }

    public boolean canManage(Player player) {
        // Because && binds tighter than ||, the m_20310_(2) check applies only when there is no
        // owner. The owner always qualifies while the entity is alive.
        return m_6084_() && (player.m_20148_().equals(m_21805_()) || m_21805_() == null && player.m_20310_(2));
    }

    public int targetFlags() {
        // Masks to the four documented bits; for example, a stored byte 0x12 reads as 2.
        return f_19804_.m_135370_(TARGETS) & 0xf;
    }

    public boolean targets(int bit) {
        return (targetFlags() & (1 << bit)) != 0;
    }

    public void setTargetFlags(int flags) {
        f_19804_.m_135381_(TARGETS, (byte) (flags & 0xf));
        // Dropping the current target makes the new flags apply at the next search rather than
        // after the old target is lost.
        resetCasting();
    }

    public boolean enabled() {
        return f_19804_.m_135370_(ENABLED);
    }

    public void setEnabled(boolean enabled) {
        f_19804_.m_135381_(ENABLED, enabled);
        resetCasting();
    }

    /**
     * Range and offensiveness both derive from the focus that WandFocusItem.attached reports for
     * the slot 0 wand.
     */
    public ItemStack focus() { return WandFocusItem.attached(m_8020_(0)); }

    public double attackRange() { return AutocasterFoci.range(focus()); }

    /**
     * Checks run in order. The entity itself and its owner are always protected. Other
     * autocasters, and entities with the same non-null owner, are protected unless bit 3 is set.
     * Anything AutocasterEffects.belongsTo reports is protected. Otherwise, with bit 3 clear, the
     * owner's own m_7307_ allies are protected. So flags 0b1000 expose a sibling autocaster, but
     * never the owner.
     */
    public boolean protectedAlly(Entity other) {
        if (other == this || other.m_20148_().equals(m_21805_())) return true;
        if (other instanceof AutocasterEntity && !targets(3)) return true;
        if (other instanceof OwnableEntity owned && Objects.equals(owned.m_21805_(), m_21805_()) && m_21805_() != null) {
            return !targets(3);
        }
        if (AutocasterEffects.belongsTo(other, this)) return true;
        LivingEntity owner = m_269323_();
        return !targets(3) && owner != null && owner.m_7307_(other);
    }

    @Override
    public boolean m_7307_(Entity other) {
        // Callers of m_7307_ get exactly the protection rules the targeting uses.
        return protectedAlly(other);
    }

    public boolean m_6779_(LivingEntity other) {
        // Disqualifying states and protection are rejected before the kind is examined.
        if (other == null || !other.m_6084_() || other.m_5833_() || protectedAlly(other) || other.m_20147_()) return false;
        if (other instanceof Player player) {
            return targets(2) && !player.m_150110_().f_35937_ && m_20194_() != null && m_20194_().m_129799_();
        }
        // Enemy is tested before Mob, so a hostile mob depends on bit 1 alone, whatever bit 0
        // says. Living entities of any other kind are never targets.
        if (other instanceof Enemy) return targets(1);
        return other instanceof Mob && targets(0);
    }

    /**
     * Compares squared distances; a range of 20 admits targets up to 400. Visibility is tested to
     * the target's eye position through FocusTargeting.
     */
    public boolean validTarget(LivingEntity target) {
        double range = attackRange();
        return target != null
                && m_6779_(target)
                && AutocasterFoci.suitable(focus(), target)
                && m_20280_(target) <= range * range
                && FocusTargeting.visible(this, target.m_146892_());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Zeroing m_20256_ on every call keeps the entity from drifting.
        m_20256_(Vec3.f_82478_);
        m_20242_(true);
        if (m_9236_().f_46443_ || !m_6084_()) return;
        if (f_19797_ % 40 == 0) m_5634_(1.0F);
        // Charging comes before the enabled check, so a disabled autocaster still draws vis from
        // the network at its block position.
        if (AutocasterFoci.acceptsWand(m_8020_(0))) {
            VisCharging.charge(m_8020_(0), (aspect, amount) -> VisNetwork.drain(m_9236_(), m_20183_(), aspect, amount));
        }
        if (!enabled() || !AutocasterFoci.acceptsWand(m_8020_(0)) || !AutocasterFoci.offensive(focus())) { resetCasting(); return; }
        // Dropping a target that has left range, sight or the flags lets the search below run in
        // this same call.
        if (!validTarget(m_5448_())) resetCasting();
        // Searches only when f_19797_ is a multiple of 5. The last attacker from m_21188_ wins if
        // it is still valid. Otherwise the nearest valid entity by squared distance is chosen from
        // the bounding box grown by the attack range. The box is cubic, so validTarget filters out
        // its corners beyond the range.
        if (m_5448_() == null && f_19797_ % 5 == 0) {
            LivingEntity retaliation = m_21188_();
            LivingEntity target = validTarget(retaliation)
                    ? retaliation
                    : m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(attackRange()), this::validTarget)
                    .stream().min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
            m_6710_(target);
        }
        if (m_5448_() != null) {
            combat().tick(m_5448_());
        } else if (f_19797_ % 80 == 0) {
            m_146922_(m_146908_() + f_19796_.m_188501_() * 60.0F - 30.0F);
            m_5616_(m_146908_());
        }
    }

    AutocasterCombat combat() { if (combat == null) combat = new AutocasterCombat(this); return combat; }

    /**
     * Called by every setter and slot change. It always clears the target, even when no combat
     * exists yet.
     */
    public void resetCasting() { if (combat != null) combat.stop(); m_6710_(null); }

    @Override
    public void m_142687_(RemovalReason reason) { resetCasting(); combat = null; super.m_142687_(reason); }

    @Override
    public void onRemovedFromWorld() { resetCasting(); combat = null; super.onRemovedFromWorld(); }

    @Override
    protected float m_6431_(Pose pose, EntityDimensions size) { return 0.45F; }

    @Override
    public void m_6478_(MoverType type, Vec3 movement) {}

    @Override
    public void m_7023_(Vec3 movement) {}

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public boolean m_6573_(Player player) { return false; }

    @Override
    public boolean m_6785_(double distance) { return false; }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Players who cannot manage it get PASS, and both sides fall through.
        if (!canManage(player)) return InteractionResult.PASS;
        if (!m_9236_().f_46443_) {
            // Sneaking packs the autocaster up: casting stops, the slots drop, and an autocaster
            // item carrying any custom name is spawned. The entity is then discarded and a zap
            // sound plays.
            if (player.m_6144_()) {
                resetCasting(); dropContents();
                ItemStack item = new ItemStack(Autocasters.ITEM.get());
                if (m_8077_()) item.m_41714_(m_7770_());
                m_5552_(item, 0.5F); m_146870_();
                m_5496_(FutureFoci.ZAP.get(), 1.0F, 1.0F);
            } else if (player instanceof ServerPlayer server) {
                // The entity id goes into the buffer so the menu on the receiving side can find
                // this entity.
                NetworkHooks.openScreen(server, this, buf -> buf.writeInt(m_19879_()));
            }
        }
        // Managers get m_19078_ of the client flag on both sides, even when nothing opened.
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /**
     * Emptying each slot through m_8016_ before spawning its stack keeps the item from also
     * staying in the equipment.
     */
    private void dropContents() {
        for (int slot = 0; slot < 2; slot++) {
            ItemStack stack = m_8016_(slot);
            if (!stack.m_41619_()) m_19983_(stack);
        }
    }

    @Override
    protected void m_5907_() { resetCasting(); dropContents(); }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        // Each roll is independent, and looting adds 0.15 to every chance. At looting 2, brains
        // drop at 0.5, brass at 0.8, and each of two plank rolls at 0.8. The plank is looked up by
        // id and skipped if missing.
        if (f_19796_.m_188501_() < 0.2F + looting * 0.15F) m_19998_(TCItems.ZOMBIE_BRAIN.get());
        if (f_19796_.m_188501_() < 0.5F + looting * 0.15F) m_19998_(LegacyContent.BRASS.get());
        for (int i = 0; i < 2; i++) if (f_19796_.m_188501_() < 0.5F + looting * 0.15F) {
            var plank = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("thaumacontinuum:greatwood_planks"));
            if (plank != null) m_19998_(plank);
        }
    }

    @Override
    public ItemStack m_142340_() { return new ItemStack(Autocasters.ITEM.get()); }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new AutocasterMenu(id, inventory, this);
    }

    @Override
    public Component m_5446_() { return super.m_5446_(); }

    @Override public int m_6643_() { return 2; }
    /**
     * Each slot holds one item at most.
     */
    @Override public int m_6893_() { return 1; }

    // slot 0 is the wand, slot 1 the battery
    private EquipmentSlot equipment(int slot) {
        // Any index other than 0 maps to CHEST, so callers check the range first.
        return slot == 0 ? EquipmentSlot.MAINHAND : EquipmentSlot.CHEST;
    }

    @Override public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < 2 ? m_6844_(equipment(slot)) : ItemStack.f_41583_;
    }

    @Override public boolean m_7983_() {
        return m_8020_(0).m_41619_() && m_8020_(1).m_41619_();
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot > 1) return;
        // Resetting on every change keeps an attack chosen for an old wand or focus from carrying
        // on with a new one.
        resetCasting(); m_8061_(equipment(slot), stack); m_6596_();
    }

    @Override public ItemStack m_7407_(int slot, int amount) {
        if (amount <= 0 || slot < 0 || slot > 1) return ItemStack.f_41583_;
        // Splits the live equipment stack in place, so the remainder stays in the slot.
        // Non-positive amounts return empty.
        resetCasting(); ItemStack result = m_8020_(slot).m_41620_(amount); m_6596_(); return result;
    }

    @Override public ItemStack m_8016_(int slot) {
        if (slot < 0 || slot > 1) return ItemStack.f_41583_;
        resetCasting(); ItemStack item = m_8020_(slot); m_8061_(equipment(slot), ItemStack.f_41583_); return item;
    }

    @Override public void m_6596_() {}
    @Override public boolean m_6542_(Player player) {
        // Besides management rights, the player must be in the same level and within squared
        // distance 64, which is 8 blocks.
        return canManage(player) && player.m_9236_() == m_9236_() && player.m_20280_(this) <= 64.0;
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // Any index other than 0 or 1 is refused.
        return slot == 0 ? AutocasterFoci.acceptsWand(stack)
                : slot == 1 && AutocasterFoci.acceptsBattery(stack);
    }

    @Override public void m_6211_() { resetCasting(); m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_); m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_); }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128344_("Facing", (byte) facing().ordinal());
        tag.m_128344_("Targets", (byte) targetFlags());
        tag.m_128379_("Enabled", enabled());
        // The owner is written only when set; on load a missing Owner means unowned.
        if (m_21805_() != null) tag.m_128362_("Owner", m_21805_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        setFacing(Direction.m_122376_(tag.m_128445_("Facing")));
        // A missing Targets falls back to 2 and a missing Enabled to true, matching the defaults.
        // These setters also reset casting, which here only clears the target.
        setTargetFlags(tag.m_128441_("Targets") ? tag.m_128445_("Targets") : 2);
        setEnabled(!tag.m_128441_("Enabled") || tag.m_128471_("Enabled"));
        setOwnerUUID(tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return NetworkHooks.getEntitySpawningPacket(this); }
}
