// Stand-in for Minecraft's LootContext: one loot roll's parameters, random source and luck.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;

/**
 * Unlike the game's LootContext, which is made through its Builder, this one takes parameters and
 * random directly and tracks no visited tables.
 */
public class LootContext {
    private final LootParams params;
    private final RandomSource random;
    private ResourceLocation queriedLootTableId;

    public LootContext(LootParams params, RandomSource random) {
        this.params = params;
        this.random = random;
    }

    public boolean m_78936_(LootContextParam<?> param) { return params.m_287249_(param); }
    public <T> T m_78953_(LootContextParam<T> param) { return params.m_287251_(param); }
    public <T> T m_165124_(LootContextParam<T> param) { return params.m_287261_(param); }
    public ServerLevel m_78952_() { return params.m_287258_(); }
    public RandomSource m_230907_() { return random; }
    public float m_78945_() { return params.m_287264_(); }
    public ResourceLocation getQueriedLootTableId() { return queriedLootTableId; }
    public void setQueriedLootTableId(ResourceLocation id) { this.queriedLootTableId = id; }
}
