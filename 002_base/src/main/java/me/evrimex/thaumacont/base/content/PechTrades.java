/*
 * The pech trading pools, read from every data pack's pech_trades/*.json at each reload. A file
 * holds a "professions" array with one pool per pech kind (forager, thaumaturge, stalker); each
 * line pairs a value from 1 to 5 with a stack ({"item", optional "count" and "nbt"}). Lines of all
 * files are merged per kind. A pech values an offered item at the highest value any pool gives
 * that item, and rewards a trade with a random line of its own pool whose value is at most the
 * value offered.
 */
package me.evrimex.thaumacont.base.content;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.ThaumaContinuum;

import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class PechTrades {
    /** One line of a pool. */
    public record Line(int value, ItemStack stack) {}

    private static volatile List<List<Line>> pools = List.of();

    private PechTrades() {}

    public static void reload(AddReloadListenerEvent event) {
        event.addListener((ResourceManagerReloadListener) resources -> {
            List<List<Line>> loaded = new ArrayList<>();
            resources.m_214159_("pech_trades", id -> id.m_135815_().endsWith(".json")).forEach((id, resource) -> {
                try (Reader reader = resource.m_215508_()) {
                    merge(loaded, JsonParser.parseReader(reader).getAsJsonObject());
                } catch (Exception failure) {
                    ThaumaContinuum.LOGGER.error("Unreadable pech trades {}", id, failure);
                }
            });
            pools = loaded;
            ThaumaContinuum.LOGGER.info("Loaded {} pech trade pools", loaded.size());
        });
    }

    /** Adds the pools of one file to the loaded ones, kind by kind. */
    static void merge(List<List<Line>> into, JsonObject root) throws Exception {
        var professions = root.getAsJsonArray("professions");
        for (int kind = 0; kind < professions.size(); kind++) {
            if (into.size() <= kind) into.add(new ArrayList<>());
            for (JsonElement element : professions.get(kind).getAsJsonArray()) {
                JsonObject line = element.getAsJsonObject();
                JsonObject stack = line.getAsJsonObject("stack");
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(stack.get("item").getAsString()));
                if (item == null) continue;
                ItemStack made = new ItemStack(item, stack.has("count") ? stack.get("count").getAsInt() : 1);
                if (stack.has("nbt")) made.m_41751_(TagParser.m_129359_(stack.get("nbt").getAsString()));
                into.get(kind).add(new Line(line.get("value").getAsInt(), made));
            }
        }
    }

    public static List<Line> pool(int kind) {
        List<List<Line>> current = pools;
        return kind >= 0 && kind < current.size() ? current.get(kind) : List.of();
    }

    /** The highest value any pool gives the offered item, 0 when pechs do not want it. */
    public static int value(ItemStack offered) {
        int best = 0;
        for (List<Line> pool : pools)
            for (Line line : pool)
                if (line.stack().m_150930_(offered.m_41720_())) best = Math.max(best, line.value());
        return best;
    }

    /** A random reward of the kind's pool worth at most the value, or an empty stack. */
    public static ItemStack reward(int kind, int value, RandomSource random) {
        List<Line> fitting = pool(kind).stream().filter(line -> line.value() <= value).toList();
        return fitting.isEmpty() ? ItemStack.f_41583_ : fitting.get(random.m_188503_(fitting.size())).stack().m_41777_();
    }
}
