// Stand-in for Minecraft's LootTableProvider: runs its sub-providers and writes each loot table as loot_tables/<id>.json.
package net.minecraft.data.loot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;
import com.google.gson.Gson;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.Deserializers;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;

public class LootTableProvider implements DataProvider {
	private final PackOutput.PathProvider pathProvider;
	private final Set<ResourceLocation> requiredTables;
	private final List<SubProviderEntry> subProviders;

	public LootTableProvider(PackOutput output, Set<ResourceLocation> requiredTables, List<SubProviderEntry> subProviders) {
		this.pathProvider = output.m_245269_(PackOutput.Target.DATA_PACK, "loot_tables");
		this.requiredTables = requiredTables;
		this.subProviders = subProviders;
	}

	@Override
	public CompletableFuture<?> m_213708_(CachedOutput output) {
		Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();
		for (SubProviderEntry entry : subProviders)
			entry.f_243941_().get().m_245126_((id, builder) -> {
				if (tables.put(id, builder.m_79165_(entry.f_243940_()).m_79167_()) != null)
					throw new IllegalStateException("Duplicate loot table " + id);
			});
		// This fails on the first missing required table, whereas vanilla also validates each
		// table's contents and reports every problem before failing.
		for (ResourceLocation required : requiredTables)
			if (!tables.containsKey(required))
				throw new IllegalStateException("Missing built-in table: " + required);
		Gson gson = Deserializers.m_78800_().create();
		List<CompletableFuture<?>> writes = new ArrayList<>();
		tables.forEach((id, table) -> writes.add(DataProvider.m_253162_(output, gson.toJsonTree(table), pathProvider.m_245731_(id))));
		return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
	}

	@Override
	public String m_6055_() {
		return "Loot Tables";
	}

	public record SubProviderEntry(Supplier<LootTableSubProvider> f_243941_, LootContextParamSet f_243940_) {
	}
}
