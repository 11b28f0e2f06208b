/*
 * Wires Blood Magic into the mod by registering an extra blood orb tier and four items, and by
 * letting two wand rod types refill their primal vis from the owner's soul network, with health as
 * the fallback. An instance is also subscribed to the Forge event bus for the blood seal, a
 * weakness-on-hit for certain wands, an extra mob drop and owner tooltips. register() must run
 * before setup(), because setup calls ORB.get() and looks up the "eldritch_orb" item that
 * register() declares. The private pay helper is the one LP-spending path, shared by wand recharge
 * and the inkwells. The seal's LP ceiling is kept as an int in the player's persistent data under
 * SEALED_LP.
 */
package me.evrimex.thaumacont.forbidden.compat;

import java.lang.invoke.MethodHandles;
import java.lang.invoke.VarHandle;
import java.util.List;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.api.IRepairable;
import me.evrimex.thaumacont.base.api.IScribeTools;
import me.evrimex.thaumacont.base.api.IWarpingGear;
import me.evrimex.thaumacont.base.api.ThaumaContinuumApi;
import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.api.wands.WandRod;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.WandParts;
import me.evrimex.thaumacont.forbidden.Content;
import me.evrimex.thaumacont.forbidden.ForbiddenConfig;
import me.evrimex.thaumacont.forbidden.IntegrationContent;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.util.thread.EffectiveSide;

import wayoftime.bloodmagic.common.item.BloodOrb;
import wayoftime.bloodmagic.common.item.IBindable;
import wayoftime.bloodmagic.common.item.ItemBloodOrb;
import wayoftime.bloodmagic.common.registration.impl.BloodOrbDeferredRegister;
import wayoftime.bloodmagic.core.data.Binding;
import wayoftime.bloodmagic.core.data.SoulTicket;
import wayoftime.bloodmagic.core.registry.OrbRegistry;
import wayoftime.bloodmagic.event.SoulNetworkEvent;
import wayoftime.bloodmagic.util.helper.BindableHelper;
import wayoftime.bloodmagic.util.helper.NetworkHelper;

/**
 * Blood Magic content: inkwells (LP-fed scribe tools), the blood rapier and Eldritch Orb with warp,
 * LP-powered recharge of blood-rod wands, plus blood-seal / alchemical-strike effect hooks.
 */
public final class BloodIntegration {

    public static final BloodOrbDeferredRegister ORBS = new BloodOrbDeferredRegister("thaumacont_forbidden");
    /**
     * The supplier resolves only after ORBS has been attached to the mod event bus in register();
     * setup() calls get() on it and depends on that order.
     */
    public static final Supplier<BloodOrb> ORB =
            ORBS.register("eldritch_orb", ResourceLocation.fromNamespaceAndPath("thaumacont_forbidden", "eldritch_orb"), 5, 80_000_000, 140);
    /**
     * Key for the sealed player's LP ceiling; an absent key means no ceiling is recorded yet.
     */
    private static final String SEALED_LP = "thaumacont_forbidden:sealed_lp";
    private static final VarHandle PERSISTENT_DATA;

    static {
        VarHandle handle = null;
        try {
            // Both privateLookupIn and findVarHandle throw ReflectiveOperationException subtypes,
            // so any failure leaves PERSISTENT_DATA null rather than aborting class
            // initialisation.
            handle = MethodHandles.privateLookupIn(Entity.class, MethodHandles.lookup())
                    .findVarHandle(Entity.class, "persistentData", CompoundTag.class);
        } catch (ReflectiveOperationException ignored) {
            // Without the handle, hasSealedLp falls back to getPersistentData().
        }
        PERSISTENT_DATA = handle;
    }
    /**
     * Anonymous Tier made only of fixed constants; its repair ingredient resolves
     * TCItems.PRIMAL_CHARM on each call.
     */
    private static final Tier RAPIER_TIER = new Tier() {
        public int m_6609_() {
            return 700;
        }
        public float m_6624_() {
            return 10F;
        }
        public float m_6631_() {
            return -3;
        }
        public int m_6604_() {
            return 3;
        }
        public int m_6601_() {
            return 18;
        }
        public Ingredient m_6282_() {
            return Ingredient.m_43929_(TCItems.PRIMAL_CHARM.get());
        }
    };

    /**
     * Declares the two inkwell variants, the rapier and the orb by name, then attaches ORBS to the
     * mod event bus so the ORB supplier can later resolve.
     */
    public static void register() {
        Content.item("bloodwell", () -> new Inkwell(false));
        Content.item("boundwell", () -> new Inkwell(true));
        Content.item("blood_rapier", Rapier::new);
        Content.item("eldritch_orb", Orb::new);
        ORBS.register(FMLJavaModLoadingContext.get().getModEventBus());
    }

    public static void setup() {
        OrbRegistry.tierMap.put(ORB.get().getTier(), new ItemStack(Content.item("eldritch_orb")));
        // Both rod tags share one handler; recharge tells staff from rod by reading the rod's
        // staff() flag.
        WandRod.registerUpdate("thaumacont_forbidden:blood", BloodIntegration::recharge);
        WandRod.registerUpdate("thaumacont_forbidden:blood_staff", BloodIntegration::recharge);
        // A fresh instance is registered because the @SubscribeEvent handlers are instance
        // methods.
        MinecraftForge.EVENT_BUS.register(new BloodIntegration());
        // These warp values match the getWarp overrides in Rapier (2) and Orb (5).
        ThaumaContinuumApi.addWarpToItem(ResourceLocation.fromNamespaceAndPath("thaumacont_forbidden", "blood_rapier"), 2);
        ThaumaContinuumApi.addWarpToItem(ResourceLocation.fromNamespaceAndPath("thaumacont_forbidden", "eldritch_orb"), 5);
    }

    /**
     * An existing binding is returned unchanged, so the first player to call this becomes the
     * owner and later holders never rebind the stack.
     */
    public static Binding bind(ItemStack stack, Player player) {
        Binding binding = Binding.fromStack(stack);
        if (binding == null) {
            binding = new Binding(player.m_20148_(), player.m_36316_().getName());
            BindableHelper.applyBinding(stack, binding);
        }
        return binding;
    }

    /**
     * A zero cost succeeds even on an unbound stack; otherwise an unbound stack or a missing
     * network fails, and success needs syphon to report at least the full amount.
     */
    private static boolean pay(ItemStack stack, int amount) {
        if (amount == 0) return true;
        Binding binding = Binding.fromStack(stack);
        if (binding == null) return false;
        var network = NetworkHelper.getSoulNetwork(binding);
        return network != null && network.syphon(new SoulTicket(amount)) >= amount;
    }

    private static void recharge(ItemStack stack, Player player) {
        if (player.m_9236_().f_46443_ || !IntegrationContent.bloodEnabled() || !ForbiddenConfig.value(ForbiddenConfig.CROSS_WAND)
                || !(stack.m_41720_() instanceof CastingWandItem wand)) return;
        // Staves run every 25 values of f_19797_ and other rods every 100, only when f_19797_ is
        // an exact multiple.
        boolean staff = WandParts.rod(stack.m_41783_()).staff();
        int interval = staff ? 25 : 100;
        if (player.f_19797_ % interval != 0) return;
        if (staff) {
            boolean hotbar = false;
            // Identity comparison (==), so only this exact stack instance in slots 0 to 8 counts,
            // not an equal copy.
            for (int slot = 0; slot < 9; slot++) if (player.m_150109_().m_8020_(slot) == stack) hotbar = true;
            if (!hotbar) return;
        }
        // Binding comes before any payment because pay fails on an unbound stack.
        bind(stack, player);
        int drains = 0;
        String cap = WandParts.cap(stack.m_41783_()).tag;
        // An alchemical or blood-iron cap lowers the LP per vis point by one. For example,
        // BLOOD_VIS 3 gives cost 2; with BLOOD_VIS 1 the cost clamps to 0, and pay(stack, 0)
        // always succeeds.
        if (cap.equals("thaumacont_forbidden:alchemical") || cap.endsWith(":blood_iron")) drains++;
        int cost = Math.max(0, ForbiddenConfig.value(ForbiddenConfig.BLOOD_VIS) - drains);
        for (Aspect aspect : TCAspects.catalog().primals()) {
            // Missing vis, capped at 100 per aspect per run. For example, capacity 250 and vis 120
            // gives 130, capped to 100; at cost 2 that asks for 200 LP.
            int amount = Math.min(100, Math.max(0, wand.capacity(stack) - wand.vis(stack, aspect)));
            if (amount == 0) continue;
            // When f_35937_ is set, payment is skipped. If payment fails, 3 health buys this
            // aspect's vis while health is above 3 for a staff or above 6 otherwise. A staff at
            // lower health instead takes Float.MAX_VALUE damage and still fills. Either way the
            // loop returns, so the remaining primals wait for the next interval.
            if (!player.m_150110_().f_35937_ && !pay(stack, amount * cost)) {
                if (player.m_21223_() > (staff ? 3 : 6)) {
                    player.m_21153_(player.m_21223_() - 3);
                    wand.addVis(stack, aspect, amount, false, true);
                } else if (staff && player.m_6084_()) {
                    player.m_6469_(player.m_269291_().m_269341_(), Float.MAX_VALUE);
                    wand.addVis(stack, aspect, amount, false, true);
                }
                return;
            }
            wand.addVis(stack, aspect, amount, false, true);
        }
    }

    @SubscribeEvent
    public void alchemicalStrike(LivingHurtEvent event) {
        // Fires only when the damage source's m_7639_ is a Player; the wand must be in that
        // player's m_21205_ stack.
        if (event.getEntity().m_9236_().f_46443_ || !IntegrationContent.bloodEnabled() || !(event.getSource().m_7639_() instanceof Player player)) return;
        ItemStack stack = player.m_21205_();
        if (!(stack.m_41720_() instanceof CastingWandItem)) return;
        String rod = WandParts.rod(stack.m_41783_()).tag;
        String cap = WandParts.cap(stack.m_41783_()).tag;
        // Same cap rule as the recharge discount. The effect is applied at amplifier 2, which is
        // exactly the threshold the drops handler checks.
        if ((rod.equals("thaumacont_forbidden:blood") || rod.equals("thaumacont_forbidden:blood_staff"))
                && (cap.equals("thaumacont_forbidden:alchemical") || cap.endsWith(":blood_iron")))
            event.getEntity().m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 2));
    }

    @SubscribeEvent
    public void seal(SoulNetworkEvent.Fill event) {
        Player player = event.getNetwork().getPlayer();
        // Cancels every fill of a sealed player's network; getPlayer() may be null and is checked
        // first.
        if (IntegrationContent.bloodEnabled() && player != null && player.m_21023_(Content.BLOOD_SEAL.get())) event.setCanceled(true);
    }

    /**
     * Called every tick for unsealed players. When the handle exists, it reads the field directly
     * and treats a null tag as having no key.
     */
    private static boolean hasSealedLp(Player player) {
        if (PERSISTENT_DATA != null) {
            CompoundTag data = (CompoundTag) PERSISTENT_DATA.get(player);
            return data != null && data.m_128441_(SEALED_LP);
        }
        return player.getPersistentData().m_128441_(SEALED_LP);
    }

    @SubscribeEvent
    public void sealApplied(MobEffectEvent.Added event) {
        // Only the blood seal effect, only on players, and only when f_46443_ is false are
        // handled.
        if (event.getEffectInstance().m_19544_() != Content.BLOOD_SEAL.get() || !(event.getEntity() instanceof Player player)
                || player.m_9236_().f_46443_ || !IntegrationContent.bloodEnabled()) return;
        int current = NetworkHelper.getSoulNetwork(player).getCurrentEssence();
        CompoundTag data = player.getPersistentData();
        // On reapplication with a stored value, the smaller one wins. For example, stored 5000
        // with current 8000 keeps 5000, while current 3000 stores 3000. Otherwise the current LP
        // becomes the ceiling.
        data.m_128405_(SEALED_LP, player.m_21023_(Content.BLOOD_SEAL.get()) && data.m_128441_(SEALED_LP)
                ? Math.min(current, data.m_128451_(SEALED_LP)) : current);
    }

    @SubscribeEvent
    public void sealTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is used; enforceSeal itself returns early when f_46443_ is set.
        if (event.phase == TickEvent.Phase.END) enforceSeal(event.player);
    }

    static void enforceSeal(Player player) {
        if (player.m_9236_().f_46443_) return;
        // When blood is disabled or the seal is gone, the stale ceiling is removed so a later seal
        // starts fresh.
        if (!IntegrationContent.bloodEnabled() || !player.m_21023_(Content.BLOOD_SEAL.get())) {
            if (hasSealedLp(player)) player.getPersistentData().m_128473_(SEALED_LP);
            return;
        }
        CompoundTag data = player.getPersistentData();
        var network = NetworkHelper.getSoulNetwork(player);
        int current = network.getCurrentEssence();
        // The ceiling only ever falls. For example, stored 5000 and current 4200 give 4200. If LP
        // later rises to 6000, the next tick clamps it back to 4200.
        int ceiling = data.m_128441_(SEALED_LP) ? Math.min(data.m_128451_(SEALED_LP), current) : current;
        if (current > ceiling) network.setCurrentEssence(ceiling);
        // Rewrites the tag only when the value changed.
        if (!data.m_128441_(SEALED_LP) || data.m_128451_(SEALED_LP) != ceiling) data.m_128405_(SEALED_LP, ceiling);
    }

    @SubscribeEvent
    public void drops(LivingDropsEvent event) {
        LivingEntity living = event.getEntity();
        // Requires the m_7640_ of the source to be a Player.
        if (living.m_9236_().f_46443_ || !IntegrationContent.bloodEnabled() || !(event.getSource().m_7640_() instanceof Player)) return;
        var weakness = living.m_21124_(MobEffects.f_19613_);
        // Needs f_19613_ at amplifier 2 or more, as applied by alchemicalStrike, and the entity
        // type in the thaumacont_forbidden:tainted_mobs tag.
        if (weakness == null || weakness.m_19564_() < 2
                || !living.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_,
                        ResourceLocation.fromNamespaceAndPath("thaumacont_forbidden", "tainted_mobs")))) return;
        // The shard is added only when m_188499_ on the entity's random source returns true.
        if (living.m_217043_().m_188499_()) {
            ItemEntity drop = new ItemEntity(living.m_9236_(), living.m_20185_(), living.m_20186_(), living.m_20189_(),
                    new ItemStack(Content.item("tainted_blood_shard")));
            drop.m_32060_();
            event.getDrops().add(drop);
        }
    }

    @SubscribeEvent
    public void tooltip(ItemTooltipEvent event) {
        // Applies to every CastingWandItem, including wands bound implicitly by recharge.
        if (!(event.getItemStack().m_41720_() instanceof CastingWandItem)) return;
        Binding binding = Binding.fromStack(event.getItemStack());
        if (binding != null) event.getToolTip().add(Component.m_237110_("tooltip.bloodmagic.currentOwner",
                new Object[]{binding.getOwnerName()}));
    }

    /**
     * Ink is the inverse of damage. The unbound variant ("bloodwell", max 5) is topped up with LP
     * or health each tick; the bound variant ("boundwell", max 100) is refilled by using it while
     * empty.
     */
    public static class Inkwell extends Item implements IScribeTools, IBindable {
        private final boolean bound;
        public Inkwell(boolean bound) {
            super(new Item.Properties().m_41503_(bound ? 100 : 5).setNoRepair());
            this.bound = bound;
        }
        @Override
        public void setInk(ItemStack stack, int ink) {
            // next is the damage for the new ink level, clamped to [0, max]. Example: max 5,
            // damage 1, ink 2 gives next 3 and spent 2.
            int next = Math.max(0, Math.min(getMaxDamage(stack), getMaxDamage(stack) - ink));
            int spent = Math.max(0, next - stack.m_41773_());
            // On the server, an unbound well that pays spent*25 LP (50 in the example) keeps its
            // damage unchanged. Damage moves to next only for the bound variant, a refill, blood
            // disabled, the non-server side, or a failed payment.
            if (bound || spent <= 0 || !IntegrationContent.bloodEnabled() || !EffectiveSide.get().isServer()
                    || !pay(stack, spent * 25)) stack.m_41721_(next);
        }
        /**
         * True only for the bound variant when its ink is zero.
         */
        public boolean m_5812_(ItemStack stack) { return bound && getInk(stack) == 0; }
        public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            // Only unbound wells that already have an owner and whose m_41768_ is true are topped
            // up.
            if (bound || level.f_46443_ || !IntegrationContent.bloodEnabled() || !stack.m_41768_() || !(entity instanceof Player p) || getBinding(stack) == null) return;
            // Each call lowers damage by one via 25 LP, or via 2 health above 6; f_35937_ resets
            // damage to zero for free.
            if (p.m_150110_().f_35937_) stack.m_41721_(0);
            else if (pay(stack, 25)) stack.m_41721_(stack.m_41773_() - 1);
            else if (p.m_21223_() > 6) { p.m_21153_(p.m_21223_() - 2); stack.m_41721_(stack.m_41773_() - 1); }
        }
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);
            if (!IntegrationContent.bloodEnabled()) return InteractionResultHolder.m_19098_(stack);
            Binding binding = bind(stack, player);
            // Refills only an empty bound well, charging 10,000 LP through syphonAndDamage unless
            // f_35937_ is set.
            if (bound && getInk(stack) == 0 && player instanceof ServerPlayer sp) {
                if (!player.m_150110_().f_35937_) {
                    NetworkHelper.getSoulNetwork(binding).syphonAndDamage(player, new SoulTicket(10_000));
                    // If the charge leaves the player no longer m_6084_, it returns m_19100_
                    // without refilling or awarding points.
                    if (!player.m_6084_()) return InteractionResultHolder.m_19100_(stack);
                }
                stack.m_41721_(0);
                // Each primal aspect gets 4 + m_188503_(4) research points.
                for (Aspect a : TCAspects.catalog().primals())
                    ThaumaContinuumApiHelper.addResearchPoints(sp, me.evrimex.thaumacont.base.api.aspects.Aspect.wrap(a), (short) (4 + player.m_217043_().m_188503_(4)));
            }
            return InteractionResultHolder.m_19090_(stack);
        }
        public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flags) {
            Binding binding = getBinding(stack);
            if (binding != null) tooltip.add(Component.m_237110_("tooltip.bloodmagic.currentOwner", new Object[]{binding.getOwnerName()}));
        }
    }

    public static final class Rapier extends SwordItem implements IRepairable, IWarpingGear {
        /**
         * Passes RAPIER_TIER with 3 and -2.4F to SwordItem.
         */
        public Rapier() { super(RAPIER_TIER, 3, -2.4F, new Item.Properties().m_41497_(Rarity.RARE)); }
        public int getWarp(ItemStack stack, Player player) { return 2; }
        @Override
        public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
            // The superclass hit logic runs first; its result is ignored and true is always
            // returned.
            super.m_7579_(stack, target, attacker);
            if (target.m_9236_().f_46443_) return true;
            target.m_20256_(target.m_20184_().m_82542_(1, .8, 1));
            // Subtracting 5 only above 18 keeps f_19802_ at 14 or more from this step.
            if (target.f_19802_ > 18) target.f_19802_ -= 5;
            if (IntegrationContent.bloodEnabled() && target instanceof Player p) {
                var network = NetworkHelper.getSoulNetwork(p);
                int current = network.getCurrentEssence();
                // Removes the larger of 4000 or a quarter of current LP, floored at 0. For
                // example, 100,000 drops to 75,000, 10,000 to 6000, and 3000 to 0. The LP is cut
                // before the seal is applied, so sealApplied records the reduced amount as the
                // ceiling.
                network.setCurrentEssence(Math.max(0, current - Math.max(4000, current / 4)));
                p.m_7292_(new MobEffectInstance(Content.BLOOD_SEAL.get(), 1200));
            }
            return true;
        }
        public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
            // On the non-f_46443_ side, lowers damage by one each time the holder's f_19797_ is a
            // multiple of 20.
            if (!level.f_46443_ && entity instanceof LivingEntity && entity.f_19797_ % 20 == 0 && stack.m_41768_())
                stack.m_41721_(stack.m_41773_() - 1);
        }
    }

    public static final class Orb extends ItemBloodOrb implements IWarpingGear {
        /**
         * Built from the ORB supplier, so it must be constructed after ORBS has been registered.
         */
        public Orb() { super(ORB); }
        public int getWarp(ItemStack stack, Player player) { return 5; }
        public Rarity m_41460_(ItemStack stack) { return Rarity.EPIC; }
        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            // With blood disabled, returns m_19098_ and never reaches ItemBloodOrb's use logic.
            if (!IntegrationContent.bloodEnabled()) return InteractionResultHolder.m_19098_(stack);
            // Binds before delegating so the superclass always sees an owned orb on the
            // non-f_46443_ side.
            if (!level.f_46443_) bind(stack, player);
            return super.m_7203_(level, player, hand);
        }
    }
}
