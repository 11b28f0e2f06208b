/*
 * Models for the blocks that only the modern game has: the deepslate forms of the ores. Each is
 * deepslate with the ore's overlay drawn over it, the infused stones' overlay on tint index 0 so
 * their shard colour applies; the overlay textures are the ones TCDataGeneration declares.
 */
package me.evrimex.thaumacont.base.data;

import me.evrimex.thaumacont.base.content.DeepslateOreBlock;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.data.PackOutput;
import net.minecraftforge.client.model.generators.BlockModelBuilder;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

public class ModernVisualDataProvider extends BlockStateProvider {
    public ModernVisualDataProvider(PackOutput output) {
        super(output, "thaumacontinuum", new ExistingFileHelper(false));
    }

    @Override
    protected void registerStatesAndModels() {
        for (int ore = 0; ore < 8; ore++) {
            String overlay = ore == 0 ? "cinnabar" : ore == 7 ? "amber" : "infused";
            BlockModelBuilder model = models().withExistingParent(DeepslateOreBlock.name(ore), mcLoc("block/block"))
                    .texture("particle", mcLoc("block/deepslate")).texture("base", mcLoc("block/deepslate"))
                    .texture("overlay", modLoc("block/deepslate_" + overlay + "_overlay")).renderType("minecraft:cutout");
            model.element().allFaces((side, face) -> face.texture("#base").cullface(side)).end();
            boolean tinted = ore != 0 && ore != 7;
            model.element().allFaces((side, face) -> face.texture("#overlay").cullface(side).tintindex(tinted ? 0 : -1)).end();
            simpleBlockWithItem(TCArcane.deepslateOre(ore), model);
        }
    }

    @Override
    public String m_6055_() {
        return "Thauma Continuum modern visual data";
    }
}
