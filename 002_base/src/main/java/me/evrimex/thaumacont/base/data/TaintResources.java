/*
 * Generates the block-state and model files for the taint crust, flesh block, taint soil and taint
 * fibres, plus loot tables for the three solid taint blocks. registerStatesAndModels builds simple
 * cube models for crust and flesh, a hand-built tinted cube for soil, and a multipart state for
 * the fibres. That multipart state combines one thin plane per side with cross models chosen by
 * the VARIANT property. The static loot() method wraps the private Drops sub-provider in a
 * separate LootTableProvider, independent of this class's model output.
 */
package me.evrimex.thaumacont.base.data;

import java.util.List;
import java.util.Set;

import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TaintFibreBlock;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.storage.loot.entries.EmptyLootItem;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetItemCountFunction;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraftforge.client.model.generators.BlockModelBuilder;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.client.model.generators.MultiPartBlockStateBuilder;
import net.minecraftforge.common.data.ExistingFileHelper;

public class TaintResources extends BlockStateProvider {
	public TaintResources(PackOutput output, ExistingFileHelper helper) {
		super(output, "thaumacontinuum", helper);
	}
	protected void registerStatesAndModels() {
		simpleBlockWithItem(TCArcane.TAINT_CRUST.get(), models().cubeAll("taint_crust", modLoc("block/taint_crust")));
		// The flesh model reads texture block/fleshblock, whose name differs from the block's
		// name.
		simpleBlockWithItem(TCArcane.FLESH_BLOCK.get(), models().cubeAll("flesh_block", modLoc("block/fleshblock")));
		// Full cube whose faces use tint index 0.
		BlockModelBuilder soil = models().getBuilder("taint_soil").parent(models().getExistingFile(mcLoc("block/block")))
				.texture("particle", modLoc("block/taint_soil")).texture("all", modLoc("block/taint_soil"));
		// Builds a single full 0 to 16 element. Every face draws #all with tint index 0, so the
		// soil can be coloured through that index, and each face is culled against the neighbour
		// on its own side.
		soil.element().from(0,0,0).to(16,16,16).allFaces((side, face) -> face.texture("#all").tintindex(0).cullface(side)).end();
		simpleBlockWithItem(TCArcane.TAINT_SOIL.get(), soil);
		// Each side's plane is added as a part conditioned on that side's MultifaceBlock.m_153933_
		// property being true, so a fibre state shows only the planes whose side property is set.
		MultiPartBlockStateBuilder parts = getMultipartBuilder(TCArcane.TAINT_FIBRES.get());
		for(Direction side: Direction.values()) {
			BlockModelBuilder model = models().getBuilder("taint_fibres_" + side.m_122433_())
					.renderType("minecraft:translucent").texture("particle", modLoc("block/taint_fibres"))
					.texture("all", modLoc("block/taint_fibres"));
			// Flat plane just inside the block edge on this side, facing inward.
			float[]from={0,0,0}, to={16,16,16};
			// The side's axis selects coordinate index 0, 1 or 2 in the from and to arrays.
			int axis = side.m_122434_()==Direction.Axis.X?0:side.m_122434_()==Direction.Axis.Y?1:2;
			// Setting from and to equal on that axis flattens the element into a plane. For
			// example, an X-axis side with NEGATIVE direction gives from=(0.08,0,0) and
			// to=(0.08,16,16).
			from[axis] = to[axis] = side.m_122421_()==Direction.AxisDirection.NEGATIVE?0.08f:15.92f;
			model.element().from(from[0], from[1], from[2]).to(to[0], to[1], to[2]).face(side.m_122424_())
					.texture("#all").end().end();
			parts.part().modelFile(model).addModel().condition(MultifaceBlock.m_153933_(side),true).end();
		}
		// These three overlay models are generated on their own; no block state built in this
		// method refers to them.
		for(int overlay = 1; overlay <= 3; overlay++)
			models().cubeAll("taint_overlay_sprite_" + overlay, modLoc("block/taint_over_" + overlay));
		String[]textures={"taintgrass1","taintgrass2","taint_spore_stalk_1","taint_spore_stalk_2"};
		// Texture i is shown when VARIANT equals i + 1. For example, VARIANT 3 adds the
		// taint_growth_3 cross using taint_spore_stalk_1, while VARIANT 0 adds no cross part and
		// leaves only the side planes.
		for(int i=0;i<textures.length;i++) {
			parts.part().modelFile(models().cross("taint_growth_"+(i+1),modLoc("block/"+textures[i]))
					.renderType("minecraft:translucent")).addModel()
					.condition(TaintFibreBlock.VARIANT,i+1).end();
		}
	}
	public static LootTableProvider loot(PackOutput output) {
		// Uses an empty required-table set and a single sub-provider entry that constructs Drops.
		return new LootTableProvider(output, Set.of(), List.of(new LootTableProvider.SubProviderEntry(Drops::new, LootContextParamSets.f_81421_)));
	}
	private static class Drops extends BlockLootSubProvider {
		Drops() { super(Set.of(), FeatureFlags.f_244280_.m_247355_()); }
		/**
		 * The base sub-provider checks generated tables against this list, so every block returned
		 * here needs a table from m_245660_ or generation fails.
		 */
		protected Iterable<Block> getKnownBlocks() { return List.of(TCArcane.TAINT_CRUST.get(),TCArcane.TAINT_SOIL.get(),TCArcane.FLESH_BLOCK.get()); }
		protected void m_245660_() {
			// The crust's table is built around EmptyLootItem, so that entry produces no item.
			m_246481_(TCArcane.TAINT_CRUST.get(), b -> m_247502_(b, EmptyLootItem.m_79533_()));
			m_246481_(TCArcane.TAINT_SOIL.get(), b -> m_245514_(b, Blocks.f_50493_));
			// The flesh block drops Items.f_42583_ with its count fixed at 9.
			m_246481_(TCArcane.FLESH_BLOCK.get(), b -> m_247502_(b, LootItem.m_79579_(Items.f_42583_).m_79078_(SetItemCountFunction.m_165412_(ConstantValue.m_165692_(9.0F))))); }
	}
}
