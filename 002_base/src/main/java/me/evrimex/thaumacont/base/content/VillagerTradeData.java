/*
 * The trades the wizard and the banker offer. At each reload the data packs' villager_trades
 * files (wizard.json, banker.json: a "trades" array of {level, buy {item, count}, sell {item,
 * count}, uses, xp}) replace the built-in lists of LegacyVillagerTrades for their role. trades
 * adds, for each level of the two professions, a listing that offers one of the current trades of
 * that level, so a reload changes what villagers offer without a restart.
 */
package me.evrimex.thaumacont.base.content;

import java.io.Reader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.ThaumaContinuum;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class VillagerTradeData {
    /**
     * Trades read at the last reload, by role; a role with no file has no entry and falls back to
     * the built-in list. The whole map is swapped in at once and is volatile, so readers see
     * either the old reading or the new one.
     */
    private static volatile Map<LegacyVillagerTrades.Role, List<LegacyVillagerTrades.Trade>> loaded = new EnumMap<>(LegacyVillagerTrades.Role.class);

    private VillagerTradeData() {}

    public static List<LegacyVillagerTrades.Trade> trades(LegacyVillagerTrades.Role role) {
        List<LegacyVillagerTrades.Trade> list = loaded.get(role);
        // An empty list from a file whose trades array is empty is kept, so that role then offers
        // nothing instead of the defaults.
        return list != null ? list : LegacyVillagerTrades.defaults(role);
    }

    public static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener((ResourceManagerReloadListener) resources -> {
            Map<LegacyVillagerTrades.Role, List<LegacyVillagerTrades.Trade>> read = new EnumMap<>(LegacyVillagerTrades.Role.class);
            // Every .json under villager_trades in any namespace is read; the role comes from the
            // file name alone, so "villager_trades/wizard.json" gives "wizard".
            resources.m_214159_("villager_trades", id -> id.m_135815_().endsWith(".json")).forEach((id, resource) -> {
                String name = id.m_135815_().substring(id.m_135815_().lastIndexOf('/') + 1).replace(".json", "");
                LegacyVillagerTrades.Role role = name.equals("wizard") ? LegacyVillagerTrades.Role.WIZARD : name.equals("banker") ? LegacyVillagerTrades.Role.BANKER : null;
                // Files with other names are skipped.
                if (role == null) return;
                try (Reader reader = resource.m_215508_()) {
                    // Trades go into a local list first, so a file that fails halfway adds none of
                    // its trades.
                    List<LegacyVillagerTrades.Trade> trades = new ArrayList<>();
                    for (JsonElement element : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("trades")) {
                        JsonObject trade = element.getAsJsonObject();
                        JsonObject buy = trade.getAsJsonObject("buy"), sell = trade.getAsJsonObject("sell");
                        // level, uses and xp are required; a missing count defaults to 1.
                        trades.add(new LegacyVillagerTrades.Trade(trade.get("level").getAsInt(), buy.get("item").getAsString(),
                                buy.has("count") ? buy.get("count").getAsInt() : 1, sell.get("item").getAsString(),
                                sell.has("count") ? sell.get("count").getAsInt() : 1, trade.get("uses").getAsInt(), trade.get("xp").getAsInt()));
                    }
                    // Files of the same role from several namespaces add to the same list.
                    read.computeIfAbsent(role, r -> new ArrayList<>()).addAll(trades);
                } catch (Exception failure) {
                    // A bad file is logged and skipped; the other files still load.
                    ThaumaContinuum.LOGGER.error("Unreadable villager trades {}", id, failure);
                }
            });
            // Replaced only after all files are read, so a reload that finds no trade files brings
            // back the defaults.
            loaded = read;
        });
    }

    public static void trades(VillagerTradesEvent event) {
        LegacyVillagerTrades.Role role = event.getType() == TCVillagers.WIZARD_PROFESSION.get() ? LegacyVillagerTrades.Role.WIZARD
                : event.getType() == TCVillagers.BANKER_PROFESSION.get() ? LegacyVillagerTrades.Role.BANKER : null;
        if (role == null) return;
        // One listing per level, 1 to 5; each only points at offer, so it picks from the trades
        // current when the villager's offers are made, not when this event ran.
        for (int level = 1; level <= 5; level++) {
            // A copy of the loop variable, because the lambda needs an effectively final value.
            int at = level;
            event.getTrades().computeIfAbsent(level, l -> new ArrayList<>()).add((Entity trader, RandomSource random) -> offer(role, at, random));
        }
    }

    /** A random current trade of the role at the level, or null when it has none there. */
    static MerchantOffer offer(LegacyVillagerTrades.Role role, int level, RandomSource random) {
        // For example, with two level-3 trades, nextInt(2) picks either one with equal chance.
        List<LegacyVillagerTrades.Trade> fitting = trades(role).stream().filter(trade -> trade.level() == level).toList();
        if (fitting.isEmpty()) return null;
        LegacyVillagerTrades.Trade trade = fitting.get(random.m_188503_(fitting.size()));
        Item buy = ForgeRegistries.ITEMS.getValue(new ResourceLocation(trade.buy())), sell = ForgeRegistries.ITEMS.getValue(new ResourceLocation(trade.sell()));
        // An item lookup that returns null gives no offer rather than an offer with a missing
        // item.
        if (buy == null || sell == null) return null;
        // 0.05 is the price multiplier.
        return new MerchantOffer(new ItemStack(buy, trade.buyCount()), new ItemStack(sell, trade.sellCount()), trade.uses(), trade.xp(), 0.05F);
    }
}
