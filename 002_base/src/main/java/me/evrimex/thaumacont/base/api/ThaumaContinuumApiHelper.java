/*
 * Server-side helpers that convert between the api Aspect and AspectList wrappers and the base
 * aspect types, then act on player knowledge, wand vis, inventory vis or neighbouring essentia
 * transports. Knowledge reads take a KnowledgeSavedData snapshot for the player and fall back to
 * false or an empty list when none exists. Writes go through update or addWarp, given the player's
 * m_188503_ as the random function. Research points trigger a scan feedback packet only on a real
 * gain. Warp calls stop early when the server config disables warp.
 */
package me.evrimex.thaumacont.base.api;

import java.util.LinkedHashMap;
import java.util.List;

import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.base.api.aspects.AspectList;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.EssentiaTransport;
import me.evrimex.thaumacont.base.content.WandInventory;
import me.evrimex.thaumacont.base.network.ScanFeedbackPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ScanRules;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ThaumaContinuumApiHelper {

    private ThaumaContinuumApiHelper() {
    }

    public static AspectList getObjectAspects(ItemStack stack) {
        // A new list is built from the stack on every call, and nothing is cached here.
        return new AspectList(stack);
    }

    public static boolean isResearchComplete(ServerPlayer player, String key) {

        // A player with no stored snapshot counts as having completed nothing.
        return KnowledgeSavedData.get(player.f_8924_)
                .snapshot(player.m_20148_())
                .map(k -> ResearchCatalogs.rules().completed(k, key))
                .orElse(false);
    }

    public static boolean hasDiscoveredAspect(ServerPlayer player, Aspect aspect) {

        return KnowledgeSavedData.get(player.f_8924_)
                .snapshot(player.m_20148_())
                .map(k -> k.knows(aspect.unwrap()))
                .orElse(false);
    }

    public static AspectList getDiscoveredAspects(ServerPlayer player) {

        AspectList result = new AspectList();

        // Each known aspect and its amount are copied into a new list, wrapping base aspects. With
        // no snapshot the list stays empty.
        KnowledgeSavedData.get(player.f_8924_)
                .snapshot(player.m_20148_())
                .ifPresent(k -> k.knownAspects().forEach(
                        (aspect, amount) ->
                                result.add(Aspect.wrap(aspect), amount)
                ));

        return result;
    }

    public static boolean completeResearch(ServerPlayer player, String key) {

        // The catalog require runs before update, so whatever it does with an unknown key happens
        // before any saved data changes.
        ResearchCatalogs.catalog().require(key);

        // The result is whether completeTrusted returned a value. The server disableWarp setting
        // is passed to it as the last argument.
        return KnowledgeSavedData.get(player.f_8924_).update(
                player,
                player.m_217043_()::m_188503_,
                k -> ResearchCatalogs.progression().completeTrusted(
                        k,
                        key,
                        TCConfig.SERVER.disableWarp.get()
                ).isPresent()
        );
    }

    public static void addResearchPoints(
            ServerPlayer player,
            Aspect aspect,
            short amount
    ) {

        ScanFeedbackPacket.Reward reward =
                KnowledgeSavedData.get(player.f_8924_).update(
                        player,
                        player.m_217043_()::m_188503_,
                        k -> {
                            me.evrimex.thaumacont.base.aspect.Aspect value =
                                    aspect.unwrap();

                            // Measured before changePool, so it is true only when the aspect was
                            // unknown before these points.
                            boolean discovered = !k.knows(value);
                            int before = k.poolAmount(value);

                            k.changePool(value, amount);

                            // The gain is the pool difference floored at zero. A pool going from
                            // 10 to 15 gives 5, and a pool that drops gives 0.
                            return new ScanFeedbackPacket.Reward(
                                    value.tag(),
                                    Math.max(0, k.poolAmount(value) - before),
                                    discovered
                            );
                        }
                );

        // No packet is sent when the pool did not rise.
        if (reward.gainedAmount() > 0) {
            TCNetwork.send(
                    player,
                    new ScanFeedbackPacket(
                            ScanRules.Status.SUCCESS,
                            "",
                            List.of(reward)
                    )
            );
        }
    }

    public static void addWarpToPlayer(
            ServerPlayer player,
            int amount,
            boolean temporary
    ) {

        // temporary picks TEMPORARY, otherwise PERMANENT. Sticky warp has its own entry point.
        addWarp(
                player,
                amount,
                temporary
                        ? PlayerKnowledge.WarpKind.TEMPORARY
                        : PlayerKnowledge.WarpKind.PERMANENT
        );
    }

    public static void addStickyWarpToPlayer(
            ServerPlayer player,
            int amount
    ) {
        addWarp(player, amount, PlayerKnowledge.WarpKind.STICKY);
    }

    private static void addWarp(
            ServerPlayer player,
            int amount,
            PlayerKnowledge.WarpKind kind
    ) {

        // Zero amounts, and any amount while warp is disabled, return before the saved data is
        // touched. Negative amounts still reach addWarp.
        if (amount == 0 || TCConfig.SERVER.disableWarp.get()) {
            return;
        }

        KnowledgeSavedData.get(player.f_8924_).addWarp(
                player,
                player.m_217043_()::m_188503_,
                kind,
                amount
        );
    }

    public static boolean consumeVisFromWand(
            ItemStack stack,
            ServerPlayer player,
            AspectList cost,
            boolean commit,
            boolean crafting
    ) {

        // A stack whose item is not a CastingWandItem gives false at once. The argument order
        // differs from this method's: consumeForPlayer receives the fixed true, then crafting,
        // then commit last.
        return stack.m_41720_() instanceof CastingWandItem wand
               && wand.consumeForPlayer(
                stack,
                player,
                cost.unwrap().view(),
                true,
                crafting,
                commit
        );
    }

    public static boolean consumeVisFromWandCrafting(
            ItemStack stack,
            ServerPlayer player,
            AspectList cost,
            boolean commit
    ) {
        // Same as consumeVisFromWand with crafting fixed to true.
        return consumeVisFromWand(
                stack,
                player,
                cost,
                commit,
                true
        );
    }

    public static boolean consumeVisFromInventory(
            ServerPlayer player,
            AspectList costs
    ) {

        LinkedHashMap<me.evrimex.thaumacont.base.aspect.Aspect, Integer>
                centivis = new LinkedHashMap<>();

        // Costs are whole vis while WandInventory.consume takes centivis, so each amount is
        // multiplied by 100, and 5 becomes 500. multiplyExact throws on overflow instead of
        // wrapping, before consume is reached.
        costs.unwrap().view().forEach(
                (aspect, amount) ->
                        centivis.put(
                                aspect,
                                Math.multiplyExact(amount, 100)
                        )
        );

        return WandInventory.consume(player, centivis);
    }

    public static AspectList getAllAspects(int amount) {

        AspectList result = new AspectList();

        // Every catalog aspect gets the same amount, so getAllAspects(2) gives each aspect 2.
        TCAspects.catalog().all().forEach(
                a -> result.add(Aspect.wrap(a), amount)
        );

        return result;
    }

    public static AspectList getAllCompoundAspects(int amount) {

        AspectList result = new AspectList();

        // The compound list already holds api aspects, so they are added without wrapping.
        Aspect.getCompoundAspects().forEach(
                a -> result.add(a, amount)
        );

        return result;
    }

    public static EssentiaTransport getConnectableTile(
            Level level,
            BlockPos pos,
            Direction face
    ) {

        // Looks one block past pos along face. The neighbour is then asked about the opposite
        // face, the side facing back toward pos.
        BlockPos adjacent = pos.m_121945_(face);

        // A neighbour that fails m_46805_ gives null before m_7702_ is called.
        if (!level.m_46805_(adjacent)) {
            return null;
        }

        // Also null when the neighbour is not an EssentiaTransport or refuses a connection on that
        // side.
        return level.m_7702_(adjacent)
                instanceof EssentiaTransport transport
                && transport.connectable(face.m_122424_())
                ? transport
                : null;
    }
}
