// Stand-in for Minecraft's LootTable: pools rolled together into a list of stacks, or into a container.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;

public class LootTable {
    public static final LootTable f_79105_ = new LootTable(LootContextParamSets.f_81410_, new ArrayList<>());
    private final LootContextParamSet paramSet;
    final List<LootPool> f_79109_;
    private net.minecraft.resources.ResourceLocation lootTableId;

    LootTable(LootContextParamSet paramSet, List<LootPool> pools) {
        this.paramSet = paramSet;
        this.f_79109_ = pools;
    }

    public LootContextParamSet m_79122_() { return paramSet; }
    public void setLootTableId(net.minecraft.resources.ResourceLocation id) { if (lootTableId == null) lootTableId = id; }
    public net.minecraft.resources.ResourceLocation getLootTableId() { return lootTableId; }
    public List<LootPool> pools() { return Collections.unmodifiableList(f_79109_); }
    public void addPool(LootPool pool) { f_79109_.add(pool); }

    public void m_79131_(LootContext context, Consumer<ItemStack> output) {
        // The game refuses a table that is already being rolled in the same context; this loop has
        // no such guard against a table that rolls itself.
        for (LootPool pool : f_79109_) pool.m_79053_(output, context);
    }

    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        return roll(params, params.m_287258_() == null ? RandomSource.m_216327_() : params.m_287258_().m_213780_());
    }

    /** Rolls every pool, then hands the stacks to the global loot modifiers. */
    public ObjectArrayList<ItemStack> roll(LootParams params, RandomSource random) {
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        LootContext context = new LootContext(params, random);
        context.setQueriedLootTableId(lootTableId);
        m_79131_(context, items::add);
        return net.minecraftforge.common.loot.LootModifierManager.modify(items, context);
    }

    public ObjectArrayList<ItemStack> m_287214_(LootParams params, long seed) {
        return roll(params, RandomSource.m_216335_(seed));
    }

    /** Rolls the table and puts each stack into a random empty slot of the container. */
    public void m_287188_(Container container, LootParams params, long seed) {
        RandomSource random = RandomSource.m_216335_(seed);
        List<Integer> empty = new ArrayList<>();
        for (int slot = 0; slot < container.m_6643_(); slot++) if (container.m_8020_(slot).m_41619_()) empty.add(slot);
        Collections.shuffle(empty, new java.util.Random(random.m_188505_()));
        // The game's fill also splits stacks across spare empty slots and shuffles them before
        // placing; this stub places each rolled stack whole.
        for (ItemStack stack : roll(params, random)) {
            if (empty.isEmpty()) break;
            container.m_6836_(empty.remove(empty.size() - 1), stack);
        }
    }

    public static Builder m_79147_() { return new Builder(); }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();
        private LootContextParamSet paramSet = LootContextParamSets.f_81410_;

        public Builder m_79161_(LootPool.Builder pool) { pools.add(pool.m_79082_()); return this; }
        public Builder m_79165_(LootContextParamSet set) { paramSet = set; return this; }
        public LootTable m_79167_() { return new LootTable(paramSet, pools); }
    }
}
