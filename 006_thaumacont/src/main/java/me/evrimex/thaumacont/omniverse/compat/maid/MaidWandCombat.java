/*
 * Lets a maid fight with a casting wand by acting through a per-maid fake player. tick checks the
 * maid, wand and target, then calls actor, which copies the maid's gear, age and thaumacontinuum
 * attributes onto the fake player. It then calls select to swap the best usable focus onto the
 * wand. After that it either walks the maid closer or aims and acts: a mace swing, continuing a
 * held use, or a fresh cast. SESSIONS holds each maid's fake player and use-tick counter, and stop
 * releases any held use. CASTING names the acting maid only while a cast or release runs.
 */
package me.evrimex.thaumacont.omniverse.compat.maid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.common.collect.MapMaker;
import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.wands.WandActors;
import me.evrimex.thaumacont.base.api.wands.WandAutomation;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusPouchItem;
import me.evrimex.thaumacont.base.content.WandCooldowns;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;
import net.minecraftforge.registries.ForgeRegistries;

public final class MaidWandCombat {
    /**
     * Weak keys let a maid be collected together with its session, and MapMaker compares weak keys
     * by identity.
     */
    private static final Map<EntityMaid, Session> SESSIONS = new MapMaker().weakKeys().makeMap();
    /**
     * Set only around a cast or release, so code reached from the wand can learn which maid is
     * acting.
     */
    private static final ThreadLocal<EntityMaid> CASTING = new ThreadLocal<>();

    private static final String THAUMACONTINUUM_FOCUS_FIRE = "thaumacontinuum:focus_fire";
    private static final String THAUMACONT_TAINTED_FOCUS_MAGE_MACE = "thaumacont_tainted:focus_mage_mace";
    private static final String THAUMACONT_TAINTED_FOCUS_SHOCKWAVE = "thaumacont_tainted:focus_shockwave";
    private static final String THAUMACONT_HORIZONS_FOCUS_DISINTEGRATION = "thaumacont_horizons:focus_disintegration";
    private static final String THAUMACONT_HORIZONS_FOCUS_LIQUEFACTION = "thaumacont_horizons:focus_liquefaction";
    private static final String THAUMACONT_BASES_FOCUS_EXPERIENCE = "thaumacont_bases:focus_experience";

    private MaidWandCombat() {}

    /**
     * Returns null whenever no cast or release from tick or stop is running on this thread.
     */
    public static EntityMaid casting() { return CASTING.get(); }

    /**
     * Reuses the cached fake player unless there is none yet or the maid has changed level. tick
     * calls this before select, so usable sees fresh gear and attributes when it checks costs.
     */
    static FakePlayer actor(EntityMaid maid) {
        Session session = SESSIONS.get(maid);
        if (session == null || session.player().m_9236_() != maid.m_9236_()) {
            // A name-based UUID derived from the maid's UUID gives the same identity every time a
            // session is rebuilt for that maid.
            UUID id = UUID.nameUUIDFromBytes(("OmniverseMaid:" + maid.m_20148_())
                    .getBytes(StandardCharsets.UTF_8));
            // The cast to ServerLevel holds because tick returns early for any maid not in a
            // ServerLevel.
            session = new Session(new Caster((ServerLevel) maid.m_9236_(),
                    new GameProfile(id, "ThaumicMaid")));
            SESSIONS.put(maid, session);
        }
        FakePlayer player = session.player();
        WandActors.bind(player, maid);
        player.f_19797_ = maid.f_19797_;
        ((Caster) player).advanceMeleeClock();
        // Every slot is mirrored, so the fake player sees the wand in hand and armour such as the
        // chest item that EnergyReserve checks.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            player.m_8061_(slot, maid.m_6844_(slot));
        }
        for (var attribute : ForgeRegistries.ATTRIBUTES) {
            var id = ForgeRegistries.ATTRIBUTES.getKey(attribute);
            // Only attributes registered under the thaumacontinuum namespace are copied; all
            // others keep the fake player's own values.
            if (id == null || !id.m_135827_().equals("thaumacontinuum")) {
                continue;
            }
            AttributeInstance target = player.m_21051_(attribute);
            AttributeInstance original = maid.m_21051_(attribute);
            if (target != null && original != null) {
                // The target's modifiers are cleared and its base is set to the maid's current
                // value, so the maid's modifiers are not counted twice.
                target.m_22132_();
                target.m_22100_(original.m_22135_());
            }
        }
        return player;
    }

    private static String id(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString();
    }

    /**
     * Reach in blocks for each focus. The fire focus reaches 20 with the fireball upgrade and 10
     * without it, and any focus not listed here defaults to 20.
     */
    private static double range(ItemStack focus) {
        return switch (id(focus)) {
            case THAUMACONTINUUM_FOCUS_FIRE -> ((me.evrimex.thaumacont.base.content.WandFocusItem) focus.m_41720_())
                    .upgradeLevel(focus, me.evrimex.thaumacont.base.content.FocusUpgrade.FIREBALL.id) > 0 ? 20.0 : 10.0;
            case THAUMACONT_TAINTED_FOCUS_MAGE_MACE -> 3.0;
            case THAUMACONT_TAINTED_FOCUS_SHOCKWAVE -> 6.0;
            case THAUMACONT_HORIZONS_FOCUS_DISINTEGRATION,
                    THAUMACONT_HORIZONS_FOCUS_LIQUEFACTION -> 9.0;
            case THAUMACONT_BASES_FOCUS_EXPERIENCE -> 1.2;
            default -> 20.0;
        };
    }


    /**
     * The experience focus counts as offensive only with the decomposing upgrade; any other focus
     * must be a WandFocusItem and carry the maid_attack_foci tag.
     */
    private static boolean offensive(ItemStack focus) {
        if (id(focus).equals(THAUMACONT_BASES_FOCUS_EXPERIENCE)) {
            return focus.m_41720_() instanceof me.evrimex.thaumacont.base.content.WandFocusItem item
                    && item.upgradeLevel(focus, me.evrimex.thaumacont.base.content.FocusUpgrade.require(
                    "thaumacont_bases:decomposing").id) > 0;
        }
        return focus.m_41720_() instanceof me.evrimex.thaumacont.base.content.WandFocusItem
                && focus.m_204117_(net.minecraft.tags.ItemTags.create(
                ResourceLocation.parse("thaumacont_omniverse:maid_attack_foci")));
    }

    /**
     * The cheap filters run first and the cost check runs last. The cost check uses a copy of the
     * wand with the focus attached, so the real wand is not touched here.
     */
    private static boolean usable(ItemStack wand, ItemStack focus, FakePlayer player, LivingEntity target) {
        if (!offensive(focus)) return false;
        // Disintegration and liquefaction are only used against Mob targets.
        if ((id(focus).equals(THAUMACONT_HORIZONS_FOCUS_DISINTEGRATION)
                || id(focus).equals(THAUMACONT_HORIZONS_FOCUS_LIQUEFACTION)) && !(target instanceof Mob))
            return false;
        // Fire and liquefaction are skipped when the target reports immunity to fire.
        if ((id(focus).equals(THAUMACONTINUUM_FOCUS_FIRE)
                || id(focus).equals(THAUMACONT_HORIZONS_FOCUS_LIQUEFACTION)) && target.m_5825_()) return false;
        if (id(focus).equals("thaumacont_emt:energy_ball_focus") && !EnergyReserve.available(player)) return false;
        // The experience focus never targets players, the Ender Dragon, the Wither, or entities
        // tagged forge:bosses or thaumacont_bases:decomposition_blacklist.
        if (id(focus).equals(THAUMACONT_BASES_FOCUS_EXPERIENCE) && (target instanceof net.minecraft.world.entity.player.Player
                || target instanceof net.minecraft.world.entity.boss.enderdragon.EnderDragon
                || target instanceof net.minecraft.world.entity.boss.wither.WitherBoss
                || target.m_6095_().m_204039_(net.minecraft.tags.TagKey.m_203882_(
                net.minecraft.core.registries.Registries.f_256939_,
                ResourceLocation.parse("forge:bosses")))
                || target.m_6095_().m_204039_(net.minecraft.tags.TagKey.m_203882_(
                net.minecraft.core.registries.Registries.f_256939_,
                ResourceLocation.parse("thaumacont_bases:decomposition_blacklist")))))
            return false;
        ItemStack candidate = wand.m_41777_();
        me.evrimex.thaumacont.base.content.WandFocusItem.attach(candidate, focus);
        var costs = ((me.evrimex.thaumacont.base.content.WandFocusItem) focus.m_41720_()).costs(focus);
        // A focus with no costs only needs the automation permission check; otherwise the wand is
        // asked whether the fake player can pay those costs.
        return costs.isEmpty()
                ? me.evrimex.thaumacont.base.api.wands.WandAutomation.allowed(candidate, player)
                : ((me.evrimex.thaumacont.base.content.CastingWandItem) wand.m_41720_())
                .consumeForPlayer(candidate, player, costs, false, false, false);
    }
    /**
     * The energy ball focus is ready only when ic2 is loaded and a simulated tier-4 discharge from
     * the chest item returns the full 5120.
     */
    private static final class EnergyReserve {
        static boolean available(FakePlayer player) {
            if (!net.minecraftforge.fml.ModList.get().isLoaded("ic2")) return false;
            ItemStack chest = player.m_6844_(EquipmentSlot.CHEST);
            return !chest.m_41619_() && ic2.api.item.ElectricItem.manager
                    .discharge(chest, 5120.0, 4, true, false, true) >= 5120.0;
        }
    }

    // Swaps the best-scoring usable focus from the maid's inventory or focus pouches onto the wand.
    private static boolean select(EntityMaid maid, ItemStack wand, FakePlayer player, LivingEntity target) {
        ItemStack current = WandFocusItem.attached(wand);
        double distance = maid.m_20270_(target);
        // The attached focus gets a 0.25 bonus, so another focus replaces it only by beating that.
        // For example, an in-range plain focus scores 1.25 and is not displaced by another plain
        // focus at 1.0, but a mage mace at 3.0 displaces it. An unusable attached focus starts at
        // negative infinity.
        double best = usable(wand, current, player, target) ? score(current, distance) + .25 : Double.NEGATIVE_INFINITY;
        int chosenSlot = -1, chosenPouch = -1;
        ItemStack chosen = ItemStack.f_41583_;
        CombinedInvWrapper inventory = maid.getAvailableInv(false);
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            // Only single-item stacks qualify, because the old focus is swapped back into exactly
            // that slot.
            if (stack.m_41613_() == 1 && usable(wand, stack, player, target)
                    && score(stack, distance) > best) {
                best = score(stack, distance);
                chosen = stack;
                chosenSlot = slot;
                chosenPouch = -1;
            }
            if (stack.m_41720_() instanceof FocusPouchItem) {
                NonNullList<ItemStack> contents = FocusPouchItem.contents(stack);
                for (int index = 0; index < contents.size(); index++) {
                    ItemStack candidate = contents.get(index);
                    if (candidate.m_41613_() != 1 || !usable(wand, candidate, player, target)
                            || score(candidate, distance) <= best) continue;
                    best = score(candidate, distance);
                    chosen = candidate;
                    chosenSlot = slot;
                    chosenPouch = index;
                }
            }
        }
        // With no candidate chosen, the result is true only if the attached focus itself is
        // usable.
        if (chosenSlot < 0) return best > Double.NEGATIVE_INFINITY;
        // Any held use of the old focus is released before its focus is taken off the wand.
        stop(maid);
        // The attached focus is read again after stop, since the release ran against this wand.
        current = WandFocusItem.attached(wand);
        // The chosen focus is copied before its slot or pouch entry is overwritten with the old
        // focus.
        ItemStack replacement = chosen.m_41777_();
        if (chosenPouch < 0) {
            inventory.setStackInSlot(chosenSlot, current.m_41777_());
        } else {
            // The pouch is copied, edited and written back through setStackInSlot, so the
            // inventory records the change.
            ItemStack pouch = inventory.getStackInSlot(chosenSlot).m_41777_();
            NonNullList<ItemStack> contents = FocusPouchItem.contents(pouch);
            contents.set(chosenPouch, current.m_41777_());
            FocusPouchItem.save(pouch, contents);
            inventory.setStackInSlot(chosenSlot, pouch);
        }
        WandFocusItem.attach(wand, replacement);
        return true;
    }

    /**
     * A focus out of reach scores below -10 by its overshoot: reach 10 at distance 13 gives -13.
     * That still beats negative infinity, so a focus may be chosen while out of reach, and tick
     * then walks the maid closer. In reach, the mage mace scores 3, shockwave 2 and all others 1.
     */
    private static double score(ItemStack focus, double distance) {
        double reach = range(focus);
        if (distance > reach) return -10.0 - (distance - reach);
        if (id(focus).equals(THAUMACONT_TAINTED_FOCUS_MAGE_MACE)) return 3.0;
        if (id(focus).equals(THAUMACONT_TAINTED_FOCUS_SHOCKWAVE)) return 2.0;
        return 1.0;
    }

    /**
     * Called every tick while the maid attacks; every early exit calls stop, so no use is left
     * held.
     */
    public static void tick(EntityMaid maid, LivingEntity target) {
        if (!RevivalFeatures.Group.MAID.enabled() || !(maid.m_9236_() instanceof ServerLevel level)
                || !target.m_6084_() || !maid.m_6779_(target)) {
            stop(maid);
            return;
        }
        ItemStack stack = maid.m_21205_();
        if (!(stack.m_41720_() instanceof CastingWandItem wand) || wand.isSceptre(stack)) {
            stop(maid);
            return;
        }
        FakePlayer player = actor(maid);
        if (!select(maid, stack, player, target)) {
            stop(maid);
            return;
        }
        ItemStack focus = WandFocusItem.attached(stack);
        double reach = range(focus);
        maid.m_21563_().m_24960_(target, 90F, 90F);
        // When the target is out of sight, or farther than reach (compared squared), the maid
        // walks after it at speed 0.6 to within reach minus 2 blocks, never less than 1. For reach
        // 9 that is 7 blocks.
        if (!maid.m_142582_(target) || maid.m_20280_(target) > reach * reach) {
            stop(maid);
            maid.m_6274_().m_21879_(MemoryModuleType.f_26370_,
                    new WalkTarget(new EntityTracker(target, false), .6F, (int) Math.max(1.0, reach - 2.0)));
            return;
        }
        // The walk target is cleared so the maid stands still while casting.
        maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        // The energy ball aims a quarter block below the target's position; every other focus aims
        // at the target's eyes.
        Vec3 aim = id(focus).equals("thaumacont_emt:energy_ball_focus")
                ? target.m_20182_().m_82520_(0.0, -.25, 0.0) : target.m_146892_();
        Vec3 delta = aim.m_82546_(maid.m_146892_());
        // Yaw is atan2(z, x) in degrees minus 90, and pitch is the negated angle above horizontal.
        // A target straight along +z gives 90 - 90 = 0 yaw.
        float yaw = (float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * 180.0 / Math.PI) - 90.0F;
        float pitch = (float) (-Mth.m_14136_(delta.f_82480_, delta.m_165924_()) * 180.0 / Math.PI);
        // The fake player is placed at the maid's eye height minus its own eye height, so both
        // sets of eyes line up.
        player.m_7678_(maid.m_20185_(), maid.m_20188_() - player.m_20192_(), maid.m_20189_(), yaw, pitch);
        player.m_5616_(yaw);
        // The fake player holds the maid's actual wand stack, so costs and changes land on the
        // maid's wand.
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        CASTING.set(maid);
        try (WandAutomation.Scope identity = WandAutomation.open(stack, player)) {
            if (id(focus).equals(THAUMACONT_TAINTED_FOCUS_MAGE_MACE)) {
                // Attack damage and speed are reset to bases 1 and 4, and the wand's main-hand
                // modifiers are added. Damage base is then overwritten with 1 plus the focus
                // potency bonus.
                for (Attribute attribute : List.of(
                        Attributes.f_22281_, Attributes.f_22283_)) {
                    AttributeInstance value = player.m_21051_(attribute);
                    value.m_22132_();
                    value.m_22100_(attribute == Attributes.f_22281_
                            ? 1.0 : 4.0);
                    for (AttributeModifier modifier : stack.m_41638_(EquipmentSlot.MAINHAND).get(attribute))
                        value.m_22118_(modifier);
                }
                player.m_21051_(Attributes.f_22281_).m_22100_(1.0F + me.evrimex.thaumacont.base.content.FocusPotency.bonus(player));
                // The swing happens only at full attack strength, which advanceMeleeClock builds
                // up, and only if a 500 ms wand cooldown can begin.
                if (player.m_36403_(0F) >= 1F && WandCooldowns.begin(player, 500)) {
                    player.m_5706_(target);
                    maid.m_6674_(InteractionHand.MAIN_HAND);
                }
            } else if (player.m_6117_()) {
                Session session = SESSIONS.get(maid);
                int remaining = Math.max(0, stack.m_41779_() - ++session.useTicks);
                wand.m_5929_(level, player, stack, remaining);
                if (remaining == 0) stop(maid);
            } else if (WandCooldowns.begin(player, Math.max(
                    id(focus).equals("thaumacont_emt:energy_ball_focus") ? 2000 : 50,
                    wand.focusCooldownMillis(stack, focus,
                            ((WandFocusItem) focus.m_41720_()).cooldownMillis(focus))))) {
                // The cast receives a block hit made up at the target's eyes, facing up, at the
                // target's block position.
                BlockHitResult hit = BlockHitResult.m_82426_(target.m_146892_(), net.minecraft.core.Direction.UP, target.m_20183_());
                ((WandFocusItem) focus.m_41720_()).cast(stack, level, player, InteractionHand.MAIN_HAND, hit);
                // The counter restarts so any use begun by this cast is timed from zero.
                SESSIONS.get(maid).useTicks = 0;
            }
        } finally {
            CASTING.remove();
        }
    }

    /**
     * Does nothing without a session or while the fake player is not using an item. Otherwise it
     * releases with the unused ticks left. The previous CASTING value is saved and restored
     * because tick calls this from inside its own cast block.
     */
    public static void stop(EntityMaid maid) {
        Session session = SESSIONS.get(maid);
        if (session == null) return;
        FakePlayer player = session.player();
        if (!player.m_6117_()) return;
        EntityMaid previous = CASTING.get();
        CASTING.set(maid);
        try (WandAutomation.Scope identity = WandAutomation.open(player.m_21211_(), player)) {
            ItemStack stack = player.m_21211_();
            stack.m_41674_(player.m_9236_(), player, Math.max(0, stack.m_41779_() - session.useTicks));
        } finally {
            // Runs in finally so the fake player never stays in the using state, even if the
            // release throws.
            player.m_5810_();
            if (previous == null) CASTING.remove();
            else CASTING.set(previous);
        }
    }

    /**
     * Fake player that keeps its own melee clock, so attack strength builds between tick calls
     * that may be spaced apart.
     */
    private static final class Caster extends FakePlayer {
        private long lastMeleeTick;

        Caster(net.minecraft.server.level.ServerLevel level, GameProfile profile) {
            super(level, profile);
            // Starting at the current game time means the first advance adds nothing for time
            // before creation.
            lastMeleeTick = level.m_46467_();
        }

        // Advances the attack strength ticker by the game time elapsed since the last call.
        void advanceMeleeClock() {
            long now = m_9236_().m_46467_();
            // Time running backwards adds nothing, and the ticker is capped at 10000. With the
            // last call at 100 and now at 120, it gains 20.
            f_20922_ = (int) Math.min(10_000L, f_20922_ + Math.max(0L, now - lastMeleeTick));
            lastMeleeTick = now;
        }
    }

    private static final class Session {
        private final FakePlayer player;
        /**
         * Ticks counted in the current held use; tick resets it after each cast.
         */
        private int useTicks;
        Session(FakePlayer player) { this.player = player; }
        FakePlayer player() { return player; }
    }
}
