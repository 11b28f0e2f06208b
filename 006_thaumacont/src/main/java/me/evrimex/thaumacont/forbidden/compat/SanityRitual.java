/*
 * A Blood Magic ritual that keeps a warp ward on nearby players while drawing life essence from
 * its owner's soul network. Every 600 ticks it picks players in range, checks the network can pay
 * for all of them, and charges only those whose ward is missing or about to run out. Holding at
 * least 4 steadfast will widens the radius and drains that will after each paying pulse. Now and
 * then a refresh also adds a little warp.
 */
package me.evrimex.thaumacont.forbidden.compat;

import java.util.List;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.content.TCEffects;
import me.evrimex.thaumacont.forbidden.IntegrationContent;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.phys.AABB;

import wayoftime.bloodmagic.api.compat.EnumDemonWillType;
import wayoftime.bloodmagic.core.data.SoulNetwork;
import wayoftime.bloodmagic.demonaura.WorldDemonWillHandler;
import wayoftime.bloodmagic.ritual.EnumRuneType;
import wayoftime.bloodmagic.ritual.IMasterRitualStone;
import wayoftime.bloodmagic.ritual.Ritual;
import wayoftime.bloodmagic.ritual.RitualComponent;
import wayoftime.bloodmagic.ritual.RitualRegister;

@RitualRegister("thaumacont_forbidden_sanity")
public final class SanityRitual extends Ritual {
    public SanityRitual() {
        // The id given here matches the @RitualRegister value above.
        super("thaumacont_forbidden_sanity", 1, 20000, "ritual.thaumacont_forbidden.sanity");
    }

    @Override
    public int getRefreshCost() {
        return 15000;
    }

    @Override
    public Ritual getNewCopy() {
        return new SanityRitual();
    }

    @Override
    public void performRitual(IMasterRitualStone stone) {
        if (!(stone.getWorldObj() instanceof ServerLevel level)
            || !IntegrationContent.bloodEnabled()
            || level.m_46467_() % 600 != 0) {
            return;
        }

        var position = stone.getMasterBlockPos();
        boolean steadfast = getWillRespectingConfig(
                level, position, EnumDemonWillType.STEADFAST, stone.getActiveWillConfig()) >= 4.0;
        double effectRadius = steadfast ? 45 : 15;
        List<ServerPlayer> players = level.m_6443_(ServerPlayer.class,
            new AABB(position).m_82400_(effectRadius), player -> !player.m_5833_());
        SoulNetwork network = stone.getOwnerNetwork();
        // The check uses every player in range, not just those who will be refreshed: with three
        // players, 45000 is needed even if only one is charged. The cast to long keeps the product
        // from overflowing int.
        if (network.getCurrentEssence() < (long)getRefreshCost() * players.size()) {
            network.causeNausea();
            return;
        }

        List<ServerPlayer> applied = players.stream().filter(player -> {
            MobEffectInstance effect = player.m_21124_(TCEffects.WARP_WARD.get());
            // A ward with at most 600 left would lapse before the next pulse, so only then is it
            // renewed and charged.
            return effect == null || effect.m_19557_() <= 600;
        }).toList();
        if (applied.isEmpty()) {
            return;
        }
        int cost = getRefreshCost() * applied.size();
        // If the syphon returns less than the full cost, no ward is applied.
        if (network.syphon(stone.ticket(cost)) < cost) {
            return;
        }
        for (ServerPlayer player : applied) {
            // 602 outlasts the 600-tick gap between pulses by two, so a renewed ward does not drop
            // off before the next pulse.
            var ward = new MobEffectInstance(TCEffects.WARP_WARD.get(), 602, 0, true, true);
            // An empty curative list means no item can cure the ward.
            ward.setCurativeItems(List.of());
            player.m_7292_(ward);
            // On pulses where the tick count is a multiple of 2400 (every fourth pulse), a roll of
            // m_188503_(35) at most 3 adds 1 plus m_188503_(3) warp.
            if (level.m_46467_() % 2400 == 0 && level.f_46441_.m_188503_(35) <= 3) {
                ThaumaContinuumApiHelper.addWarpToPlayer(player, 1 + level.f_46441_.m_188503_(3), true);
            }
        }
        // The will is drained only after a paid pulse; pulses that end early keep it.
        if (steadfast) {
            WorldDemonWillHandler.drainWill(level, position, EnumDemonWillType.STEADFAST, 4.0, true);
        }
    }

    @Override
    public void gatherComponents(Consumer<RitualComponent> components) {
        addCornerstones(components, 4, 1, EnumRuneType.DUSK);
        addCornerstones(components, 4, 2, EnumRuneType.EARTH);
        addCornerstones(components, 4, 4, EnumRuneType.AIR);
        addOffsetRunes(components, 4, 1, 4, EnumRuneType.EARTH);
        addCornerstones(components, 3, 4, EnumRuneType.FIRE);
    }

    /**
     * Places the same rune four times at the given height, radius blocks out along +x, -x, +z and
     * -z from the master stone.
     */
    private void addCornerstones(Consumer<RitualComponent> components, int radius, int y, EnumRuneType rune) {
        addRune(components, radius, y, 0, rune);
        addRune(components, -radius, y, 0, rune);
        addRune(components, 0, y, radius, rune);
        addRune(components, 0, y, -radius, rune);
    }
}
