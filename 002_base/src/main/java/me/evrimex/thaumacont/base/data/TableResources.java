/*
 * The research table's resources. As a block state provider it writes the table's blockstate,
 * whose parts (single, master, extension) and facings pick one of three models, and the item
 * model; loot builds the table's loot, which drops the plain table whatever part was broken.
 */
package me.evrimex.thaumacont.base.data;

import java.util.List;
import java.util.Set;

import me.evrimex.thaumacont.base.content.TCTables;
import me.evrimex.thaumacont.base.content.TableBlock;

import net.minecraft.core.Direction;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.client.model.generators.ConfiguredModel;
import net.minecraftforge.client.model.generators.ModelFile;
import net.minecraftforge.common.data.ExistingFileHelper;

public class TableResources extends BlockStateProvider {
    public TableResources(PackOutput output, ExistingFileHelper helper) {
        super(output, "thaumacontinuum", helper);
    }

    @Override
    protected void registerStatesAndModels() {
        for (TableBlock.Part part : TableBlock.Part.values())
            models().withExistingParent("table_" + part.m_7912_(), mcLoc("block/block"))
                    .texture("particle", modLoc("block/" + (part == TableBlock.Part.SINGLE ? "table_top" : "research_table_top")));
        getVariantBuilder(TCTables.TABLE.get()).forAllStates(state -> {
            ModelFile model = models().getBuilder("table_" + state.m_61143_(TableBlock.PART).m_7912_());
            Direction facing = state.m_61143_(TableBlock.FACING);
            return ConfiguredModel.builder().modelFile(model).rotationY(((int) facing.m_122435_() + 180) % 360).build();
        });
        itemModels().withExistingParent("table", modLoc("block/table_single"));
    }

    @Override
    public String m_6055_() {
        return "Thauma Continuum research table resources";
    }

    /** The table's loot: every part drops one plain table. */
    public static LootTableProvider loot(PackOutput output) {
        return new LootTableProvider(output, Set.of(), List.of(new LootTableProvider.SubProviderEntry(Drops::new, LootContextParamSets.f_81421_)));
    }

    private static class Drops extends BlockLootSubProvider {
        Drops() {
            super(Set.of(), FeatureFlags.f_244280_.m_247355_());
        }

        @Override
        protected Iterable<Block> getKnownBlocks() {
            return List.of(TCTables.TABLE.get());
        }

        @Override
        protected void m_245660_() {
            m_245724_(TCTables.TABLE.get());
        }
    }
}
