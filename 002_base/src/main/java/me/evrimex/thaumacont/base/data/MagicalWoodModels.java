/*
 * Data generator that writes blockstates, block models and item models for every MagicalWood
 * entry, mostly through the standard BlockStateProvider helpers. Each wood reuses its planks
 * texture for fences, buttons, plates and signs. declareTextures registers the textures these
 * models reference with an ExistingFileHelper via trackGenerated, so the helper counts them as
 * existing when the generated models are checked.
 */
package me.evrimex.thaumacont.base.data;

import java.util.List;

import me.evrimex.thaumacont.base.content.MagicalWood;

import net.minecraft.data.PackOutput;
import net.minecraft.server.packs.PackType;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.PressurePlateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraftforge.client.model.generators.BlockStateProvider;
import net.minecraftforge.common.data.ExistingFileHelper;

public class MagicalWoodModels extends BlockStateProvider {
    public MagicalWoodModels(PackOutput output, ExistingFileHelper helper) {
        super(output, "thaumacontinuum", helper);
    }

    @Override
    public String m_6055_() {
        return "Thauma Continuum magical wood models";
    }

    @Override
    protected void registerStatesAndModels() {
        for (var wood : MagicalWood.ALL) {
            var name = wood.name;
            var boards = modLoc("block/planks_" + name);
            // The wood block uses this bark texture for both side and end, so every face shows
            // bark. Note the path is name + "side" with no underscore.
            var willowBark = modLoc("block/" + name + "side");
            var strippedLog = modLoc("block/stripped_" + name + "_log");
            axisBlock((RotatedPillarBlock) wood.wood.get(), willowBark, willowBark);
            // Only the stripped log has a separate end texture; stripped wood repeats the stripped
            // log side on every face.
            axisBlock((RotatedPillarBlock) wood.strippedLog.get(), strippedLog, modLoc("block/stripped_" + name + "_log_top"));
            axisBlock((RotatedPillarBlock) wood.strippedWood.get(), strippedLog, strippedLog);
            fenceBlock((FenceBlock) wood.fence.get(), boards);
            fenceGateBlock((FenceGateBlock) wood.gate.get(), boards);
            // Door and trapdoor models use the cutout render type, so their transparent texture
            // pixels are not drawn as solid.
            doorBlockWithRenderType((DoorBlock) wood.door.get(), modLoc("block/" + name + "_door_bottom"),
                    modLoc("block/" + name + "_door_top"), "minecraft:cutout");
            // The true argument requests the orientable trapdoor model variant.
            trapdoorBlockWithRenderType((TrapDoorBlock) wood.trapdoor.get(), modLoc("block/" + name + "_trapdoor"),
                    true, "minecraft:cutout");
            buttonBlock((ButtonBlock) wood.button.get(), boards);
            pressurePlateBlock((PressurePlateBlock) wood.plate.get(), boards);
            signBlock((StandingSignBlock) wood.sign.get(), (WallSignBlock) wood.wallSign.get(), boards);
            // Both hanging sign blocks share one model that sets only a particle texture, taken
            // from the stripped log.
            var ceiling = models().getBuilder(name + "_hanging_sign").texture("particle", strippedLog);
            simpleBlock(wood.hangingSign.get(), ceiling);
            simpleBlock(wood.wallHangingSign.get(), ceiling);

            // These item models only parent the block model of the same path. For example,
            // greatwood_wood parents block/greatwood_wood, which relies on block ids matching the
            // model names generated above.
            for (var block : List.of(wood.wood, wood.strippedLog, wood.strippedWood,
                    wood.plate, wood.gate)) {
                var path = block.getId().m_135815_();
                itemModels().withExistingParent(path, modLoc("block/" + path));
            }
            itemModels().fenceInventory(name + "_fence", boards);
            itemModels().buttonInventory(name + "_button", boards);
            // The trapdoor item shows the bottom model produced by the trapdoor helper.
            itemModels().withExistingParent(name + "_trapdoor", modLoc("block/" + name + "_trapdoor_bottom"));
            // These items are flat generated sprites read from item/<name>_<model>, such as
            // item/greatwood_boat. Those textures are also listed in declareTextures.
            for (var model : List.of("door", "sign", "hanging_sign", "boat", "chest_boat")) {
                var path = name + "_" + model;
                itemModels().withExistingParent(path, mcLoc("item/generated"))
                        .texture("layer0", modLoc("item/" + path));
            }
        }
    }

    /**
     * Every texture path referenced above that must be registered has to appear in this list. If
     * one is missing, checking a model that uses it will fail.
     */
    public static void declareTextures(ExistingFileHelper helper) {
        for (var wood : MagicalWood.ALL) {
            var name = wood.name;
            for (var path : List.of("block/stripped_" + name + "_log",
                    "block/stripped_" + name + "_log_top",
                    "block/" + name + "_door_top", "block/" + name + "_door_bottom",
                    "block/" + name + "_trapdoor",
                    "item/" + name + "_door", "item/" + name + "_sign",
                    "item/" + name + "_hanging_sign", "item/" + name + "_boat",
                    "item/" + name + "_chest_boat")) {
                helper.trackGenerated(MagicalWood.id(path), PackType.CLIENT_RESOURCES, ".png", "textures");
            }
        }
    }
}
