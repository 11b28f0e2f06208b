/*
 * Writes the trades of the wizard and the banker, villager_trades/wizard.json and banker.json,
 * from the built-in legacy lists, in the form VillagerTradeData reads: a "trades" array of
 * {level, buy {item, count}, sell {item, count}, uses, xp}.
 */
package me.evrimex.thaumacont.base.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.content.LegacyVillagerTrades;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/**
 * Turns each villager role's built-in trade list into its own JSON file under
 * thaumacontinuum/villager_trades in the data pack.
 */
public class VillagerTradeProvider implements DataProvider {
    private final PackOutput output;

    public VillagerTradeProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        List<CompletableFuture<?>> writes = new ArrayList<>();
        // One file is written per Role constant, named by the constant lower-cased with
        // Locale.ROOT so the name does not depend on the machine's locale; a role WIZARD becomes
        // wizard.json.
        for (LegacyVillagerTrades.Role role : LegacyVillagerTrades.Role.values()) {
            JsonArray trades = new JsonArray();
            // Entries go into the array in the order defaults(role) returns them, and each carries
            // the trade's level, both stacks, its uses and its xp.
            for (LegacyVillagerTrades.Trade trade : LegacyVillagerTrades.defaults(role)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("level", trade.level());
                entry.add("buy", stack(trade.buy(), trade.buyCount()));
                entry.add("sell", stack(trade.sell(), trade.sellCount()));
                entry.addProperty("uses", trade.uses());
                entry.addProperty("xp", trade.xp());
                trades.add(entry);
            }
            JsonObject file = new JsonObject();
            file.add("trades", trades);
            // Each write's future is kept rather than awaited, so all the role files are written
            // side by side.
            writes.add(DataProvider.m_253162_(cache, file, output.m_247566_(PackOutput.Target.DATA_PACK)
                    .resolve("thaumacontinuum/villager_trades/" + role.name().toLowerCase(Locale.ROOT) + ".json")));
        }
        // allOf completes once every write has finished, and completes exceptionally if any of
        // them fails.
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    /**
     * Builds the {item, count} object that both the buy side and the sell side of a trade use.
     */
    private static JsonObject stack(String item, int count) {
        JsonObject stack = new JsonObject();
        stack.addProperty("item", item);
        stack.addProperty("count", count);
        return stack;
    }

    @Override
    public String m_6055_() {
        return "Thauma Continuum villager trades";
    }
}
