/*
 * Defines the forbidden add-on's wand rods. It lists preset wands for the creative tab, attaches a
 * shared per-tick update to five rods, registers a hellfire wand trigger, and reacts to damage and
 * tooltips for wands. Every behaviour branches on the rod tag read from the stack with
 * WandParts.rod. hurt and tooltip are instance methods, so they fire only once an instance of this
 * class is registered on an event bus.
 */
package me.evrimex.thaumacont.forbidden;

import java.util.Map;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.wands.WandTriggerRegistry;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.content.WandParts;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class DarkWands {
    public static void creative(Consumer<ItemStack> output) {
        for (String rod : new String[]{"tainted", "infernal"})
            output.accept(me.evrimex.thaumacont.base.api.ThaumaContinuumApi.createWand("thaumacont_forbidden:" + rod, "thaumium", false, false));
        for (String rod : new String[]{"neutronium", "neutronium_staff"})
            output.accept(me.evrimex.thaumacont.base.api.ThaumaContinuumApi.createWand("thaumacont_forbidden:" + rod, "thaumacont_forbidden:orichalcum", false, true));
        output.accept(me.evrimex.thaumacont.base.api.ThaumaContinuumApi.createWand("thaumacont_forbidden:profane", "iron", false, true));
        // Only the five native wands are listed when CROSS_WAND is off. Otherwise the blood and
        // botany wands follow, each group only when its integration reports enabled.
        if (!(Boolean) ForbiddenConfig.value(ForbiddenConfig.CROSS_WAND)) return;
        if (IntegrationContent.bloodEnabled())
            for (String rod : new String[]{"blood", "blood_staff"})
                output.accept(me.evrimex.thaumacont.base.api.ThaumaContinuumApi.createWand("thaumacont_forbidden:" + rod, "thaumacont_forbidden:alchemical", false, false));
        if (IntegrationContent.botanyEnabled()) {
            output.accept(me.evrimex.thaumacont.base.api.ThaumaContinuumApi.createWand("thaumacont_forbidden:livingwood", "thaumacont_forbidden:manasteel", false, false));
            for (String rod : new String[]{"dreamwood", "dreamwood_staff"})
                output.accept(me.evrimex.thaumacont.base.api.ThaumaContinuumApi.createWand("thaumacont_forbidden:" + rod, "thaumacont_forbidden:elementium", false, false));
            // Unlike the other wands, this one uses the plain "wood" rod tag with no namespace
            // prefix, paired with the terrasteel cap.
            output.accept(me.evrimex.thaumacont.base.api.ThaumaContinuumApi.createWand("wood", "thaumacont_forbidden:terrasteel", false, false));
        }
    }

    /**
     * tick is attached only to the five native rods, so the blood and botany rods never run it.
     * The hellfire trigger pairs a predicate that accepts either of two block types with the use
     * action below.
     */
    public static void setup() {
        for (String rod : new String[]{"tainted", "infernal", "profane", "neutronium", "neutronium_staff"})
            me.evrimex.thaumacont.base.api.wands.WandRod.registerUpdate("thaumacont_forbidden:" + rod, DarkWands::tick);
        WandTriggerRegistry.register(new ResourceLocation("thaumacont_forbidden", "hellfire"), state -> state.m_60713_(Blocks.f_50080_) || state.m_60713_(Blocks.f_50134_), context -> {
            // Only a focus-less wand, used on the top face by a player who knows HELLFIRE, lights the fire
            if (!(context.m_43723_() instanceof ServerPlayer player) || context.m_43719_() != Direction.UP || !(context.m_43722_().m_41720_() instanceof CastingWandItem wand) || !WandFocusItem.attached(context.m_43722_()).m_41619_() || !me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper.isResearchComplete(player, "thaumacont_forbidden:HELLFIRE"))
                return InteractionResult.PASS;
            // The fire goes in the block above the clicked one. Each of the three checks on that
            // spot must pass, or the use falls through with PASS.
            BlockPos pos = context.m_8083_().m_7494_();
            ServerLevel level = player.m_284548_();
            ItemStack stack = context.m_43722_();
            if (!level.m_46859_(pos) || !level.m_7966_(player, pos) || !player.m_36204_(pos, Direction.UP, stack))
                return InteractionResult.PASS;
            // Picks the fire state for that spot and gives up if it cannot survive there, before
            // any vis is touched.
            net.minecraft.world.level.block.state.BlockState fire = BaseFireBlock.m_49245_(level, pos);
            if (!fire.m_60710_(level, pos))
                return InteractionResult.PASS;
            // A flat cost of 200 ignis, with the same map used for the dry-run check and for the
            // real spend.
            Map<Aspect, Integer> cost = Map.of(TCAspects.catalog().require("ignis"), 200);
            // Check the vis cost first, then fire the place event, and only then actually spend the vis
            if (!wand.consumeForPlayer(stack, player, cost, false, false, false))
                return InteractionResult.PASS;
            // A cancelled place event returns PASS with no vis taken, which is why the first
            // consume call only checks.
            BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
            if (net.minecraftforge.event.ForgeEventFactory.onBlockPlace(player, snapshot, Direction.UP))
                return InteractionResult.PASS;
            // The real spend is tested again because it can still fail, and the fire is set only
            // after it succeeds.
            if (!wand.consumeForPlayer(stack, player, cost, false, false, true))
                return InteractionResult.PASS;
            // Flag 3 both notifies neighbours and sends the change to clients.
            level.m_7731_(pos, fire, 3);
            level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_11874_, net.minecraft.sounds.SoundSource.BLOCKS, 1F, 1F);
            return InteractionResult.SUCCESS;
        });
    }

    /**
     * Runs on the server only. Neutronium rods refill every primal each call and stop there.
     * Infernal rods clear burning and one effect every call, then fall through to the slow
     * regeneration. Profane rods act every 20 ticks from their contract pool and never regenerate.
     * Every other rod regenerates every 100 ticks.
     */
    private static void tick(ItemStack stack, Player player) {
        if (!(stack.m_41720_() instanceof CastingWandItem wand) || player.m_9236_().f_46443_) return;
        String rod = WandParts.rod(stack.m_41783_()).tag;
        int capacity = wand.capacity(stack);
        if (rod.endsWith(":neutronium") || rod.endsWith(":neutronium_staff")) {
            for (var aspect : TCAspects.catalog().primals()) wand.addVis(stack, aspect, capacity, false, true);
            return;
        } else if (rod.endsWith(":infernal")) {
            player.m_20095_();
            player.m_21195_(net.minecraft.world.effect.MobEffects.f_19615_);
        }
        if (rod.endsWith(":profane")) {
            if (player.f_19797_ % 20 != 0 || !(player instanceof ServerPlayer serverPlayer)) return;
            // The profane rod refills from a limited contract pool, risking warp; once spent it turns profaned
            CompoundTag tag = stack.m_41784_();
            // The first profane tick on a fresh stack seeds the pool at 25000 and grants
            // ROD_profane, so the grant happens once per stack.
            if (!tag.m_128441_("contract")) {
                tag.m_128405_("contract", 25000);
                me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper.completeResearch(serverPlayer, "thaumacont_forbidden:ROD_profane");
            }
            // A negative stored value counts as 0.
            int remaining = Math.max(0, tag.m_128451_("contract"));
            for (var aspect : TCAspects.catalog().primals()) {
                // Each primal gets the smaller of what is left in the pool and what it lacks from
                // capacity. For example, capacity 250, vis 100 and pool 120 give a restore of 120,
                // which empties the pool.
                int restore = Math.min(remaining, Math.max(0, capacity - wand.vis(stack, aspect)));
                if (restore == 0) continue;
                wand.addVis(stack, aspect, restore, false, true);
                remaining -= restore;
                // The warp chance grows with the amount restored, because the draw covers 0 to
                // 2500 and must fall below restore. A restore of 250 therefore hits 250 of 2501
                // outcomes, about 10%.
                if (player.m_217043_().m_188503_(2_501) < restore) me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper.addStickyWarpToPlayer(serverPlayer, 1);
                if (remaining == 0) break;
            }
            // The pool is written back even when nothing was restored, and it lives in the stack's
            // tag, so each wand keeps its own pool.
            stack.m_41784_().m_128405_("contract", remaining);
            // On exhaustion the rod tag becomes profaned, which no longer matches the ":profane"
            // suffix test above. One more point of sticky warp and a single particle mark the
            // change.
            if (remaining == 0) {
                stack.m_41784_().m_128359_("rod", "thaumacont_forbidden:profaned");
                me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper.addStickyWarpToPlayer(serverPlayer, 1);
                serverPlayer.m_284548_().m_8767_(net.minecraft.core.particles.ParticleTypes.f_123813_, player.m_20185_(), player.m_20186_() + 1D, player.m_20189_(), 1, 0, 0, 0, 0);
            }
            return;
        }
        if (player.f_19797_ % 100 != 0) return;
        // True only for a tainted rod while the player stands in the thaumacontinuum:tainted_land
        // biome. A missing biome key yields false.
        boolean tainted = rod.endsWith(":tainted") && player.m_9236_().m_204166_(player.m_20183_()).m_203543_().map(key -> key.m_135782_().toString().equals("thaumacontinuum:tainted_land")).orElse(false);
        // Slow passive regeneration up to a fraction of capacity
        for (var aspect : TCAspects.catalog().primals()) {
            // Vis below the limit gains 1 point per 100 ticks. A tainted rod in that biome is
            // capped at a tenth of capacity. An infernal rod is capped at a fifth for ignis, and
            // at a tenth for the other primals only in the dimension compared here. Everything
            // else gets a limit of 0, so no regeneration; with capacity 250, ignis stops at 50.
            int limit = 0;
            if (tainted) limit = capacity / 10;
            else if (rod.endsWith(":infernal")) {
                if (aspect.tag().equals("ignis")) limit = capacity / 5;
                else if (player.m_9236_().m_46472_() == Level.f_46429_) limit = capacity / 10;
            }
            if (wand.vis(stack, aspect) < limit) wand.addVis(stack, aspect, 1, true, true);
        }
    }

    @SubscribeEvent
    public void hurt(LivingHurtEvent event) {
        // Only a wand in the main hand counts. Exact rod tags are used here, unlike the suffix
        // matches in tick.
        if (!(event.getEntity() instanceof Player player) || !(player.m_21205_().m_41720_() instanceof CastingWandItem wand)) return;
        String rod = WandParts.rod(player.m_21205_().m_41783_()).tag;
        if (rod.equals("thaumacont_forbidden:infernal") && (event.getSource().m_269533_(net.minecraft.tags.DamageTypeTags.f_268745_) || event.getSource().m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268493_))) event.setCanceled(true);
        // Damage whose source id is "taint" feeds 3 points to randomly drawn primals, and the same
        // primal can be drawn more than once.
        if (rod.equals("thaumacont_forbidden:tainted") && event.getSource().m_19385_().equals("taint")) {
            var primals = TCAspects.catalog().primals();
            for (int index = 0; index < 3; index++) wand.addVis(player.m_21205_(), primals.get(player.m_217043_().m_188503_(primals.size())), 1, true, true);
        }
    }

    @SubscribeEvent
    public void tooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (!(stack.m_41720_() instanceof CastingWandItem)) return;
        String rod = WandParts.rod(stack.m_41783_()).tag;
        // The prefix match also covers profaned rods, which show their stored pool (0 once spent).
        // A stack without the tag shows the 25000 it would be seeded with. The neutronium prefix
        // likewise covers the staff.
        if (rod.startsWith("thaumacont_forbidden:profane")) event.getToolTip().add(Component.m_237110_("tooltip.thaumacont_forbidden.contract", stack.m_41782_() && stack.m_41783_().m_128441_("contract") ? stack.m_41783_().m_128451_("contract") : 25_000));
        if (rod.startsWith("thaumacont_forbidden:neutronium")) event.getToolTip().add(Component.m_237115_("tooltip.creativeonly"));
    }
}
