/*
 * Lets the plant sower take mana beans and sow them as mana pods. The constructor hook widens the
 * input inventory's filter. The head hook on work picks the same stack the sower would sow next.
 * When that stack is a mana bean and the feature group is on, the hook places the pod itself,
 * takes one bean, advances the pointer and cancels the base method. In every other case it returns
 * without a value, so the base method runs unchanged.
 */
package me.evrimex.thaumacont.futures.mixin;

import com.buuz135.industrial.IndustrialForegoing;
import com.buuz135.industrial.block.agriculturehusbandry.tile.PlantSowerTile;
import com.buuz135.industrial.block.tile.IndustrialWorkingTile;
import com.hrznstudio.titanium.component.bundle.LockableInventoryBundle;
import com.hrznstudio.titanium.filter.ItemStackFilter;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.content.ManaBeanItem;
import me.evrimex.thaumacont.base.content.ManaPodBlockEntity;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.ForgeEventFactory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * To plant Mana Beans, a {@link PlantSowerTile} must be able to hold them and
 * then place the pod at the target block.
 */
@Mixin(value = PlantSowerTile.class, remap = false)
public abstract class IndustrialSowerMixin {
	/**
	 * Input inventory that is widened to mana beans at construction and scanned for the seed to
	 * sow.
	 */
	@Shadow private LockableInventoryBundle<PlantSowerTile> input;
	@Shadow private ItemStackFilter filter;
	/**
	 * Energy amount that is checked before sowing and charged through the returned work action.
	 */
	@Shadow private int powerPerOperation;

	/**
	 * Gives the index into the filter's slot array for a position, so the wanted stack can be
	 * found at the pointed block.
	 */
	@Shadow protected abstract int getFilteredSlot(BlockPos blockPos);

	/**
	 * Open the input inventory to mana beans too, next to the plantable block
	 * items it already accepts.
	 */
	@Inject(method = "<init>", at = @At("TAIL"), remap = false)
	private void omniverse$acceptBeans(BlockPos position, BlockState state, CallbackInfo callback) {
		// Replaces the whole input filter, so the plantable-block-item rule has to be restated
		// here or those seeds would no longer be accepted. The group check runs on every
		// insertion, so beans stop being accepted as soon as the group is turned off.
		this.input.getInventory().setInputFilter((stack, slot) -> {
			if (FutureFeatures.Group.INDUSTRIAL.enabled() && stack.m_150930_(TCItems.MANA_BEAN.get()))
				return true;
			return stack.m_41720_() instanceof BlockItem block
					&& block.m_40614_() instanceof IPlantable;
		});
	}

	/**
	 * Plant a pod and spend a bean whenever the filtered slot asks to sow one.
	 * For every other seed the base method runs untouched.
	 */
	@Inject(method = "work", at = @At("HEAD"), cancellable = true, remap = false)
	private void omniverse$plantBean(CallbackInfoReturnable<IndustrialWorkingTile.WorkAction> callback) {
		// With the group off the hook returns without a value, so the base work method handles
		// every seed.
		if (!FutureFeatures.Group.INDUSTRIAL.enabled()) return;
		// The cast through Object lets the mixin call the target tile's own public methods.
		PlantSowerTile tile = (PlantSowerTile) (Object) this;
		// The same pointed position is used for the filter-slot lookup and for the placement.
		BlockPos position = tile.getPointedBlockPos();
		// A failed precondition returns without setting a value and leaves the whole operation to
		// the base method.
		if (!(tile.m_58904_() instanceof ServerLevel world)
				|| !tile.isLoaded(position) || !world.m_46859_(position)
				|| !tile.hasEnergy(this.powerPerOperation))
			return;
		// the first stack matching the filter slot of the pointed position, or any stack if that slot is empty
		ItemStack want = this.filter.getFilterSlots()[this.getFilteredSlot(position)].getFilter();
		// Keeps its initial value when no slot qualifies, and then only a found bean gets past the
		// check below.
		ItemStack seed = ItemStack.f_41583_;
		for (int slot = 0; slot < this.input.getInventory().getSlots(); slot++) {
			ItemStack found = this.input.getInventory().getStackInSlot(slot);
			// Slots are scanned in order and the first match wins. For example, with another
			// matching seed in slot 0 and beans in slot 2, slot 0 is chosen, the bean check fails
			// and the base method runs.
			if (!found.m_41619_() && (want.m_41619_() || ItemStack.m_41656_(found, want))) {
				seed = found;
				break;
			}
		}
		if(!seed.m_150930_(TCItems.MANA_BEAN.get()))
			return;
		BlockState podState = TCArcane.MANA_POD.get().m_49966_();
		// The pod's default state must be valid at the target, or nothing is placed and the base
		// method runs.
		if (!podState.m_60710_(world, position))
			return;
		// permission checks and the place event run as the machine's fake player
		FakePlayer placer = IndustrialForegoing.getFakePlayer(world);
		// If the fake player may not modify the block, nothing is placed and no bean is spent.
		if (!world.m_7966_(placer, position))
			return;
		// The snapshot is taken before placing so that a cancelled place event can put the old
		// block back.
		BlockSnapshot before = BlockSnapshot.create(world.m_46472_(), world, position);
		// If setting the block fails, no bean is spent and the base method runs.
		if (!world.m_7731_(position, podState, 3))
			return;
		// a cancelled place event rolls the block back
		if (ForgeEventFactory.onBlockPlace(placer, before, Direction.DOWN)) {
			// After the rollback the hook returns without a value, so no bean is spent and the
			// base method still runs this call.
			before.restore(true, false);
			return;
		}
		// Only the first stored aspect is given to the pod. A bean with no aspects still plants a
		// pod, just without an aspect set.
		AspectAmounts aspects = ((ManaBeanItem) TCItems.MANA_BEAN.get()).storedAspects(seed);
		if (!aspects.isEmpty() && world.m_7702_(position) instanceof ManaPodBlockEntity pod)
			pod.setAspect(aspects.aspects().get(0));
		// One bean is spent only after the pod is in place and the place event has gone through.
		seed.m_41774_(1);
		tile.increasePointer();
		// Setting a return value cancels the base method, so it neither sows nor charges again.
		// The action carries 0.2F and powerPerOperation.
		callback.setReturnValue(tile.new WorkAction(0.2F, this.powerPerOperation));
	}
}
