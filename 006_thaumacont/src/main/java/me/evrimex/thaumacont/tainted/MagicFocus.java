/*
 * Implements a family of wand foci whose behaviour is chosen by the kind string: every override
 * switches on kind to pick colour, textures, cooldown, aspect cost, offered upgrades and cast
 * effect. cast checks the target first, returns without effect when level.f_46443_ is set, charges
 * costs(focus) through pay, and only after a successful payment spawns the effect. The exception
 * is dark_matter with diffusion, where cast only starts use of the hand and usingTick pays the
 * reduced cost and fires orbs on every call. launch and shockwave are shared helpers for aiming
 * projectiles and for area knockback.
 */
package me.evrimex.thaumacont.tainted;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.api.wands.ItemFocusBasic;
import me.evrimex.thaumacont.base.api.wands.WandActors;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.client.ClientKnowledge;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusPotency;
import me.evrimex.thaumacont.base.content.FocusTargeting;
import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.TaintSwarmEntity;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/** Tainted Magic wand focus behaviors, selected by kind. */
public class MagicFocus extends ItemFocusBasic {
    /** Behavior identity selecting this focus's logic. */
    public final String kind;

    /**
     * Any string is accepted; a kind that no switch matches gets the default branches, which means
     * the default colour, a 1000 ms cooldown, an empty cost map and no effect after payment.
     */
    public MagicFocus(String kind) {
        this.kind = kind;
    }

    /** Resolves an aspect by its tag. */
    public static Aspect aspect(String tag) {
        return TCAspects.catalog().require(tag);
    }

    /** Reads whether one Tainted Magic focus upgrade is attached to the focus. */
    public boolean upgraded(ItemStack focus, String key) {
        // The key is the bare upgrade name, such as diffusion, and is prefixed with
        // thaumacont_tainted: here; the upgrade counts as attached when its level is above zero.
        return upgradeLevel(focus, FocusUpgrade.require("thaumacont_tainted:" + key).id) > 0;
    }

    @Override
    public String sortingPrefix() {
        // For example, shockwave sorts under TMshockwave, so all of these foci share the TM
        // prefix.
        return "TM" + kind;
    }

    @Override
    public int color(ItemStack focus) {
        return switch (kind) {
            case "taint_swarm", "vis_shard" -> 0x9929BD;
            case "dark_matter" -> 0x18;
            case "mage_mace" -> 0xACA9B5;
            case "shockwave" -> 0xB0B7C4;
            default -> 0xC9D2F8;
        };
    }

    @Override
    public String ornamentTexture() {
        return switch (kind) {
            case "taint_swarm" -> "thaumacontinuum:item/focus_whatever_orn";
            case "dark_matter" -> "thaumacontinuum:item/focus_warding_orn";
            case "mage_mace" -> "thaumacont_tainted:item/itemfocusmagemace_orn";
            default -> null;
        };
    }

    @Override
    public String depthTexture() {
        // Only these three kinds have a depth texture, and underscores are stripped from the path,
        // so taint_swarm gives thaumacont_tainted:items/itemfocustaintswarm_depth.
        return List.of("taint_swarm", "dark_matter", "shockwave").contains(kind)
                ? "thaumacont_tainted:items/itemfocus" + kind.replace("_", "") + "_depth" : null;
    }

    @Override
    public int cooldownMillis(ItemStack focus) {
        // -1 is returned for mage_mace, whose cast returns before paying, and for diffusion
        // dark_matter, whose cast hands off to usingTick; the other values are milliseconds.
        return switch (kind) {
            case "mage_mace" -> -1;
            case "taint_swarm" -> 3000;
            case "shockwave" -> 10000;
            case "dark_matter" -> upgraded(focus, "diffusion") ? -1 : 1000;
            case "vis_shard" -> 300;
            default -> 1000;
        };
    }

    @Override
    public WandFocusItem.Animation animation(ItemStack focus) {
        // CHARGE is used only for the held-use path that usingTick serves.
        return kind.equals("dark_matter") && upgraded(focus, "diffusion")
                ? WandFocusItem.Animation.CHARGE : WandFocusItem.Animation.WAVE;
    }

    @Override
    public Map<Aspect, Integer> costs(ItemStack focus) {
        // The LinkedHashMap keeps aspects in the order they are put, so optional upgrade costs
        // follow the base costs.
        Map<Aspect, Integer> out = new LinkedHashMap<>();
        switch (kind) {
            case "taint_swarm" -> {
                out.put(aspect("terra"), 50);
                out.put(aspect("aqua"), 50);
                if (upgraded(focus, "antibody")) out.put(aspect("ordo"), 10);
            }
            case "vis_shard" -> {
                out.put(aspect("ignis"), 10);
                out.put(aspect("perditio"), 10);
                out.put(aspect("aer"), 10);
                if (upgraded(focus, "persistent")) out.put(aspect("aqua"), 10);
            }
            case "dark_matter" -> {
                out.put(aspect("perditio"), 150); out.put(aspect("ignis"), 100);
                if (upgraded(focus, "sanity")) out.put(aspect("ordo"), 50);
                if (upgraded(focus, "corrosive")) out.put(aspect("aqua"), 50);
                // The scaling runs after sanity and corrosive have added their costs, so it
                // reduces every entry, truncating each. For example, with all three upgrades, 150
                // perditio becomes 15, 100 ignis becomes 10, and 50 ordo and 50 aqua each become
                // 5.
                if (upgraded(focus, "diffusion")) out.replaceAll((aspect, amount) -> (int)(amount * 0.1));
            }
            case "shockwave" -> { out.put(aspect("aer"), 150); out.put(aspect("perditio"), 100); }
            case "lumos" -> { out.put(aspect("aer"), 10); out.put(aspect("ignis"), 25); }
            case "mage_mace" -> out.put(aspect("perditio"), 10);
            default -> {}
        }
        return out;
    }

    @Override
    public boolean costPerTick(ItemStack focus) {
        // Matches usingTick, which charges the full costs(focus) on every call.
        return kind.equals("dark_matter") && upgraded(focus, "diffusion");
    }

    @Override
    public List<FocusUpgrade> upgradesForRank(ItemStack focus, int rank) {
        // FRUGAL is always offered and lumos gets nothing else. The rank-specific upgrades appear
        // only at exactly rank 3 or rank 5, so dark_matter at rank 5 gets FRUGAL, POTENCY, ENLARGE
        // and diffusion.
        List<FocusUpgrade> out = new ArrayList<>();
        out.add(FocusUpgrade.FRUGAL);
        if (kind.equals("lumos")) return out;
        out.add(FocusUpgrade.POTENCY);
        if (kind.equals("dark_matter") || kind.equals("shockwave")) out.add(FocusUpgrade.ENLARGE);
        if (rank == 3 && kind.equals("taint_swarm")) out.add(FocusUpgrade.require("thaumacont_tainted:antibody"));
        if (rank == 3 && kind.equals("dark_matter")) { out.add(FocusUpgrade.require("thaumacont_tainted:sanity")); out.add(FocusUpgrade.require("thaumacont_tainted:corrosive")); }
        if (rank == 5 && kind.equals("vis_shard")) out.add(FocusUpgrade.require("thaumacont_tainted:persistent"));
        if (rank == 5 && kind.equals("dark_matter")) out.add(FocusUpgrade.require("thaumacont_tainted:diffusion"));
        return out;
    }

    @Override
    public boolean canApplyUpgrade(ItemStack focus, Player player, FocusUpgrade upgrade, int rank) {
        // Every upgrade except diffusion is always allowed, and diffusion is also allowed whenever
        // player.m_7500_() is true.
        if (!upgrade.key.equals("thaumacont_tainted:diffusion") || player.m_7500_()) return true;
        // On a ServerPlayer, the research marker is read from the saved knowledge for
        // player.m_20148_(); an absent snapshot counts as not researched.
        if (player instanceof ServerPlayer serverPlayer) return KnowledgeSavedData.get(serverPlayer.f_8924_).snapshot(player.m_20148_())
                .map(knowledge -> knowledge.researchMarkers().contains("thaumacont_tainted:DIFFUSIONUPGRADE")).orElse(false);
        // Any other player is checked against the client's knowledge snapshot, with the same
        // marker and the same false default.
        return ClientKnowledge.snapshot()
                .map(knowledge -> knowledge.researchMarkers().contains("thaumacont_tainted:DIFFUSIONUPGRADE")).orElse(false);
    }

    /** Charges the aspect cost against the hosting wand. */
    public static boolean pay(ItemStack wand, Player player, Map<Aspect, Integer> cost) {
        // The wand's item must be a CastingWandItem, or the cast throws. cast and usingTick both
        // stop when this returns false.
        return ((CastingWandItem) wand.m_41720_()).consumeForPlayer(wand, player, cost, false, false, true);
    }

    @Override
    public InteractionResultHolder<ItemStack> cast(ItemStack wand, Level level, Player player, InteractionHand hand, BlockHitResult block) {
        ItemStack focus = attached(wand);
        // mage_mace has no cast action, so it returns before any targeting or payment.
        if (kind.equals("mage_mace")) return InteractionResultHolder.m_19098_(wand);
        // This starts continuous use so usingTick runs, and nothing is charged here.
        if (kind.equals("dark_matter") && upgraded(focus, "diffusion")) { player.m_6672_(hand); return InteractionResultHolder.m_19096_(wand); }
        // lumos needs a hit block whose lumosPosition state passes m_247087_; otherwise it returns
        // before paying.
        if (kind.equals("lumos") && (block == null || !level.m_8055_(lumosPosition(level, block)).m_247087_()))
            return InteractionResultHolder.m_19098_(wand);
        // Looks up to 32 blocks for a living entity. Only vis_shard and taint_swarm require one;
        // the other kinds ignore the result.
        Entity target = FocusTargeting.pointed(player, 0, 32, 1.1, entity -> entity instanceof LivingEntity);
        if ((kind.equals("vis_shard") || kind.equals("taint_swarm")) && target == null)
            return InteractionResultHolder.m_19098_(wand);
        // This check sits after targeting but before pay, so no cost is charged while f_46443_ is
        // set.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(wand);
        // When payment fails, nothing is spawned.
        if (!pay(wand, player, costs(focus))) return InteractionResultHolder.m_19100_(wand);
        float potency = ((CastingWandItem) wand.m_41720_()).focusPotency(wand, player);
        int enlarged = ((CastingWandItem) wand.m_41720_()).focusUpgrade(wand, FocusUpgrade.ENLARGE);
        switch (kind) {
            case "vis_shard" -> {
                HomingShardProjectile shard = new HomingShardProjectile(TaintedMagic.SHARD.get(), level);
                shard.strength = potency; shard.persistent = upgraded(focus, "persistent");
                shard.target = target == null ? null : target.m_20148_();
                shard.targetType = target == null ? null : ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
                // launch sets the owner. The next lines then override its position, placing the
                // shard half a block ahead of the eyes, and its velocity.
                launch(shard, player, hand, 0.5f, 0f);
                shard.m_146884_(player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.5)));
                // Each angle is offset by the difference of two random floats times 60, which is
                // up to ±60 degrees, and then converted to radians. For example, a difference of
                // 0.5 adds 30 degrees. The resulting velocity has magnitude 0.5.
                float yaw = (player.m_146908_() + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 60f) * (float) Math.PI / 180;
                float pitch = (player.m_146909_() + (level.f_46441_.m_188501_() - level.f_46441_.m_188501_()) * 60f) * (float) Math.PI / 180;
                shard.m_20334_(-Math.sin(yaw) * Math.cos(pitch) * 0.5,
                        -Math.sin(pitch) * 0.5, Math.cos(yaw) * Math.cos(pitch) * 0.5);
                level.m_7967_(shard);
                TMRuntime.sound(level, shard.m_20183_(), "thaumacont_tainted:shard", 0.3f,
                        1.1f + level.f_46441_.m_188501_() * 0.1f);
                TMEffects.sparkles(level, shard.m_20182_(), 18, 0, 1.75f, 0.1f);
            }
            // For example, potency 1 with two ENLARGE levels gives a radius of 17, damage 3,
            // horizontal push 6 and upward push 1.6. Damage reaches only entities closer than 7
            // blocks.
            case "shockwave" -> shockwave(player, 15 + enlarged, 2 + potency, 5 + potency,
                    1.5 + potency * 0.1, true);
            case "taint_swarm" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(ResourceLocation.parse("thaumacontinuum:taint_swarm"));
                TaintSwarmEntity swarm = (TaintSwarmEntity) type.m_20615_(level);
                swarm.m_146884_(player.m_146892_().m_82549_(player.m_20154_().m_82490_(0.5)));
                swarm.summoned(true);
                // The f_22281_ attribute base is set to 5 + potency before the swarm is added to
                // the level.
                swarm.m_21051_(Attributes.f_22281_).m_22100_(5 + potency);
                if (target instanceof LivingEntity living) swarm.m_6710_(living);
                level.m_7967_(swarm);
                // Without antibody, there is a one-in-three chance of applying taint_poison to the
                // caster.
                if (!upgraded(focus, "antibody") && level.f_46441_.m_188503_(3) == 0)
                    TMRuntime.effect(player, "taint_poison", 40, 2);
            }
            case "dark_matter" -> {
                DarkMatterProjectile orb = new DarkMatterProjectile(TaintedMagic.DARK.get(), level);
                // The radius grows by 0.5 per ENLARGE level, so two levels give 2.5.
                orb.damage = 16 + potency; orb.radius = 1.5f + enlarged * 0.5f; orb.corrosive = upgraded(focus, "corrosive");
                launch(orb, player, hand, 1f, 1f); level.m_7967_(orb);
                // Without sanity, each shot has a 1 in 20 chance of adding warp.
                if (!upgraded(focus, "sanity") && level.f_46441_.m_188503_(20) == 0) TMRuntime.warp(player, 1);
            }
            case "lumos" -> {
                BlockPos pos = lumosPosition(level, block);
                // The block is placed only where the level permits this player to modify, using
                // update flag 3.
                if (level.m_7966_(player, pos)) {
                    level.m_7731_(pos, TaintedMagic.block("lumos").m_49966_(), 3);
                    TMRuntime.sound(level, pos, "thaumacontinuum:ice", 0.5f, 1f);
                    TMEffects.sparkles(level, Vec3.m_82512_(pos), 9, 6, 1.75f, 0.1f);
                }
            }
        }
        return InteractionResultHolder.m_19090_(wand);
    }

    /** Targets the hit block if it is replaceable, otherwise the block beside the hit face. */
    public static BlockPos lumosPosition(Level level, BlockHitResult block) {
        // For example, hitting the top face of a non-replaceable block targets the block above it.
        return level.m_8055_(block.m_82425_()).m_247087_()
                ? block.m_82425_() : block.m_82425_().m_121945_(block.m_82434_());
    }

    @Override
    public void usingTick(ItemStack wand, Player player, int remaining) {
        // Does nothing when f_46443_ is set, and acts only for dark_matter with diffusion.
        if (player.m_9236_().f_46443_) return;
        ItemStack focus = attached(wand);
        if (!kind.equals("dark_matter") || !upgraded(focus, "diffusion")) return;
        // When payment fails, use stops, which ends further ticks.
        if (!pay(wand, player, costs(focus))) { player.m_5810_(); return; }
        CastingWandItem casting = (CastingWandItem) wand.m_41720_();
        float potency = casting.focusPotency(wand, player);
        int enlarge = casting.focusUpgrade(wand, FocusUpgrade.ENLARGE);
        // The number of orbs this tick comes from 2 + potency, passed through
        // FocusPotency.discrete with the player's random source.
        int count = FocusPotency.discrete(2 + potency, player.m_217043_());
        for (int i = 0; i < count; i++) {
            DarkMatterProjectile orb = new DarkMatterProjectile(TaintedMagic.DIFFUSION.get(), player.m_9236_());
            orb.damage = 12 + potency; orb.radius = 1; orb.corrosive = upgraded(focus, "corrosive");
            // The orbs are fired from the hand in use, with a scatter of 9, or 12 plus the ENLARGE
            // level when enlarged. This is far wider than the scatter of 1 used by the single
            // dark_matter shot.
            launch(orb, player, player.m_7655_(), 1f,
                    enlarge > 0 ? 12 + enlarge : 9);
            player.m_9236_().m_7967_(orb);
        }
        // The sound plays only on every fifteenth value of f_19797_.
        if (player.f_19797_ % 15 == 0)
            TMRuntime.sound(player.m_9236_(), player.m_20183_(), "thaumacontinuum:wind", 0.1f, 1f);
        // Without sanity, each tick has a 1 in 1000 chance of adding warp.
        if (!upgraded(focus, "sanity") && player.m_217043_().m_188503_(1000) == 0)
            TMRuntime.warp(player, 1);
    }

    /**
     * Places the projectile 0.1 below eye height and 0.16 to the side of the arm holding the wand,
     * then aims it along the look vector with the given speed and scatter.
     */
    public static void launch(Projectile entity,
                               Player owner, InteractionHand hand, float speed, float scatter) {
        entity.m_5602_(owner);
        float facing = owner.m_146908_() * (float) Math.PI / 180;
        // The main hand uses the arm from m_5737_ and the off hand uses its m_20828_. A RIGHT arm
        // gives -1, so the projectile sits on that side of the facing.
        float sideSign = (hand == InteractionHand.MAIN_HAND
                ? owner.m_5737_() : owner.m_5737_().m_20828_()) == HumanoidArm.RIGHT
                ? -1 : 1;
        float side = 0.16F * sideSign;
        entity.m_6034_(owner.m_20185_() + Math.cos(facing) * side, owner.m_20188_() - 0.1,
                owner.m_20189_() + Math.sin(facing) * side);
        Vec3 look = owner.m_20154_();
        entity.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, speed, scatter);
    }

    public static void shockwave(Player player, double radius, float damage, double horizontal,
                                  double upward, boolean closeOnly) {
        // Collects living entities inside the player's bounding box grown by radius on every side.
        for (LivingEntity e : player.m_9236_().m_45976_(LivingEntity.class,
                player.m_20191_().m_82400_(radius))) {
            // Skips the caster, entities failing m_6084_ or passing m_20147_, and any entity that
            // WandActors.canTarget rejects.
            if (e == player || !e.m_6084_() || e.m_20147_() || !WandActors.canTarget(player, e)) continue;
            // With closeOnly, only entities closer than 7 take damage, but every entity that gets
            // past the filter is still pushed.
            if (!closeOnly || player.m_20270_(e) < 7) e.m_6469_(player.m_269291_().m_269425_(), damage);
            // The push direction is horizontal: y is zeroed before the vector is normalised, and
            // upward is applied separately.
            Vec3 d = e.m_20182_().m_82546_(player.m_20182_()).m_82542_(1, 0, 1).m_82541_();
            e.m_5997_(d.f_82479_ * horizontal, upward, d.f_82481_ * horizontal); e.f_19864_ = true;
            TMEffects.lightning(player, e);
        }
        // The pitch is random in the range from 0 to 1.5.
        TMRuntime.sound(player.m_9236_(), player.m_20183_(), "thaumacont_tainted:shockwave",
                5f, 1.5f * player.m_217043_().m_188501_());
    }
}
