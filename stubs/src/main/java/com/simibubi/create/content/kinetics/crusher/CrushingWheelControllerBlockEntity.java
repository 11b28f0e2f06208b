// Stand-in for Create's CrushingWheelControllerBlockEntity: holds the items between the wheels and crushes them over time; called members only.
package com.simibubi.create.content.kinetics.crusher;

import java.util.List;
import java.util.Optional;

import com.simibubi.create.content.processing.recipe.ProcessingInventory;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.wrapper.RecipeWrapper;

public abstract class CrushingWheelControllerBlockEntity extends SmartBlockEntity {
    public ProcessingInventory inventory;
    public Entity processingEntity;
    public float crushingspeed;

    protected CrushingWheelControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        inventory = new ProcessingInventory(stack -> {});
    }

    @Override public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    public boolean hasEntity() { return processingEntity != null; }

    public void sendData() { notifyUpdate(); }

    public abstract Optional<ProcessingRecipe<RecipeWrapper>> findRecipe();

    /** Counts the crushing time down; when it runs out the recipe's results replace the input. */
    @Override
    public void tick() {
        super.tick();
        if (inventory.isEmpty() || crushingspeed == 0 || f_58857_ == null || f_58857_.f_46443_) return;
        // Four times the wheels' speed, over log2 of the stack size until a recipe was applied, within 0.25 and 20.
        float work = inventory.appliedRecipe ? 1f : (float) (Math.log(inventory.getStackInSlot(0).m_41613_()) / Math.log(2));
        if (inventory.remainingTime > 0) { inventory.remainingTime -= net.minecraft.util.Mth.m_14036_(crushingspeed * 4 / work, 0.25f, 20f); return; }
        Optional<ProcessingRecipe<RecipeWrapper>> recipe = findRecipe();
        inventory.appliedRecipe = true;
        if (recipe.isEmpty()) return;
        int count = inventory.getStackInSlot(0).m_41613_();
        inventory.setStackInSlot(0, net.minecraft.world.item.ItemStack.f_41583_);
        int slot = 1;
        for (int i = 0; i < count; i++)
            for (net.minecraft.world.item.ItemStack result : recipe.get().rollResults())
                while (!result.m_41619_() && slot < inventory.getSlots()) { result = inventory.insertItem(slot, result, false); if (!result.m_41619_()) slot++; }
        sendData();
    }
}
