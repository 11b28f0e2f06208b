/*
 * Maps legacy item identities (item key, metadata, optional NBT) to display entries decoded from
 * JSON, and turns research stacks into ItemStacks for the book. resolve first looks up an Entry by
 * exact Identity. With no match it builds the stack straight from the Forge item registry. With a
 * match it picks one variant per second, and can cycle the value set through m_41721_ every 10 ms.
 * The bundled table is read from a classpath JSON once, the first time bundled() is called.
 */
package me.evrimex.thaumacont.base.research;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Data-defined display variants for legacy addon book entries. */
public class ResearchDisplayItems {
	/** Legacy item key, metadata and optional NBT. */
	public record Identity(String item, int metadata, Optional<String> nbt) {
		/**
		 * The count is not part of the key, so stacks that differ only in count share an entry,
		 * while a different NBT string gives a distinct key.
		 */
		public static Identity of(ResearchDefinition.Stack stack) {
			return new Identity(stack.key().item(), stack.key().metadata(), stack.nbt());
		}

		/**
		 * "item" and "metadata" are required: when either is absent, Gson's get returns null and
		 * the getAs call throws a NullPointerException.
		 */
		public static Identity decode(JsonObject object) {
			return new Identity(object.get("item").getAsString(), object.get("metadata").getAsInt(),
					ResearchPage.string(object, "nbt"));
		}
	}

	public record Variant(String item, Optional<String> tag) {
	}

	public record Entry(Identity identity, List<Variant> variants, boolean cycleDamage, boolean cycleCount,
			Optional<String> missing) {
		/**
		 * Exactly one of variants or missing may be present. For example, two variants with no
		 * missing text is accepted, and zero variants with no missing text throws. Damage cycling
		 * also demands exactly one variant, because that cycle runs on a single stack.
		 */
		public Entry {
			variants = List.copyOf(variants);
			if (variants.isEmpty() == missing.isEmpty() || cycleDamage && variants.size() != 1)
				throw new IllegalArgumentException("Invalid book display migration result");
		}
	}

	private final Map<Identity, Entry> entries;

	private ResearchDisplayItems(Map<Identity, Entry> entries) {
		// The copy is unmodifiable, but Map.copyOf does not keep the LinkedHashMap order that
		// decode built.
		this.entries = Map.copyOf(entries);
	}

	public Map<Identity, Entry> entries() {
		return entries;
	}

	public Optional<Entry> find(ResearchDefinition.Stack stack) {
		return Optional.ofNullable(entries.get(Identity.of(stack)));
	}

	public Optional<ItemStack> resolve(ResearchDefinition.Stack original, long milliseconds) {
		Entry entry = find(original).orElse(null);
		// With no mapping, an unparsable or unregistered legacy key yields empty rather than an
		// error, but malformed NBT still throws.
		if (entry == null) {
			ResourceLocation location = ResourceLocation.m_135820_(original.key().item());
			if (location == null || !ForgeRegistries.ITEMS.containsKey(location)) return Optional.empty();
			ItemStack direct = new ItemStack(ForgeRegistries.ITEMS.getValue(location), original.count());
			original.nbt().ifPresent(nbt -> {
				try {
					direct.m_41751_(TagParser.m_129359_(nbt));
				} catch (CommandSyntaxException exception) {
					throw new IllegalArgumentException("Invalid addon display NBT", exception);
				}
			});
			// A stack that m_41619_ reports is dropped to empty here, while the mapped path below
			// throws for the same case.
			return direct.m_41619_() ? Optional.empty() : Optional.of(direct);
		}
		// An entry with missing text deliberately has no stack to show.
		if (entry.missing().isPresent()) return Optional.empty();
		// The variant advances once per second. For example, with 3 variants and 7500 ms, 7
		// floorMod 3 = 1 selects the second variant, and floorMod keeps negative times in range.
		Variant variant = entry.variants()
				.get(Math.floorMod(milliseconds / 1000L, entry.variants().size()));
		// Unlike the unmapped path, a mapped item that is not registered is treated as broken data
		// and throws.
		ResourceLocation registered = ResourceLocation.parse(variant.item());
		if (!ForgeRegistries.ITEMS.containsKey(registered))
			throw new IllegalStateException("Missing registered display item " + registered);
		ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(registered),
				entry.cycleCount() ? 1 : original.count());
		if (stack.m_41619_()) throw new IllegalStateException("Book display resolved to air " + registered);
		variant.tag().ifPresent(tag -> {
			try {
				stack.m_41751_(TagParser.m_129359_(tag));
			} catch (CommandSyntaxException exception) {
				throw new IllegalArgumentException("Invalid modern display tag", exception);
			}
		});
		if (entry.cycleDamage()) {
			if (stack.m_41776_() < 1)
				throw new IllegalStateException("Non-damageable display cycle " + registered);
			// For example, with m_41776_ at 250 and 12345 ms, 1234 floorMod 250 = 234 is passed to
			// m_41721_.
			stack.m_41721_(Math.floorMod(milliseconds / 10L, stack.m_41776_()));
		}
		return Optional.of(stack);
	}

	/**
	 * Only format 1 is accepted. Rows are decoded in file order and a repeated legacy identity is
	 * rejected.
	 */
	public static ResearchDisplayItems decode(JsonObject object) {
		if (object.get("format").getAsInt() != 1) throw new IllegalArgumentException("Unsupported display item format");
		Map<Identity, Entry> entries = new LinkedHashMap<>();
		for (JsonElement element : object.getAsJsonArray("entries")) {
			JsonObject row = element.getAsJsonObject();
			Identity identity = Identity.decode(row.getAsJsonObject("legacy"));
			List<Variant> variants = new ArrayList<>();
			for (JsonElement option : row.getAsJsonArray("variants")) {
				JsonObject value = option.getAsJsonObject();
				variants.add(new Variant(value.get("item").getAsString(), ResearchPage.string(value, "tag")));
			}
			Entry entry = new Entry(identity, variants, row.get("cycle_damage").getAsBoolean(),
					row.get("cycle_count").getAsBoolean(), ResearchPage.string(row, "missing"));
			if (entries.putIfAbsent(identity, entry) != null)
				throw new IllegalArgumentException("Duplicate book display identity");
		}
		return new ResearchDisplayItems(entries);
	}

	public static ResearchDisplayItems bundled() {
		return Bundled.VALUE;
	}

	/**
	 * The holder class is initialized by the JVM on first access to VALUE, so read runs once and
	 * only when bundled() is first called.
	 */
	private static class Bundled {
		private static final ResearchDisplayItems VALUE = read();

		private static ResearchDisplayItems read() {
			// A missing resource fails in requireNonNull with a NullPointerException, which the
			// IOException handler below does not convert.
			try (var stream = new InputStreamReader(
					Objects.requireNonNull(ResearchDisplayItems.class
							.getResourceAsStream("/data/thaumacontinuum/research_display_items/legacy.json")),
					StandardCharsets.UTF_8)) {
				return decode(JsonParser.parseReader(stream).getAsJsonObject());
			} catch (IOException exception) {
				throw new IllegalStateException("Missing book display migration", exception);
			}
		}
	}
}
