// Stand-in for Forge's ModelProvider: builds models under one folder of a namespace and writes them as models/<folder>/<name>.json.
package net.minecraftforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class ModelProvider<T extends ModelBuilder<T>> implements DataProvider {
	protected final String modid;
	protected final String folder;
	protected final Function<ResourceLocation, T> factory;
	protected final Map<ResourceLocation, T> generatedModels = new LinkedHashMap<>();
	protected final ExistingFileHelper existingFileHelper;
	private final PackOutput output;

	protected ModelProvider(PackOutput output, String modid, String folder, Function<ResourceLocation, T> factory, ExistingFileHelper existingFileHelper) {
		this.output = output;
		this.modid = modid;
		this.folder = folder;
		this.factory = factory;
		this.existingFileHelper = existingFileHelper;
	}

	protected abstract void registerModels();

	public T getBuilder(String path) {
		ResourceLocation location = path.contains(":") ? ResourceLocation.parse(path) : new ResourceLocation(modid, path);
		ResourceLocation full = location.m_135815_().contains("/") ? location : new ResourceLocation(location.m_135827_(), folder + "/" + location.m_135815_());
		existingFileHelper.trackGenerated(full, PackType.CLIENT_RESOURCES, ".json", "models");
		return generatedModels.computeIfAbsent(full, factory);
	}

	public ResourceLocation modLoc(String name) {
		return new ResourceLocation(modid, name);
	}

	public ResourceLocation mcLoc(String name) {
		return new ResourceLocation("minecraft", name);
	}

	/** A model that must already exist among the packs or among the declared generated files. */
	public ModelFile.ExistingModelFile getExistingFile(ResourceLocation path) {
		// Forge prefixes the folder to a path without a slash before checking, while this stub
		// checks the id exactly as passed.
		if (!generatedModels.containsKey(path) && !existingFileHelper.exists(path, PackType.CLIENT_RESOURCES, ".json", "models"))
			throw new IllegalStateException("Model " + path + " does not exist");
		return new ModelFile.ExistingModelFile(path);
	}

	public T withExistingParent(String name, ResourceLocation parent) {
		// Forge passes the parent through getExistingFile and throws when it does not exist; this
		// stub wraps any parent unchecked, so a mistyped parent id is written out as given.
		return getBuilder(name).parent(new ModelFile.UncheckedModelFile(parent));
	}

	public T singleTexture(String name, ResourceLocation parent, String key, ResourceLocation texture) {
		return withExistingParent(name, parent).texture(key, texture);
	}

	public T cubeAll(String name, ResourceLocation texture) {
		return singleTexture(name, mcLoc("block/cube_all"), "all", texture);
	}

	public T cubeColumn(String name, ResourceLocation side, ResourceLocation end) {
		return withExistingParent(name, mcLoc("block/cube_column")).texture("side", side).texture("end", end);
	}

	public T cubeColumnHorizontal(String name, ResourceLocation side, ResourceLocation end) {
		return withExistingParent(name, mcLoc("block/cube_column_horizontal")).texture("side", side).texture("end", end);
	}

	public T orientable(String name, ResourceLocation side, ResourceLocation front, ResourceLocation top) {
		return withExistingParent(name, mcLoc("block/orientable")).texture("side", side).texture("front", front).texture("top", top);
	}

	public T cross(String name, ResourceLocation cross) {
		return singleTexture(name, mcLoc("block/cross"), "cross", cross);
	}

	public T fenceInventory(String name, ResourceLocation texture) {
		return singleTexture(name, mcLoc("block/fence_inventory"), "texture", texture);
	}

	public T buttonInventory(String name, ResourceLocation texture) {
		return singleTexture(name, mcLoc("block/button_inventory"), "texture", texture);
	}

	CompletableFuture<?> write(CachedOutput cache) {
		List<CompletableFuture<?>> writes = new ArrayList<>();
		generatedModels.forEach((id, model) -> writes.add(DataProvider.m_253162_(cache, model.toJson(), output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve(id.m_135827_()).resolve("models").resolve(id.m_135815_() + ".json"))));
		return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
	}

	@Override
	public CompletableFuture<?> m_213708_(CachedOutput cache) {
		generatedModels.clear();
		registerModels();
		return write(cache);
	}
}
