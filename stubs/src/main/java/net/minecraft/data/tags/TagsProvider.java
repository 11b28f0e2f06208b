// Stand-in for Minecraft's TagsProvider: collects tag entries in addTags and writes each tag as tags/<kind>/<id>.json.
package net.minecraft.data.tags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class TagsProvider<T> implements DataProvider {
	protected final PackOutput.PathProvider f_254716_;
	private final CompletableFuture<HolderLookup.Provider> lookupProvider;
	private final CompletableFuture<Void> contentsDone = new CompletableFuture<>();
	protected final Map<ResourceLocation, List<JsonElement>> f_126543_ = new LinkedHashMap<>();
	protected final String modId;
	private final Function<T, ResourceLocation> keyOf;

	protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registry, CompletableFuture<HolderLookup.Provider> lookupProvider, String modId, ExistingFileHelper helper, Function<T, ResourceLocation> keyOf) {
		this.f_254716_ = output.m_245269_(PackOutput.Target.DATA_PACK, "tags/" + registry.m_135782_().m_135815_() + "s");
		this.lookupProvider = lookupProvider;
		this.modId = modId;
		this.keyOf = keyOf;
	}

	protected abstract void m_6577_(HolderLookup.Provider lookup);

	public TagAppender<T> m_206424_(TagKey<T> tag) {
		return new TagAppender<>(f_126543_.computeIfAbsent(tag.f_203868_(), key -> new ArrayList<>()), keyOf);
	}

	public CompletableFuture<TagLookup<T>> m_274426_() {
		return contentsDone.thenApply(done -> tag -> Optional.ofNullable(f_126543_.get(tag.f_203868_())));
	}

	@Override
	public CompletableFuture<?> m_213708_(CachedOutput output) {
		return lookupProvider.thenCompose(lookup -> {
			f_126543_.clear();
			m_6577_(lookup);
			contentsDone.complete(null);
			List<CompletableFuture<?>> writes = new ArrayList<>();
			f_126543_.forEach((id, entries) -> {
				JsonObject json = new JsonObject();
				json.addProperty("replace", false);
				JsonArray values = new JsonArray();
				entries.forEach(values::add);
				json.add("values", values);
				// Nothing here checks that required ids or tags exist, whereas vanilla throws when
				// a tag has missing required references.
				writes.add(DataProvider.m_253162_(output, json, f_254716_.m_245731_(id)));
			});
			return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
		});
	}

	@Override
	public String m_6055_() {
		return "Tags for " + modId;
	}

	@FunctionalInterface
	public interface TagLookup<T> extends Function<TagKey<T>, Optional<List<JsonElement>>> {
		default boolean m_274569_(TagKey<T> tag) {
			return apply(tag).isPresent();
		}
	}

	public static class TagAppender<T> {
		private final List<JsonElement> entries;
		private final Function<T, ResourceLocation> keyOf;

		TagAppender(List<JsonElement> entries, Function<T, ResourceLocation> keyOf) {
			this.entries = entries;
			this.keyOf = keyOf;
		}

		public TagAppender<T> m_255245_(T value) {
			entries.add(new JsonPrimitive(keyOf.apply(value).toString()));
			return this;
		}

		@SafeVarargs
		public final TagAppender<T> m_255179_(T... values) {
			for (T value : values)
				m_255245_(value);
			return this;
		}

		public TagAppender<T> m_206428_(TagKey<T> tag) {
			entries.add(new JsonPrimitive("#" + tag.f_203868_()));
			return this;
		}

		public TagAppender<T> m_176839_(ResourceLocation id) {
			return optional(id.toString());
		}

		public TagAppender<T> m_176841_(ResourceLocation tag) {
			return optional("#" + tag);
		}

		private TagAppender<T> optional(String id) {
			JsonObject entry = new JsonObject();
			entry.addProperty("id", id);
			entry.addProperty("required", false);
			entries.add(entry);
			return this;
		}
	}
}
