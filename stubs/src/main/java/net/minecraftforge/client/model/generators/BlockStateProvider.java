// Stand-in for Forge's BlockStateProvider: builds blockstates with their block and item models and writes them as JSON. The shaped helpers (stairs, slabs, fences, gates, doors, trapdoors, buttons, plates, signs) write their models from the vanilla templates and point every state at the block's main model, without the per-state rotations.
package net.minecraftforge.client.model.generators;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import com.google.gson.JsonObject;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockStateProvider implements DataProvider {
	protected final Map<Block, IGeneratedBlockState> registeredBlocks = new LinkedHashMap<>();
	private final PackOutput output;
	protected final String modid;
	private final BlockModelProvider blockModels;
	private final ItemModelProvider itemModels;

	public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper helper) {
		this.output = output;
		this.modid = modid;
		this.blockModels = new BlockModelProvider(output, modid, helper) {
			@Override
			protected void registerModels() {
			}
		};
		this.itemModels = new ItemModelProvider(output, modid, helper) {
			@Override
			protected void registerModels() {
			}
		};
	}

	protected abstract void registerStatesAndModels();

	@Override
	public CompletableFuture<?> m_213708_(CachedOutput cache) {
		blockModels.generatedModels.clear();
		itemModels.generatedModels.clear();
		registeredBlocks.clear();
		registerStatesAndModels();
		List<CompletableFuture<?>> writes = new ArrayList<>();
		writes.add(blockModels.write(cache));
		writes.add(itemModels.write(cache));
		registeredBlocks.forEach((block, state) -> {
			ResourceLocation id = key(block);
			writes.add(DataProvider.m_253162_(cache, state.toJson(), output.m_247566_(PackOutput.Target.RESOURCE_PACK).resolve(id.m_135827_()).resolve("blockstates").resolve(id.m_135815_() + ".json")));
		});
		return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
	}

	@Override
	public String m_6055_() {
		return "Block States: " + modid;
	}

	public BlockModelProvider models() {
		return blockModels;
	}

	public ItemModelProvider itemModels() {
		return itemModels;
	}

	public ResourceLocation modLoc(String name) {
		return new ResourceLocation(modid, name);
	}

	public ResourceLocation mcLoc(String name) {
		return new ResourceLocation("minecraft", name);
	}

	private static ResourceLocation key(Block block) {
		return ForgeRegistries.BLOCKS.getKey(block);
	}

	private String name(Block block) {
		return key(block).m_135815_();
	}

	public VariantBlockStateBuilder getVariantBuilder(Block block) {
		// A second builder for the same block throws here, where Forge hands back the block's
		// existing builder when it is of the same kind, so two helpers, or a helper and a direct
		// call, cannot share one block.
		if (registeredBlocks.containsKey(block))
			throw new IllegalArgumentException("Duplicate blockstate for " + key(block));
		VariantBlockStateBuilder builder = new VariantBlockStateBuilder(block);
		registeredBlocks.put(block, builder);
		return builder;
	}

	public MultiPartBlockStateBuilder getMultipartBuilder(Block block) {
		// Throws on a second call for a block, unlike Forge, which returns the existing multipart
		// builder.
		if (registeredBlocks.containsKey(block))
			throw new IllegalArgumentException("Duplicate blockstate for " + key(block));
		MultiPartBlockStateBuilder builder = new MultiPartBlockStateBuilder();
		registeredBlocks.put(block, builder);
		return builder;
	}

	public void simpleBlock(Block block, ModelFile model) {
		getVariantBuilder(block).forAllStates(state -> new ConfiguredModel[] { new ConfiguredModel(model, 0, 0, false) });
	}

	public void simpleBlockItem(Block block, ModelFile model) {
		itemModels().getBuilder(name(block)).parent(model);
	}

	public void simpleBlockWithItem(Block block, ModelFile model) {
		simpleBlock(block, model);
		simpleBlockItem(block, model);
	}

	/** Four facings of a horizontal block, turned about y from the model's north-facing form. */
	public void horizontalBlock(Block block, ModelFile model) {
		getVariantBuilder(block).forAllStates(state -> {
			net.minecraft.core.Direction facing = state.m_61143_(net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61374_);
			return new ConfiguredModel[] { new ConfiguredModel(model, 0, ((int) facing.m_122435_() + 180) % 360, false) };
		});
	}

	public void axisBlock(net.minecraft.world.level.block.RotatedPillarBlock block, ResourceLocation side, ResourceLocation end) {
		// All axis states use the vertical model; the horizontal one is written but no state uses
		// it, while Forge points the x and z states at it turned by 90 degrees.
		simpleBlock(block, models().cubeColumn(name(block), side, end));
		models().cubeColumnHorizontal(name(block) + "_horizontal", side, end);
	}

	public void stairsBlock(net.minecraft.world.level.block.StairBlock block, ResourceLocation texture) {
		for (String shape : List.of("", "_inner", "_outer"))
			models().withExistingParent(name(block) + shape, mcLoc("block/" + (shape.isEmpty() ? "stairs" : shape.substring(1) + "_stairs"))).texture("bottom", texture).texture("top", texture).texture("side", texture);
		simpleBlock(block, models().getBuilder(name(block)));
	}

	public void slabBlock(Block block, ResourceLocation doubleSlab, ResourceLocation texture) {
		// The doubleSlab argument is ignored; Forge points the double state at that existing
		// model.
		models().withExistingParent(name(block), mcLoc("block/slab")).texture("bottom", texture).texture("top", texture).texture("side", texture);
		models().withExistingParent(name(block) + "_top", mcLoc("block/slab_top")).texture("bottom", texture).texture("top", texture).texture("side", texture);
		simpleBlock(block, models().getBuilder(name(block)));
	}

	private void templated(Block block, ResourceLocation texture, String... templates) {
		for (String template : templates)
			models().singleTexture(name(block) + template.substring(template.indexOf('|') + 1), mcLoc("block/" + template.substring(0, template.indexOf('|'))), "texture", texture);
		simpleBlock(block, models().getBuilder(name(block) + templates[0].substring(templates[0].indexOf('|') + 1)));
	}

	public void fenceBlock(Block block, ResourceLocation texture) {
		// Writes variants, not the multipart blockstate Forge's fence helper builds.
		templated(block, texture, "fence_post|_post", "fence_side|_side");
	}

	public void fenceGateBlock(Block block, ResourceLocation texture) {
		templated(block, texture, "template_fence_gate|", "template_fence_gate_open|_open", "template_fence_gate_wall|_wall", "template_fence_gate_wall_open|_wall_open");
	}

	public void buttonBlock(Block block, ResourceLocation texture) {
		templated(block, texture, "button|", "button_pressed|_pressed");
	}

	public void pressurePlateBlock(Block block, ResourceLocation texture) {
		templated(block, texture, "pressure_plate_up|", "pressure_plate_down|_down");
	}

	public void doorBlockWithRenderType(Block block, ResourceLocation bottom, ResourceLocation top, String renderType) {
		for (String part : List.of("bottom_left", "bottom_left_open", "bottom_right", "bottom_right_open", "top_left", "top_left_open", "top_right", "top_right_open"))
			models().withExistingParent(name(block) + "_" + part, mcLoc("block/door_" + part)).texture("bottom", bottom).texture("top", top).renderType(renderType);
		simpleBlock(block, models().getBuilder(name(block) + "_bottom_left"));
	}

	public void trapdoorBlockWithRenderType(Block block, ResourceLocation texture, boolean orientable, String renderType) {
		String prefix = orientable ? "template_orientable_trapdoor_" : "template_trapdoor_";
		for (String part : List.of("bottom", "top", "open"))
			models().singleTexture(name(block) + "_" + part, mcLoc("block/" + prefix + part), "texture", texture).renderType(renderType);
		simpleBlock(block, models().getBuilder(name(block) + "_bottom"));
	}

	public void signBlock(Block sign, Block wallSign, ResourceLocation texture) {
		ModelFile model = models().getBuilder(name(sign)).texture("particle", texture);
		simpleBlock(sign, model);
		simpleBlock(wallSign, model);
	}

	public interface IGeneratedBlockState {
		JsonObject toJson();
	}
}
