/*
 * Keeps a player's self-infusions in a compound under DATA in persistent data: an "Applied" string
 * list, per-key "DisabledTypes" flags, "ClimbDisabled"/"InvisibleDisabled" booleans and an
 * "Effects" list naming the mob effects this code added. replace rewrites that compound, and
 * refresh reconciles hooks, drops owned effects whose infusion is gone and lets maintain re-add
 * the rest. tick runs the hooks bound in registerBehaviors every tick, every 20 ticks and every 30
 * ticks. The event handlers feed tick, hurt, clone and death into this, and every change ends with
 * BodyNetwork.sync.
 */
package me.evrimex.thaumacont.horizons.vat;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "thaumacont_horizons")
public final class SelfInfusions {
    public static final String DATA = "thaumacont_horizons:self_infusions";

    public static final Set<String> TYPES = Set.of(
            "quicksilver_limbs",
            "awake_blood",
            "diamond_skin",
            "silverwood_heart",
            "photosynthetic_skin",
            "amphibious",
            "spider_climb",
            "chameleon_skin",
            "warped_tumor",
            "morphic_fingers"
    );

    /**
     * Returns a mutable LinkedHashSet in stored order with blank entries dropped, so callers such
     * as the icon item can add to it before passing it to replace.
     */
    public static Set<String> read(CompoundTag tag) {
        LinkedHashSet<String> result = new LinkedHashSet<>();
        for (Tag value : tag.m_128437_("Applied", 8)) {
            String key = value.m_7916_();
            if (!key.isBlank()) result.add(key);
        }
        return result;
    }

    /**
     * Blanks are dropped and duplicates collapsed, and the stored list is sorted; e.g.
     * ["diamond_skin", "amphibious", "diamond_skin"] is stored as ["amphibious", "diamond_skin"].
     */
    public static CompoundTag write(Collection<String> types) {
        CompoundTag tag = new CompoundTag();
        ListTag list = new ListTag();
        types.stream().filter(key -> !key.isBlank()).distinct().sorted()
                .forEach(key -> list.add(StringTag.m_129297_(key)));
        tag.m_128365_("Applied", list);
        return tag;
    }

    /**
     * Checks against active(), so a key switched off in DisabledTypes counts as absent here even
     * though it is still applied.
     */
    public static boolean has(Player player, String key) {
        return BodyInfusionTypes.SELF.has(active(player), key);
    }

    /**
     * Returns an immutable empty set when DATA is missing; otherwise the applied keys minus those
     * whose DisabledTypes flag is true. ClimbDisabled and InvisibleDisabled are not applied here;
     * climb and the chameleon hook read those themselves.
     */
    static Set<String> active(Player player) {
        if (!player.getPersistentData().m_128441_(DATA)) return Set.of();
        CompoundTag data = player.getPersistentData().m_128469_(DATA);
        Set<String> types = read(data);
        CompoundTag disabled = data.m_128469_("DisabledTypes");
        types.removeIf(disabled::m_128471_);
        return types;
    }

    /**
     * Works only on the server for a live player failing m_5833_, and only for a toggleable
     * definition whose id is already in Applied; any refusal returns false without touching data.
     */
    public static boolean toggleType(Player player, String id) {
        if (player.m_9236_().f_46443_ || !player.m_6084_() || player.m_5833_()) return false;
        BodyInfusionTypes.Definition definition = BodyInfusionTypes.SELF.get(id);
        CompoundTag data = player.getPersistentData().m_128469_(DATA);
        if (definition == null || !definition.toggleable() || !read(data).contains(id)) return false;
        // These two behaviors go to toggle actions 0 and 1, which flip their own flags and leave
        // the key active rather than setting DisabledTypes.
        if (definition.behavior().equals("spider_climb")) return toggle(player, 0);
        if (definition.behavior().equals("chameleon_skin")) return toggle(player, 1);
        CompoundTag disabled = data.m_128469_("DisabledTypes");
        // Flips the flag: a present key is removed, so active() includes it again, and an absent
        // one is stored as true, so active() drops it.
        if (disabled.m_128471_(id)) disabled.m_128473_(id);
        else disabled.m_128379_(id, true);
        data.m_128365_("DisabledTypes", disabled);
        // refresh then removes or re-adds the effects that depend on the toggled key before the
        // state is sent to the client.
        refresh(player);
        BodyNetwork.sync(player);
        return true;
    }

    @SubscribeEvent
    public static void commands(RegisterCommandsEvent event) {
        // Registers "thaumacont_horizons infusion toggle <id>"; it returns 1 when toggleType
        // succeeds and 0 otherwise.
        event.getDispatcher().register(Commands.m_82127_("thaumacont_horizons")
                .then(Commands.m_82127_("infusion")
                        .then(Commands.m_82127_("toggle")
                                .then(Commands.m_82129_("id", ResourceLocationArgument.m_106984_())
                                        .executes(context -> {
                                            ResourceLocation id = ResourceLocationArgument.m_107011_(context, "id");
                                            // An id typed without a namespace parses into the
                                            // "minecraft" namespace, so "spider_climb" becomes the
                                            // bare key "spider_climb", while "foo:bar" is kept
                                            // whole as "foo:bar".
                                            String key = id.m_135827_().equals("minecraft") ? id.m_135815_() : id.toString();
                                            return toggleType(context.getSource().m_81375_(), key) ? 1 : 0;
                                        })))));
    }

    /**
     * Replaces the whole stored set; the death handler uses it with an empty set to clear
     * everything.
     */
    public static void replace(Player player, Collection<String> types) {
        WarpTumor.release(player);
        CompoundTag old = player.getPersistentData().m_128469_(DATA);
        // Only effects listed in Effects that still match the shape effect() gives them (m_267577_
        // and m_19571_ true, m_19564_ of 0) are removed, so an instance from another source under
        // the same effect stays.
        for (Tag value : old.m_128437_("Effects", 8)) {
            MobEffect type = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(value.m_7916_()));
            MobEffectInstance effect = type == null ? null : player.m_21124_(type);
            if (effect != null && effect.m_267577_() && effect.m_19564_() == 0 && effect.m_19571_()) {
                player.m_21195_(type);
            }
        }
        // The new compound holds only Applied, so DisabledTypes, Effects, ClimbDisabled and
        // InvisibleDisabled are all reset by a replace.
        player.getPersistentData().m_128365_(DATA, write(types));
        refresh(player);
        BodyNetwork.sync(player);
    }

    /**
     * Leaves an existing instance alone when its m_19564_ is above 0 or m_267577_ is true;
     * otherwise adds an endless (duration -1) instance with no curative items and records its
     * registry id once in Effects so refresh and replace can later take it off.
     */
    private static void effect(Player player, MobEffect type) {
        MobEffectInstance old = player.m_21124_(type);
        if (old != null && (old.m_19564_() > 0 || old.m_267577_())) return;
        MobEffectInstance value = new MobEffectInstance(type, -1, 0, true, false);
        value.setCurativeItems(List.of());
        player.m_7292_(value);
        CompoundTag data = player.getPersistentData().m_128469_(DATA);
        ListTag owned = data.m_128437_("Effects", 8);
        StringTag key = StringTag.m_129297_(ForgeRegistries.MOB_EFFECTS.getKey(type).toString());
        if (!owned.contains(key)) owned.add(key);
        data.m_128365_("Effects", owned);
    }

    /**
     * Runs only where f_46443_ is false; the order is reconcile, tumor release, pruning of owned
     * effects, then maintain, which re-adds the effects still wanted.
     */
    public static void refresh(Player player) {
        if (player.m_9236_().f_46443_) return;
        Set<String> types = active(player);
        BodyInfusionTypes.SELF.reconcile(player, types);
        if (!has(player, "warped_tumor")) WarpTumor.release(player);
        CompoundTag data = player.getPersistentData().m_128469_(DATA);
        if (data.m_128441_("Effects")) {
            ListTag owned = data.m_128437_("Effects", 8);
            owned.removeIf(tag -> {
                MobEffect type = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.m_135820_(tag.m_7916_()));
                // Speed-limb effects stay while quicksilver_limbs is active, the awake_blood and
                // diamond_skin effects likewise, and the chameleon effect only while
                // chameleon_skin is active and InvisibleDisabled is false; any other entry is
                // dropped.
                boolean keep = type == MobEffects.f_19603_ || type == MobEffects.f_19596_ ? has(player, "quicksilver_limbs") : type == MobEffects.f_19605_ ? has(player, "awake_blood") : type == MobEffects.f_19606_ ? has(player, "diamond_skin") : type == MobEffects.f_19609_ && has(player, "chameleon_skin") && !data.m_128471_("InvisibleDisabled");
                // An id the registry no longer knows (type null) is removed from the list without
                // touching the player's effects.
                if (!keep && type != null) {
                    MobEffectInstance old = player.m_21124_(type);
                    if (old != null && old.m_267577_() && old.m_19564_() == 0 && old.m_19571_()) player.m_21195_(type);
                }
                return !keep;
            });
        }
        BodyInfusionTypes.SELF.maintain(player, types);
    }

    /**
     * Hooks of this kind run every server tick from tick(), not on the 20-tick interval.
     */
    private interface NativeTick extends BodyInfusionTypes.Hooks {
        void tick(Player player);
    }

    /**
     * Hooks of this kind are reached only through toggle action 2.
     */
    private interface OpenMenu extends BodyInfusionTypes.Hooks {
        boolean open(ServerPlayer player);
    }

    /**
     * Binds each key to its hook in BodyInfusionTypes.SELF; the Maintained lambdas call effect(),
     * so maintain keeps re-adding those effects.
     */
    static void registerBehaviors() {
        BodyInfusionTypes types = BodyInfusionTypes.SELF;
        types.register("warped_tumor", (BodyInfusionTypes.Maintained) entity -> WarpTumor.absorb((Player) entity));
        types.register("quicksilver_limbs", (BodyInfusionTypes.Maintained) entity -> {
            effect((Player) entity, MobEffects.f_19603_);
            effect((Player) entity, MobEffects.f_19596_);
        });
        types.register("awake_blood", (BodyInfusionTypes.Maintained) entity -> effect((Player) entity, MobEffects.f_19605_));
        types.register("diamond_skin", (BodyInfusionTypes.Maintained) entity -> effect((Player) entity, MobEffects.f_19606_));
        types.register("chameleon_skin", (BodyInfusionTypes.Maintained) entity -> {
            if (!entity.getPersistentData().m_128469_(DATA).m_128471_("InvisibleDisabled"))
                effect((Player) entity, MobEffects.f_19609_);
        });
        types.register("photosynthetic_skin", new BodyInfusionTypes.Hooks() {
            @Override
            public void onInterval(LivingEntity entity) {
                Player player = (Player) entity;
                // onInterval runs only when f_19797_ is a multiple of 20, so this extra 200 check
                // fires on every tenth call, e.g. tick 200, 400, 600, and only while m_46461_ and
                // m_45527_ at the block position hold.
                if (player.f_19797_ % 200 == 0 && player.m_9236_().m_46461_()
                        && player.m_9236_().m_45527_(player.m_20183_())) {
                    player.m_36324_().m_38707_(1, 0.0F);
                }
            }
        });
        types.register("amphibious", (NativeTick) player -> {
            // While m_20069_ holds, m_20301_ is set back to 300 every tick.
            if (player.m_20069_()) player.m_20301_(300);
        });
        types.register("spider_climb", (NativeTick) SelfInfusions::climb);
        types.register("silverwood_heart", new NativeTick() {
            @Override
            public void tick(Player player) {
                shortenEffects(player);
            }

            @Override
            public void onHurt(LivingHurtEvent event) {
                // Damage whose source matches the "thaumacontinuum:taint" key in registry
                // f_268580_ is set to zero and the event cancelled.
                if (event.getSource().m_276093_(ResourceKey.m_135785_(
                        Registries.f_268580_,
                        ResourceLocation.parse("thaumacontinuum:taint")))) {
                    event.setAmount(0.0F);
                    event.setCanceled(true);
                }
            }
        });
        types.register("morphic_fingers", (OpenMenu) player -> {
            // Opening is refused, returning false, when f_36096_ is not f_36095_.
            if (player.f_36096_ != player.f_36095_) return false;
            NetworkHooks.openScreen(player,
                    new SimpleMenuProvider((id, inventory, viewer) -> new MorphicFingersMenu(id, inventory),
                            Component.m_237115_("container.thaumacont_horizons.fingers")),
                    buffer -> {
                    });
            return true;
        });
    }

    // Action 0 toggles climbing, 1 toggles invisibility, 2 opens the menu of an active infusion.
    public static boolean toggle(Player player, int action) {
        // Same guard as toggleType: client side, not live, or m_5833_ returns false.
        if (player.m_9236_().f_46443_ || !player.m_6084_() || player.m_5833_()) return false;
        // Action 2 succeeds on the first active infusion whose hook is an OpenMenu that opens, and
        // only for a ServerPlayer.
        if (action == 2) return player instanceof ServerPlayer server && active(player).stream()
                .map(BodyInfusionTypes.SELF::hooks)
                .anyMatch(hook -> hook instanceof OpenMenu menu && menu.open(server));
        String key = action == 0 ? "spider_climb" : action == 1 ? "chameleon_skin" : "";
        // The toggleable check uses the Applied set, not active(), so a key switched off in
        // DisabledTypes can still flip its own flag.
        if (!BodyInfusionTypes.SELF.toggleable(read(player.getPersistentData().m_128469_(DATA)), key)) return false;
        CompoundTag data = player.getPersistentData().m_128469_(DATA);
        // Every action other than 0 reaching this line writes InvisibleDisabled.
        String field = action == 0 ? "ClimbDisabled" : "InvisibleDisabled";
        data.m_128379_(field, !data.m_128471_(field));
        // The else belongs to the inner if: when invisibility turns off, only an owned-shape
        // instance is removed, and when it turns back on, effect() re-adds it.
        if (action == 1) if (data.m_128471_(field)) {
            MobEffectInstance effect = player.m_21124_(MobEffects.f_19609_);
            if (effect != null && effect.m_267577_() && effect.m_19564_() == 0 && effect.m_19571_()) {
                player.m_21195_(MobEffects.f_19609_);
            }
        } else effect(player, MobEffects.f_19609_);
        BodyNetwork.sync(player);
        return true;
    }

    /**
     * Runs on both sides: tick calls it directly on the client, and the spider_climb NativeTick
     * hook calls it on the server.
     */
    public static void climb(Player player) {
        if (!player.m_6084_() || player.m_5833_() || !has(player, "spider_climb")
                || player.getPersistentData().m_128469_(DATA).m_128471_("ClimbDisabled")) return;
        double speed;
        if (player.f_19862_) {
            // With f_19862_ set the vertical speed is 0.2, or 0 under m_6144_.
            speed = player.m_6144_() ? 0.0 : 0.2;
        } else {
            // Otherwise a box reaching width / 1.5 from the centre and 0.9 of the height is
            // probed; with width 0.6 the radius is 0.4, a 0.1 margin past each side of the hitbox.
            double radius = player.m_20205_() / 1.5;
            AABB box = new AABB(
                    player.m_20185_() - radius, player.m_20186_(), player.m_20189_() - radius,
                    player.m_20185_() + radius, player.m_20186_() + player.m_20206_() * 0.9, player.m_20189_() + radius);
            // With no collision in the box, motion is left unchanged; with one, the player sinks
            // at -0.15, or holds at 0 under m_6144_.
            if (!player.m_9236_().m_186434_(player, box).iterator().hasNext()) return;
            speed = player.m_6144_() ? 0.0 : -0.15;
        }
        Vec3 movement = player.m_20184_();
        player.m_20334_(movement.f_82479_, speed, movement.f_82481_);
        // Clearing f_19789_ every time the speed is set keeps climbing or sinking from building it
        // up.
        player.f_19789_ = 0;
    }

    // Takes one extra tick off poison, wither and thaumic afflictions.
    private static void shortenEffects(Player player) {
        // Iterates a copy because removing and re-adding effects changes the live collection.
        for (MobEffectInstance value : List.copyOf(player.m_21220_())) {
            ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(value.m_19544_());
            boolean reduced = value.m_19544_() == MobEffects.f_19614_
                    || value.m_19544_() == MobEffects.f_19615_
                    || key != null && key.m_135827_().equals("thaumacontinuum")
                    && Set.of("infectious_vis_exhaust", "vis_exhaust", "thaumarhia", "flux_taint")
                    .contains(key.m_135815_());
            // Instances with m_267577_ set are skipped. Others are removed and re-added one tick
            // shorter, e.g. 100 becomes 99, with amplifier and curative items copied;
            // one with a duration of 1 is simply removed.
            if (reduced && !value.m_267577_()) {
                player.m_21195_(value.m_19544_());
                if (value.m_19557_() > 1) {
                    MobEffectInstance shortened = new MobEffectInstance(
                            value.m_19544_(), value.m_19557_() - 1, value.m_19564_(), false,
                            value.m_19572_(), value.m_19575_());
                    shortened.setCurativeItems(value.getCurativeItems());
                    player.m_7292_(shortened);
                }
            }
        }
    }

    public static void tick(Player player) {
        // The client side only runs climb, so its local motion follows the same rule the server
        // applies.
        if (player.m_9236_().f_46443_) {
            climb(player);
            return;
        }
        if (!player.m_6084_()) return;
        Set<String> types = active(player);
        BodyInfusionTypes.SELF.forEach(player, types, hook -> {
            if (hook instanceof NativeTick nativeHook) nativeHook.tick(player);
        });
        // NativeTick hooks run every server tick, reconcile and onInterval every 20 ticks and
        // refresh every 30; at tick 60 both run, interval first.
        if (player.f_19797_ % 20 == 0) {
            BodyInfusionTypes.SELF.reconcile(player, types);
            BodyInfusionTypes.SELF.forEach(player, types, hook -> hook.onInterval(player));
        }
        if (player.f_19797_ % 30 == 0) refresh(player);
    }

    @SubscribeEvent
    public static void livingTick(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof Player player) tick(player);
    }

    @SubscribeEvent
    public static void taintDamage(LivingHurtEvent event) {
        // Passes each player hurt event to the hooks of the active infusions, such as the
        // silverwood_heart onHurt above.
        if (event.getEntity() instanceof Player owner)
            BodyInfusionTypes.SELF.forEach(owner, active(owner), hook -> hook.onHurt(event));
    }

    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        // Only clones not caused by death copy the stored compound with m_6426_ and refresh.
        if (event.isWasDeath()) return;
        event.getEntity().getPersistentData().m_128365_(DATA,
                event.getOriginal().getPersistentData().m_128469_(DATA).m_6426_());
        refresh(event.getEntity());
    }

    /**
     * At LOWEST priority this runs after handlers at every other priority and clears all infusions
     * through replace with an empty set.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void died(LivingDeathEvent event) {
        if (event.getEntity() instanceof Player player && !player.m_9236_().f_46443_)
            replace(player, Set.of());
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // Sending the state on login, respawn and dimension change gives the client the current
        // infusion data each time a player entity is newly set up.
        BodyNetwork.sync(event.getEntity());
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        BodyNetwork.sync(event.getEntity());
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        BodyNetwork.sync(event.getEntity());
    }
}
