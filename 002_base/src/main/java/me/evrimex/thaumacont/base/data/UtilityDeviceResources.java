/*
 * Produces the block and item models, block states and loot tables for the levitator and the
 * arcane ear. Models and states go under the resource-pack root and loot tables under the
 * data-pack root. m_213708_ assembles each JSON from small static builders: model sets the parent
 * and texture keys, cube adds one box element whose faces point at those keys, states maps variant
 * keys to block models, and loot builds a single-item drop. Every write future is gathered and
 * joined at the end.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/** Generates the arcane ear and levitator models, block states and loot tables. */
public class UtilityDeviceResources implements DataProvider
{
	/**
	 * Each row starts with the registry name used for the loot table path and the dropped item;
	 * this class reads only that first column.
	 */
	public static final String[][] IDENTITIES = {
		{"levitator", "blockLifter", "0"},
		{"arcane_ear", "blockWoodenDevice", "1"}
	};

	private final PackOutput output;

	public UtilityDeviceResources(PackOutput output)
	{
		this.output = output;
	}

	@Override
	public CompletableFuture<?> m_213708_(CachedOutput cache)
	{
		List<CompletableFuture<?>> futures = new ArrayList<>();
		Path assets = this.output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve("thaumacontinuum");
		JsonObject levitator = model("lifterside", "liftertop", "arcaneearbottom");
		JsonArray levitatorCube = new JsonArray();
		// A tint of -1 leaves the full-block lifter untinted.
		levitatorCube.add(cube(0, 0, 0, 16, 16, 16, "side", "top", "bottom", -1));
		levitator.add("elements", levitatorCube);
		futures.add(DataProvider.m_253162_(cache, levitator, assets.resolve("models/block/levitator.json")));
		// the item model adds two tinted glow layers inside the lifter cube
		JsonObject levitatorInventory = levitator.deepCopy();
		levitatorInventory.getAsJsonObject("textures").addProperty("glow", "thaumacontinuum:block/animatedglow");
		// Both glow boxes are inset by 0.16 from the sides. The upper box spans y 14.4 to 15.84
		// with tint index 0 and the lower box spans y 1.6 to 14.4 with tint index 1, so each can
		// be coloured separately.
		levitatorInventory.getAsJsonArray("elements").add(cube(0.16, 14.4, 0.16, 15.84, 15.84, 15.84, "glow", "glow", "glow", 0));
		levitatorInventory.getAsJsonArray("elements").add(cube(0.16, 1.6, 0.16, 15.84, 14.4, 15.84, "glow", "glow", "glow", 1));
		futures.add(DataProvider.m_253162_(cache, levitatorInventory, assets.resolve("models/item/levitator.json")));
		// The empty variant key applies the levitator model to every block state.
		futures.add(DataProvider.m_253162_(cache, states(Map.of("", "levitator")), assets.resolve("blockstates/levitator.json")));
		// Two passes build arcane_ear_off and arcane_ear_on. They differ only in the side and top
		// textures, while the bottom and bell textures are shared.
		for (boolean on : new boolean[] {false, true})
		{
			String suffix = on ? "on" : "off";
			JsonObject ear = model("arcaneearside" + suffix, "arcaneeartop" + suffix, "arcaneearbottom");
			ear.getAsJsonObject("textures").addProperty("bell_side", "thaumacontinuum:block/arcaneearbellside");
			ear.getAsJsonObject("textures").addProperty("bell_top", "thaumacontinuum:block/arcaneearbelltop");
			JsonArray elements = new JsonArray();
			// A base slab 3 pixels high and an 8 by 8 column reaching the top form the body.
			elements.add(cube(0, 0, 0, 16, 3, 16, "side", "top", "bottom", -1));
			elements.add(cube(4, 3, 4, 12, 16, 12, "side", "top", "bottom", -1));
			// Each of the four sides gets a plate 2 deep from y 8 to 16 and a smaller plate 1 deep
			// behind it from y 8 to 15; for example, the north pair spans z 1 to 3 and z 3 to 4.
			// bell_top is used for both the up and down faces.
			for (double[] bell : new double[][] {{4, 8, 1, 12, 16, 3}, {5, 8, 3, 11, 15, 4}, {1, 8, 4, 3, 16, 12}, {3, 8, 5, 4, 15, 11},
				{4, 8, 13, 12, 16, 15}, {5, 8, 12, 11, 15, 13}, {13, 8, 4, 15, 16, 12}, {12, 8, 5, 13, 15, 11}})
				elements.add(cube(bell[0], bell[1], bell[2], bell[3], bell[4], bell[5], "bell_side", "bell_top", "bell_top", -1));
			ear.add("elements", elements);
			futures.add(DataProvider.m_253162_(cache, ear, assets.resolve("models/block/arcane_ear_" + suffix + ".json")));
		}
		// The keys follow the property=value form, so the powered property selects the off or on
		// model.
		futures.add(DataProvider.m_253162_(cache, states(Map.of("powered=false", "arcane_ear_off", "powered=true", "arcane_ear_on")), assets.resolve("blockstates/arcane_ear.json")));
		JsonObject item = new JsonObject();
		// The inventory item shows the on model by inheriting it as its parent.
		item.addProperty("parent", "thaumacontinuum:block/arcane_ear_on");
		futures.add(DataProvider.m_253162_(cache, item, assets.resolve("models/item/arcane_ear.json")));
		// One drop table is written per identity, named after the first column; for example,
		// levitator goes to loot_tables/blocks/levitator.json.
		for (String[] identity : IDENTITIES)
			futures.add(DataProvider.m_253162_(cache, loot(identity[0]), this.output.m_247566_(PackOutput.Target.DATA_PACK)
				.resolve("thaumacontinuum/loot_tables/blocks/" + identity[0] + ".json")));
		return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
	}

	/**
	 * Every model built here uses cutout rendering and reuses the side texture for particles. Each
	 * texture name is prefixed with the mod's block folder.
	 */
	static JsonObject model(String side, String top, String bottom)
	{
		JsonObject model = new JsonObject();
		model.addProperty("parent", "minecraft:block/block");
		model.addProperty("render_type", "minecraft:cutout");
		JsonObject textures = new JsonObject();
		textures.addProperty("side", "thaumacontinuum:block/" + side);
		textures.addProperty("top", "thaumacontinuum:block/" + top);
		textures.addProperty("bottom", "thaumacontinuum:block/" + bottom);
		textures.addProperty("particle", "thaumacontinuum:block/" + side);
		model.add("textures", textures);
		return model;
	}

	/**
	 * Faces reference texture keys by name with a # prefix, so the model must define the keys
	 * passed in. down uses bottom, up uses top, and the four horizontal faces use side. For
	 * example, cube(0, 0, 0, 16, 3, 16, ...) gives from [0,0,0] and to [16,3,16].
	 */
	static JsonObject cube(double fromX, double fromY, double fromZ, double toX, double toY, double toZ,
		String side, String top, String bottom, int tint)
	{
		JsonObject element = new JsonObject();
		element.add("from", vector(fromX, fromY, fromZ));
		element.add("to", vector(toX, toY, toZ));
		JsonObject faces = new JsonObject();
		for (String direction : List.of("down", "up", "north", "south", "west", "east"))
		{
			JsonObject face = new JsonObject();
			String texture = direction.equals("down") ? bottom : direction.equals("up") ? top : side;
			face.addProperty("texture", "#" + texture);
			// a negative tint leaves the face untinted
			if (tint >= 0)
				face.addProperty("tintindex", tint);
			faces.add(direction, face);
		}
		element.add("faces", faces);
		return element;
	}

	/**
	 * Components are added in argument order, giving the x, y, z arrays that from and to expect.
	 */
	private static JsonArray vector(double... components)
	{
		JsonArray vector = new JsonArray();
		for (double component : components)
			vector.add(component);
		return vector;
	}

	/**
	 * Each map entry becomes one variant that points at thaumacontinuum:block/ followed by the
	 * model name.
	 */
	static JsonObject states(Map<String, String> variants)
	{
		JsonObject root = new JsonObject();
		JsonObject values = new JsonObject();
		variants.forEach((variant, model) -> {
			JsonObject definition = new JsonObject();
			definition.addProperty("model", "thaumacontinuum:block/" + model);
			values.add(variant, definition);
		});
		root.add("variants", values);
		return root;
	}

	/**
	 * Builds one pool that rolls once for the block's own item, guarded by survives_explosion so
	 * that an explosion can destroy the drop instead of dropping it. For example,
	 * loot("levitator") drops thaumacontinuum:levitator.
	 */
	static JsonObject loot(String identity)
	{
		JsonObject table = new JsonObject();
		table.addProperty("type", "minecraft:block");
		JsonObject pool = new JsonObject();
		pool.addProperty("rolls", 1);
		JsonObject entry = new JsonObject();
		entry.addProperty("type", "minecraft:item");
		entry.addProperty("name", "thaumacontinuum:" + identity);
		JsonArray entries = new JsonArray();
		entries.add(entry);
		pool.add("entries", entries);
		JsonObject condition = new JsonObject();
		condition.addProperty("condition", "minecraft:survives_explosion");
		JsonArray conditions = new JsonArray();
		conditions.add(condition);
		pool.add("conditions", conditions);
		JsonArray pools = new JsonArray();
		pools.add(pool);
		table.add("pools", pools);
		return table;
	}

	/**
	 * Name the data generator reports for this provider.
	 */
	public String m_6055_()
	{
		return "TC4 arcane ear and levitator resources";
	}
}
