/*
 * Defines two harmful status effects and the server-side rules around them. CHAINED is applied
 * directly and makes the highest-priority handlers cancel a chained player's interactions, item
 * use, attacks and block breaking. ENSLAVED keeps a record of its sources in the player's
 * persistent data as source UUID string mapped to expiry game time. The per-tick handler drops
 * expired, missing, dead or distant sources, and clears both the record and the effect once none
 * remain. release removes a single source early.
 */
package me.evrimex.thaumacont.concilium;

import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "thaumacont_concilium")
public final class CrimsonControl {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "thaumacont_concilium");
    /**
     * Both effects are plain ControlEffect instances, and only their colour differs.
     */
    public static final RegistryObject<MobEffect> CHAINED = EFFECTS.register("ethereal_shackles", () -> new ControlEffect(0x90E8ED));
    public static final RegistryObject<MobEffect> ENSLAVED = EFFECTS.register("enslaved", () -> new ControlEffect(0x9A173E));
    public static boolean chained(Player player) { return player.m_21023_(CHAINED.get()); }
    /**
     * Persistent-data key for the compound that maps each enslaving source's UUID string to the
     * game time when it expires.
     */
    private static final String SOURCES = "thaumacont_concilium:enslavers";

    /**
     * Applies only on the server to a living player whose m_5833_ is false. m_5810_ runs before
     * the effect is added.
     */
    public static void chain(Player player, int ticks) {
        if (!player.m_9236_().f_46443_ && player.m_6084_() && !player.m_5833_()) {
            player.m_5810_();
            // Durations of zero or below are raised to 1, and the effect shows an icon but is
            // neither ambient nor visible as particles.
            player.m_7292_(new MobEffectInstance(CHAINED.get(), Math.max(1, ticks), 0, false, false, true));
        }
    }

    /**
     * Adds no source record, so this effect lasts its own duration unless a tracked compound later
     * empties and removes ENSLAVED.
     */
    public static void enslave(Player player, int ticks) { if (!player.m_9236_().f_46443_) player.m_7292_(new MobEffectInstance(ENSLAVED.get(), Math.max(1, ticks), 0, false, false, true)); }

    public static void enslave(Player player, LivingEntity source, int ticks) {
        // Skips client sides, a source in another level, a dead source or player, and players
        // whose m_5833_ or m_7500_ is true.
        if (player.m_9236_().f_46443_ || source.m_9236_() != player.m_9236_() || !source.m_6084_() || !player.m_6084_() || player.m_5833_() || player.m_7500_()) return;
        CompoundTag data = player.getPersistentData().m_128469_(SOURCES);
        // Expiry is game time plus the clamped ticks, for example 1000 plus 200 gives 1200. A
        // repeat call from the same source overwrites its expiry.
        data.m_128356_(source.m_20148_().toString(), player.m_9236_().m_46467_() + Math.max(1, ticks));
        // The compound is written back explicitly so a newly created one ends up stored under
        // SOURCES.
        player.getPersistentData().m_128365_(SOURCES, data);
        enslave(player, ticks);
    }

    public static void release(Player player, LivingEntity source) {
        if (player.m_9236_().f_46443_) return;
        CompoundTag data = player.getPersistentData().m_128469_(SOURCES);
        data.m_128473_(source.m_20148_().toString());
        player.getPersistentData().m_128365_(SOURCES, data);
        // The effect is removed only once no source is left, so other enslavers keep it active.
        if (data.m_128456_()) player.m_21195_(ENSLAVED.get());
    }

    @SubscribeEvent public static void tick(TickEvent.PlayerTickEvent event) {
        // Acts once per tick at END, only for server players that already hold a SOURCES compound.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || !player.getPersistentData().m_128441_(SOURCES)) return;
        CompoundTag data = player.getPersistentData().m_128469_(SOURCES);
        long now = player.m_9236_().m_46467_();
        // Iterates over a copy because entries are removed from the compound inside the loop.
        for (String key : Set.copyOf(data.m_128431_())) {
            LivingEntity source = null;
            // A key that is not a valid UUID throws IllegalArgumentException, which leaves source
            // null and so removes the entry.
            try { if (player.m_284548_().m_8791_(UUID.fromString(key)) instanceof LivingEntity living) source = living; } catch (IllegalArgumentException ignored) { }
            // An entry goes when expiry is at or before now (1200 at time 1200 is removed), or
            // when the source is missing, dead, or its m_20280_ to the player exceeds 1024.
            if (data.m_128454_(key) <= now || source == null || !source.m_6084_() || source.m_20280_(player) > 1024) data.m_128473_(key);
        }
        // An empty compound is deleted outright together with the effect, which also tidies up
        // after release has emptied it.
        if (data.m_128456_()) { player.getPersistentData().m_128473_(SOURCES); player.m_21195_(ENSLAVED.get()); } else player.getPersistentData().m_128365_(SOURCES, data);
    }

    /**
     * Highest priority lets the cancel land before other listeners, and non-cancelable interact
     * events pass through untouched.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void interact(PlayerInteractEvent event) { if (chained(event.getEntity()) && event.isCancelable()) { event.setCanceled(true); event.setCancellationResult(InteractionResult.FAIL); } }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void use(LivingEntityUseItemEvent.Start event) { if (event.getEntity() instanceof Player player && chained(player)) event.setCanceled(true); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void attack(AttackEntityEvent event) { if (chained(event.getEntity())) event.setCanceled(true); }
    @SubscribeEvent(priority = EventPriority.HIGHEST) public static void block(BlockEvent.BreakEvent event) { if (chained(event.getPlayer())) event.setCanceled(true); }
    /**
     * Carries no behaviour of its own, since the handlers above look only at whether the effect is
     * present.
     */
    private static final class ControlEffect extends MobEffect { ControlEffect(int color) { super(MobEffectCategory.HARMFUL, color); } }
    private CrimsonControl() { }
}
