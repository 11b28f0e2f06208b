/*
 * Shared helpers for Concilium wand foci: building ordered vis costs, testing installed upgrades,
 * offering upgrades by rank, checking for the blustering ring curio, and reading or changing a
 * server player's warp through the saved knowledge data.
 */
package me.evrimex.thaumacont.concilium;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

abstract class ConciliumFocus extends WandFocusItem {
    /**
     * Takes alternating aspect-name and Integer arguments, so for names a and b, vis(a, 3, b, 1)
     * gives a to 3 then b to 1 in that order. An odd count fails on values[i + 1], a wrong type
     * fails the cast, and a repeated name keeps its first position with the last amount.
     */
    protected static Map<Aspect, Integer> vis(Object... values) {
        LinkedHashMap<Aspect, Integer> result = new LinkedHashMap<>();
        for (int i = 0; i < values.length; i += 2) {
            result.put(TCAspects.catalog().require((String) values[i]), (Integer) values[i + 1]);
        }
        return result;
    }

    protected boolean has(ItemStack focus, String key) { return upgradeLevel(focus, FocusUpgrade.require("thaumacont_concilium:" + key).id) > 0; }

    protected List<FocusUpgrade> ranks(int rank, List<FocusUpgrade> ordinary, String... special) {
        // Ranks outside 1 to 5 offer nothing; ranks 1 to 4 get a fresh list copied from ordinary,
        // and rank 5 appends the special upgrades after it.
        if (rank < 1 || rank > 5) return List.of();
        ArrayList<FocusUpgrade> result = new ArrayList<>(ordinary);
        if (rank == 5) for (String key : special) result.add(FocusUpgrade.require("thaumacont_concilium:" + key));
        return result;
    }

    static boolean ring(Player player) {
        return CuriosApi.getCuriosInventory(player).resolve().flatMap(inventory -> inventory.findFirstCurio(ConciliumItems.BLUSTERING_RING.get())).isPresent();
    }

    static boolean requireRing(Player player) {
        if (ring(player)) return true;
        // The refusal message is sent only when the level's f_46443_ flag is false, but false is
        // returned on both sides.
        if (!player.m_9236_().f_46443_) player.m_5661_(Component.m_237115_("TC.no_ring").m_130940_(ChatFormatting.DARK_PURPLE), true);
        return false;
    }

    static int warp(ServerPlayer player, PlayerKnowledge.WarpKind kind) {
        // A player with no stored knowledge counts as zero warp.
        return KnowledgeSavedData.get(player.f_8924_).snapshot(player.m_20148_()).map(k -> k.warp(kind)).orElse(0);
    }

    static void changeWarp(ServerPlayer player, PlayerKnowledge.WarpKind kind, int amount) {
        // The player's random source is passed to update() as an int function; the lambda returns
        // null only because update() takes a function that yields a value.
        KnowledgeSavedData.get(player.f_8924_).update(player.m_20148_(), player.m_217043_()::m_188503_, k -> { k.changeWarp(kind, amount); return null; });
    }
}
