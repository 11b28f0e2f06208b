// Stand-in for Minecraft's LootParams: the level, luck and parameter values a loot roll starts from.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootParams {
    private final ServerLevel level;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    /**
     * Unlike the game's LootParams, this takes no dynamic drops, so a roll here has none to add.
     */
    public LootParams(ServerLevel level, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.params = Map.copyOf(params);
        this.luck = luck;
    }

    public ServerLevel m_287258_() { return level; }
    public float m_287264_() { return luck; }
    public boolean m_287249_(LootContextParam<?> param) { return params.containsKey(param); }

    @SuppressWarnings("unchecked")
    public <T> T m_287251_(LootContextParam<T> param) { return (T) params.get(param); }

    public <T> T m_287261_(LootContextParam<T> param) {
        T value = m_287251_(param);
        if (value == null) throw new NoSuchElementException(param.toString());
        return value;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) { this.level = level; }

        public ServerLevel m_287258_() { return level; }
        public <T> Builder m_287286_(LootContextParam<T> param, T value) { params.put(param, value); return this; }
        public <T> Builder m_287289_(LootContextParam<T> param, T value) { if (value == null) params.remove(param); else params.put(param, value); return this; }
        public Builder m_287239_(float luck) { this.luck = luck; return this; }

        public <T> T m_287159_(LootContextParam<T> param) {
            T value = m_287260_(param);
            if (value == null) throw new NoSuchElementException(param.toString());
            return value;
        }

        @SuppressWarnings("unchecked")
        public <T> T m_287260_(LootContextParam<T> param) { return (T) params.get(param); }

        /** Builds the parameters, refusing any that the kind does not allow and any missing required one. */
        public LootParams m_287235_(LootContextParamSet set) {
            for (LootContextParam<?> param : params.keySet())
                if (!set.m_81399_().contains(param)) throw new IllegalArgumentException("Parameters not allowed in this parameter set: " + param);
            for (LootContextParam<?> param : set.m_81394_())
                if (!params.containsKey(param)) throw new IllegalArgumentException("Missing required parameters: " + param);
            return new LootParams(level, params, luck);
        }
    }
}
