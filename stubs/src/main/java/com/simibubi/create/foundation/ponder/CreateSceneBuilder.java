// Stand-in for Create's CreateSceneBuilder: a scene builder with Create's world instructions, writing through the scene it wraps; called members only.
package com.simibubi.create.foundation.ponder;

import java.util.function.Consumer;

import net.createmod.ponder.api.element.ElementLink;
import net.createmod.ponder.api.element.EntityElement;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class CreateSceneBuilder {
    /** The scene's world instructions, with Create's kinetic speed, which is not shown here. */
    public static class WorldInstructions implements SceneBuilder.WorldInstructions {
        private final SceneBuilder.WorldInstructions world;

        WorldInstructions(SceneBuilder.WorldInstructions world) { this.world = world; }

        /**
         * The body is empty in this stub, so the kinetic blocks in the selection keep their speed
         * and the call is not passed to the wrapped world. In Create this sets the rotation speed
         * of the kinetic blocks in the selection.
         */
        public void setKineticSpeed(Selection selection, float speed) {}
        @Override public void showSection(Selection selection, Direction from) { world.showSection(selection, from); }
        @Override public void hideSection(Selection selection, Direction to) { world.hideSection(selection, to); }
        @Override public void setBlock(BlockPos pos, BlockState state, boolean particles) { world.setBlock(pos, state, particles); }
        @Override public void setBlocks(Selection selection, BlockState state, boolean particles) { world.setBlocks(selection, state, particles); }
        @Override public void destroyBlock(BlockPos pos) { world.destroyBlock(pos); }
        @Override public <T extends BlockEntity> void modifyBlockEntityNBT(Selection selection, Class<T> type, Consumer<CompoundTag> edit) { world.modifyBlockEntityNBT(selection, type, edit); }
        @Override public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> edit) { world.modifyBlockEntity(pos, type, edit); }
        @Override public ElementLink<EntityElement> createItemEntity(Vec3 location, Vec3 motion, ItemStack stack) { return world.createItemEntity(location, motion, stack); }
        @Override public void modifyEntity(ElementLink<EntityElement> link, Consumer<Entity> edit) { world.modifyEntity(link, edit); }
    }

    private final SceneBuilder scene;

    public CreateSceneBuilder(SceneBuilder scene) { this.scene = scene; }

    public void title(String sceneId, String title) { scene.title(sceneId, title); }
    public void configureBasePlate(int xOffset, int zOffset, int size) { scene.configureBasePlate(xOffset, zOffset, size); }
    public void scaleSceneView(float factor) { scene.scaleSceneView(factor); }
    public void showBasePlate() { scene.showBasePlate(); }
    public void idle(int ticks) { scene.idle(ticks); }
    public void rotateCameraY(float degrees) { scene.rotateCameraY(degrees); }
    public void addKeyframe() { scene.addKeyframe(); }
    public void markAsFinished() { scene.markAsFinished(); }
    public SceneBuilder.OverlayInstructions overlay() { return scene.overlay(); }
    public WorldInstructions world() { return new WorldInstructions(scene.world()); }
}
