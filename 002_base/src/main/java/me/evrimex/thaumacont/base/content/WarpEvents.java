/*
 * Runs the periodic warp check and the behaviours it can trigger. A per-player end-of-tick handler
 * calls check every 2000 ticks. check first passes the effectsAllowed gate, then rolls the event
 * table inside a KnowledgeSavedData update and applies the chosen event through WarpEventCatalog.
 * It may then complete research through unlock, and finally lowers temporary warp in a second
 * update. registerBehaviors binds JSON behaviour ids to Java code, and validateParameters reuses
 * the same number, amplifier and flag parsers, so data is rejected against the limits the
 * behaviours apply at runtime.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.research.WarpBehaviors;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.network.CluePacket;
import me.evrimex.thaumacont.base.network.FocusEffectPacket;
import me.evrimex.thaumacont.base.network.ResearchCompletionPacket;
import me.evrimex.thaumacont.base.network.ScanFeedbackPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchProgression;
import me.evrimex.thaumacont.base.research.ScanRules;
import me.evrimex.thaumacont.base.research.WarpFeedback;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Installs the code-backed warp behaviours and advances the server-side warp timer.
 */
@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public class WarpEvents {
    private WarpEvents(){}

    /** Resolves the unnatural-hunger cure only when an actual edible item finishes consumption. */
    @SubscribeEvent
    public static void finishEating(LivingEntityUseItemEvent.Finish event) {
        // Only server players are handled; the client-side copy of the event is ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MobEffectInstance edible = player.m_21124_(TCEffects.UNNATURAL_HUNGER.get());
        if (edible == null) return;
        ItemStack item = event.getItem();
        // The two listed cure items step the hunger effect down by one level and 600 ticks. For
        // example, level 2 with 1500 ticks becomes level 1 with 900 ticks. Level 0, or 600 ticks
        // or fewer left, ends it entirely, because nothing is re-added then.
        if (item.m_150930_(Items.f_42583_) || item.m_150930_(TCItems.ZOMBIE_BRAIN.get())) {
            int next = edible.m_19564_() - 1;
            int ticks = edible.m_19557_() - 600;
            // The old instance is removed first so the weaker replacement is the one the player
            // keeps.
            player.m_21195_(TCEffects.UNNATURAL_HUNGER.get());
            if (next >= 0 && ticks > 0) {
                MobEffectInstance remaining = new MobEffectInstance(TCEffects.UNNATURAL_HUNGER.get(), ticks, next, true, true);
                // The replacement gets the same cure list, so each later meal of these items keeps
                // stepping it down.
                remaining.setCurativeItems(new ArrayList<>(List.of(new ItemStack(Items.f_42583_), new ItemStack(TCItems.ZOMBIE_BRAIN.get()))));
                player.m_7292_(remaining);
            }
            // The relief message is sent after any cure meal, including the one that ends the
            // effect.
            player.m_213846_(Component.m_237115_("warp.text.hunger.2").m_130944_(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC));
        }else if (item.getFoodProperties(player) != null)
            player.m_213846_(Component.m_237115_("warp.text.hunger.1").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
    }

    /** Advances the 2000-tick cadence independently for every player. */
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        // Acts once per tick, in the END phase and on the server only.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        // The player's own tick counter drives the 2000-tick cadence, so players are checked at
        // different moments, and counter 0 is skipped.
        if (player.f_19797_ > 0 && player.f_19797_ % 2000 == 0 && !TCConfig.SERVER.disableWarp.get() && !player.m_21023_(TCEffects.WARP_WARD.get())) check(player);
    }

    /** Rolls the shared warp-event table and then decrements temporary warp for this evaluation. */
    public static void check(ServerPlayer player) {
        // The gate repeats the config and ward tests because check is public and can be called
        // without the tick handler.
        if (!effectsAllowed(player)) return;
        RandomSource random = player.m_284548_().f_46441_;
        KnowledgeSavedData data = KnowledgeSavedData.get(player.f_8924_);
        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
        // The mask only counts when the helmet item implements MaskProtection and approves this
        // particular stack.
        boolean mask = helmet.m_41720_() instanceof MaskProtection protection && protection.protectsFromWarp(helmet);
        // The roll runs inside the update so it sees the stored knowledge, and update hands back
        // the Roll the lambda returns.
        WarpEventRules.Roll roll = data.update(player, random::m_188503_, knowledge ->
                WarpEventRules.roll(knowledge, WarpingGear.equipped(player), mask, random::m_188503_));
        // Research unlocks only follow an event that apply reports as actually applied.
        if (roll.triggered() && WarpEventCatalog.apply(player, roll.eventId(), roll.strength(), true))
            unlock(player, roll.lastingWarp());
        // Temporary warp drops by one on every check that passes the gate, whether or not an event
        // fired. The lambda returns null because only the change matters.
        data.update(player, random::m_188503_, knowledge -> {
            knowledge.changeWarp(PlayerKnowledge.WarpKind.TEMPORARY, -1);
            return null;
        });
    }

    /**
     * Also returns false when the player has no stored knowledge or zero total warp, because the
     * empty Optional falls to orElse(false).
     */
    public static boolean effectsAllowed(ServerPlayer player) {
        return !WarpLoginProtection.isWaiting(player) && player.m_6084_() && !player.m_5833_()
                && !player.m_150110_().f_35937_ && !TCConfig.SERVER.disableWarp.get()
                && !player.m_21023_(TCEffects.WARP_WARD.get())
                && KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_())
                .map(knowledge -> knowledge.totalWarp() > 0).orElse(false);
    }

    /**
     * Does nothing for players with no knowledge or no warp. The event id is the namespace plus
     * the constant name in lower case. Strength is clamped to 10..100, so 150 becomes 100 and 3
     * becomes 10, and the last argument is false, unlike in check.
     */
    public static void force(ServerPlayer player, WarpEventRules.Event event, int strength) {
        if (KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).map(k -> k.totalWarp() <= 0).orElse(true)) return;
        WarpEventCatalog.apply(player, "thaumacontinuum:" + event.name().toLowerCase(Locale.ROOT), Math.max(10, Math.min(100, strength)), false);
    }

    /**
     * Builds numbered keys, for example 8 gives "warp.text.8".
     */
    private static void message(ServerPlayer player, int number) {
        message(player, "warp.text." + number);
    }

    static void message(ServerPlayer player, String key) {
        player.m_213846_(Component.m_237115_(key).m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC));
    }

    /**
     * The effect starts and ends at the player's position in their current dimension.
     */
    static void visual(ServerPlayer player, FocusEffectPacket.Kind kind) {
        TCNetwork.send(player, new FocusEffectPacket(player.m_9236_().m_46472_().m_135782_(), kind, player.m_20182_(), player.m_20182_(), 1f, 0L));
    }

    /**
     * With incurable set, the cure list is replaced. With hunger also set, the list holds the two
     * hunger cures so finishEating can step the effect down; otherwise it is empty. Without
     * incurable, the default cure list stays.
     */
    private static void potion(ServerPlayer player, MobEffect effect, int ticks, int amplifier, boolean ambient, boolean incurable, boolean hunger){
        MobEffectInstance instance=new MobEffectInstance(effect,ticks,amplifier,ambient,true);
        if(incurable)instance.setCurativeItems(hunger?new ArrayList<>(List.of(new ItemStack(Items.f_42583_), new ItemStack(TCItems.ZOMBIE_BRAIN.get()))):new ArrayList<>());
        player.m_7292_(instance);
    }

    /** Maps each declarative JSON effect to its set of fixed Java behaviours. */
    static void registerBehaviors() {
        // "none" and "message" have empty bodies here.
        WarpBehaviors.register("thaumacontinuum:none", context -> {});
        WarpBehaviors.register("thaumacontinuum:message", context -> {});
        WarpBehaviors.register("thaumacontinuum:potion", context -> {
            JsonObject p = context.params();
            // An unknown effect id is skipped silently at runtime; validateParameters rejects it
            // when the data is loaded.
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(ResourceLocation.parse(p.get("effect").getAsString()));
            // Duration is capped at 1,000,000 ticks. A missing duration throws, while a missing
            // amplifier means level 0.
            if (effect != null) potion(context.player(), effect, number(p.get("duration"), context.strength(), 1_000_000), amplifier(p.get("amplifier"), context.strength()), flag(p, "ambient", true), flag(p, "incurable", false), flag(p, "hunger", false));
        });
        // Count is raised to at least 1 and passed to insight as its upper bound.
        WarpBehaviors.register("thaumacontinuum:insight", context -> insight(context.player(), Math.max(1, number(context.params().get("count"), context.strength(), 256))));
        // Mist and spawn_guardians share one consumer, and both spawn guardians.
        Consumer<WarpBehaviors.Context> mist = context -> mist(context.player(), number(context.params().get("count"), context.strength(), 8));
        WarpBehaviors.register("thaumacontinuum:mist", mist);
        WarpBehaviors.register("thaumacontinuum:spawn_guardians", mist);
        WarpBehaviors.register("thaumacontinuum:spawn_spiders", context -> { JsonObject p = context.params(); spiders(context.player(), number(p.get("count"), context.strength(), 50), flag(p, "real", false)); });
        WarpBehaviors.register("thaumacontinuum:relief", context -> {
            ServerPlayer player = context.player();
            KnowledgeSavedData store = KnowledgeSavedData.get(player.f_8924_);
            WarpFeedback feedback = new WarpFeedback();
            // The WarpFeedback records the change the update actually made, so the relief visual
            // plays only when sticky warp really went down.
            store.update(player, player.m_217043_()::m_188503_, knowledge -> { knowledge.changeWarp(PlayerKnowledge.WarpKind.STICKY, -1); return null; }, feedback);
            if (feedback.delta(PlayerKnowledge.WarpKind.STICKY) < 0) visual(player, FocusEffectPacket.Kind.WARP_RELIEF);
        });
    }

    /** Checks behaviour parameters against the same limits the behaviours use at runtime. */
    static void validateParameters(String behavior, JsonObject params) {
        // Each case runs the runtime parsers with strength 100 and the runtime limits, discarding
        // the results, so a bad value throws IllegalArgumentException during validation.
        switch (behavior) {
            case "thaumacontinuum:potion" -> {
                ResourceLocation id = ResourceLocation.parse(params.get("effect").getAsString());
                // The registry check is skipped when ModList.get() returns null; only the id
                // syntax is checked then.
                if (ModList.get() != null && !ForgeRegistries.MOB_EFFECTS.containsKey(id))
                    throw new IllegalArgumentException("Unknown params.effect: " + id);
                number(params.get("duration"), 100, 1_000_000);
                amplifier(params.get("amplifier"), 100);
                flag(params, "ambient", true);
                flag(params, "incurable", false);
                flag(params, "hunger", false);
            }
            case "thaumacontinuum:insight" -> number(params.get("count"), 100, 256);
            case "thaumacontinuum:mist", "thaumacontinuum:spawn_guardians" -> number(params.get("count"), 100, 8);
            case "thaumacontinuum:spawn_spiders" -> { number(params.get("count"), 100, 50); flag(params,"real",false); }
            // Other behaviour ids accept any parameters.
            default -> { }
        }
    }

    private static boolean flag(JsonObject params, String key, boolean fallback) {
        // A missing key gives the fallback, and a present value that is not a boolean throws.
        if (!params.has(key)) return fallback;
        JsonPrimitive value = params.getAsJsonPrimitive(key);
        if (!value.isBoolean()) throw new IllegalArgumentException("params." + key + " must be a boolean");
        return value.getAsBoolean();
    }

    private static int amplifier(JsonElement value,int strength){
        if(value==null)return 0;
        // "scaled" gives strength/15 capped at 3, so strength 40 gives 2 and strength 100 gives 3.
        // Any other value goes through number with limit 255.
        if(value.isJsonPrimitive()&&value.getAsJsonPrimitive().isString()&&value.getAsString().equals("scaled"))return Math.min(3,strength/15);
        return number(value,strength,255);
    }

    /**
     * A plain value must be an exact integer in 0..limit, so 2.5 throws from intValueExact. The
     * object form {per_strength, divisor, max} yields min(max, strength*per/divisor), computed in
     * long. For example, per 3, divisor 10, max 8 and strength 40 give 120/10 = 12, capped to 8.
     */
    private static int number(JsonElement value, int strength, int limit) {
        if (value == null) throw new IllegalArgumentException("Missing numeric behavior parameter");
        if (!value.isJsonObject()) {
            int fixed = value.getAsBigDecimal().intValueExact();
            if (fixed < 0 || fixed > limit) throw new IllegalArgumentException("Value must be in 0.." + limit);
            return fixed;
        }
        JsonObject formula = value.getAsJsonObject();
        int per = formula.get("per_strength").getAsBigDecimal().intValueExact();
        int divisor = formula.get("divisor").getAsBigDecimal().intValueExact();
        int max = formula.get("max").getAsBigDecimal().intValueExact();
        if (per < 0 || divisor < 1 || max < 0 || max > limit) throw new IllegalArgumentException("Invalid scaled parameter " + formula);
        return (int) Math.min(max, (long) strength * per / divisor);
    }

    /**
     * Awards 1 to times points, since the random draw is 0..times-1 plus one. Each point goes to a
     * primal picked from indices 0..5. The rewards are gathered inside the update and sent
     * afterwards as a single SUCCESS packet.
     */
    private static void insight(ServerPlayer player, int times) {
        RandomSource random = player.m_284548_().f_46441_;
        ArrayList<ScanFeedbackPacket.Reward> rewards = KnowledgeSavedData.get(player.f_8924_).update(player, random::m_188503_, knowledge -> {
            ArrayList<ScanFeedbackPacket.Reward> result = new ArrayList<>();
            List<Aspect> primals = TCAspects.catalog().primals();
            for (int count = 1 + random.m_188503_(times); count > 0; count--) {
                Aspect aspect = primals.get(random.m_188503_(6));
                knowledge.changePool(aspect, (short) 1);
                result.add(new ScanFeedbackPacket.Reward(aspect.tag(), (short) 1, false));
            }
            return result;
        });
        TCNetwork.send(player, new ScanFeedbackPacket(ScanRules.Status.SUCCESS, "", rewards));
    }

    private static void unlock(ServerPlayer player, int lasting) {
        PlayerKnowledge knowledge = KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).orElseThrow();
        // BATHSALTS is skipped if either the plain or the @-prefixed marker is already present.
        if (lasting > 10 && !knowledge.researchMarkers().contains("BATHSALTS")
                && !knowledge.researchMarkers().contains("@BATHSALTS")) {
            complete(player, "@BATHSALTS");
            message(player, 8);
            TCNetwork.send(player, new CluePacket("BATHSALTS"));
        }
        if (lasting > 25 && !knowledge.researchMarkers().contains("ELDRITCHMINOR")) {
            // The insight reward is granted before the research is completed.
            insight(player, 10);
            complete(player, "ELDRITCHMINOR");
        }
        if (lasting > 50 && !knowledge.researchMarkers().contains("ELDRITCHMAJOR")) {
            insight(player, 20);
            complete(player, "ELDRITCHMAJOR");
        }
    }

    /**
     * Completion runs inside the update, with the warp-disable setting passed through. Keys
     * starting with "@" complete silently, with no completion packet.
     */
    private static void complete(ServerPlayer player, String key) {
        WarpFeedback feedback = new WarpFeedback();
        Optional<ResearchProgression.Completion> result = KnowledgeSavedData.get(player.f_8924_)
                .update(player, player.m_284548_().f_46441_::m_188503_,
                        knowledge -> ResearchCatalogs.progression().completeTrusted(knowledge, key, TCConfig.SERVER.disableWarp.get()), feedback);
        if (!key.startsWith("@")) result.ifPresent(completion -> TCNetwork.send(player, ResearchCompletionPacket.from(feedback.completion(completion))));
    }

    /**
     * Tries 50 spots. On each axis the offset is 7..24 blocks times -1, 0 or 1, so that coordinate
     * either stays put or moves 7 to 24 blocks away. A spot needs the block below to pass the
     * upward-face check, and the mob placed there must then pass all three level checks. After 50
     * failures the method returns false, with the mob left at the last position tried.
     */
    private static boolean position(ServerPlayer player, Mob mob) {
        ServerLevel level = player.m_284548_();
        RandomSource random = level.f_46441_;
        BlockPos center = player.m_20183_();
        for (int attempt = 0; attempt < 50; attempt++) {
            BlockPos feet = center.m_7918_((7 + random.m_188503_(18)) * (random.m_188503_(3) - 1),
                    (7 + random.m_188503_(18)) * (random.m_188503_(3) - 1),
                    (7 + random.m_188503_(18)) * (random.m_188503_(3) - 1));
            if (!level.m_8055_(feet.m_7495_()).m_60783_(level, feet.m_7495_(), Direction.UP)) continue;
            mob.m_6034_(feet.m_123341_(), feet.m_123342_(), feet.m_123343_());
            if (level.m_45784_(mob) && level.m_45786_(mob) && !level.m_46855_(mob.m_20191_())) return true;
        }
        return false;
    }

    private static void mist(ServerPlayer player, int count) {
        // The long-mist visual always plays, even if no guardian finds a spot.
        visual(player, FocusEffectPacket.Kind.MIST_LONG);
        for (int i = 0; i < Math.min(8, count); i++) {
            EldritchGuardianEntity guardian = TCEntities.ELDRITCH_GUARDIAN.get().m_20615_(player.m_284548_());
            // A guardian that fails creation or placement is skipped, so fewer than count may
            // spawn.
            if (guardian == null || !position(player, guardian)) continue;
            guardian.m_6710_(player);
            player.m_284548_().m_7967_(guardian);
        }
    }

    private static void spiders(ServerPlayer player, int warp, boolean real) {
        // At most 50 spiders, each targeting the player.
        for (int i = 0; i < Math.min(50, warp); i++) {
            MindSpiderEntity spider = TCEntities.MIND_SPIDER.get().m_20615_(player.m_284548_());
            if (spider == null || !position(player, spider)) continue;
            spider.m_6710_(player);
            // Unless real is set, a spider is tied to this player's name and made harmless.
            if (!real) {
                spider.setViewer(player.m_36316_().getName());
                spider.setHarmless(true);
            }
            player.m_284548_().m_7967_(spider);
        }
    }

    /** Helmet items that can shield their wearer from warp events. */
    public interface MaskProtection { boolean protectsFromWarp(ItemStack stack); }
}
