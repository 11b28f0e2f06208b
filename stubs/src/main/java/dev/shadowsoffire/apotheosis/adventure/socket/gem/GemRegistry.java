// Stand-in for Apotheosis's GemRegistry: the gems that data defines (data/<ns>/gems/<name>.json, read on each reload),
// and gem stacks of a rarity; called members only.
package dev.shadowsoffire.apotheosis.adventure.socket.gem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dev.shadowsoffire.apotheosis.adventure.loot.LootRarity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class GemRegistry implements ResourceManagerReloadListener {
    public static final GemRegistry INSTANCE = new GemRegistry();
    private final Map<ResourceLocation, Gem> gems = new ConcurrentHashMap<>();

    public Gem getValue(ResourceLocation id) { return gems.get(id); }

    @Override
    public void m_6213_(ResourceManager resources) {
        gems.clear();
        resources.m_214159_("gems", id -> id.m_135815_().endsWith(".json")).keySet().forEach(file -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring("gems/".length(), path.length() - 5));
            gems.put(id, new Gem(id));
        });
    }

    /** The apotheosis:gem item carrying the gem's id and the rarity. */
    public static ItemStack createGemStack(Gem gem, LootRarity rarity) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("apotheosis", "gem")));
        stack.m_41784_().m_128359_("gem", gem.getId().toString());
        stack.m_41784_().m_128359_("rarity", rarity.id());
        return stack;
    }
}
