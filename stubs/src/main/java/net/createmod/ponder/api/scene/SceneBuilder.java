// Stand-in for Ponder's SceneBuilder: writes a scene's instructions, its world changes and overlays; called members only.
package net.createmod.ponder.api.scene;

import java.util.function.Consumer;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.EntityElement;
import net.createmod.ponder.api.element.InputElementBuilder;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public interface SceneBuilder {
    /** Changes to the scene's world. */
    interface WorldInstructions {
        void showSection(Selection selection, Direction fadeInFrom);
        void hideSection(Selection selection, Direction fadeOutTo);
        void setBlock(BlockPos pos, BlockState state, boolean particles);
        void setBlocks(Selection selection, BlockState state, boolean particles);
        void destroyBlock(BlockPos pos);
        <T extends BlockEntity> void modifyBlockEntityNBT(Selection selection, Class<T> type, Consumer<CompoundTag> edit);
        <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> edit);
        ElementLink<EntityElement> createItemEntity(Vec3 location, Vec3 motion, ItemStack stack);
        void modifyEntity(ElementLink<EntityElement> link, Consumer<Entity> edit);
    }

    /** What is drawn over the scene. */
    interface OverlayInstructions {
        TextElementBuilder showText(int duration);
        InputElementBuilder showControls(Vec3 sceneSpace, Pointing direction, int duration);
        void showOutline(PonderPalette color, Object slot, Selection selection, int duration);
        void showLine(PonderPalette color, Vec3 start, Vec3 end, int duration);
    }

    void title(String sceneId, String title);
    void configureBasePlate(int xOffset, int zOffset, int basePlateSize);
    void scaleSceneView(float factor);
    void showBasePlate();
    void idle(int ticks);
    void rotateCameraY(float degrees);
    void addKeyframe();
    void markAsFinished();
    WorldInstructions world();
    OverlayInstructions overlay();
}
