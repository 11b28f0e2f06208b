/*
 * Replaces Create's crushing wheels with versions that link to this mod's controller block and
 * make all of it depend on ArcaneContraptions.enabled(). updateControllers on a wheel places,
 * refreshes or removes the invisible controller between two matching wheels, then asks
 * Controller.updateSpeed to copy an adjacent WheelTile's speed into ControllerTile.crushingspeed.
 * ControllerTile.tick uses that speed to adjust processing time. findRecipe builds a recipe at run
 * time that turns the input's resolved aspects into essence crystals, and grows the inventory so
 * every crystal stack fits. releaseEssentia is a separate path that spawns crystal drops in the
 * world from a given aspect amount.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.content.kinetics.crusher.CrushingRecipe;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelBlock;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelBlockEntity;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlock;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelControllerBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingInventory;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import me.evrimex.thaumacont.base.api.aspects.EntityEssentia;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.items.wrapper.RecipeWrapper;

/**
 * Crushing wheel and controller. The wheel applies 8 SU of stress; the controller
 * takes its processing speed from an adjacent wheel and also turns the input's
 * aspects into essence crystals.
 */
public class ThaumicCrushingWheel extends CrushingWheelBlock {

    public ThaumicCrushingWheel() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50069_).m_60978_(2.0F).m_60999_().m_60955_());
    }

    @Override
    public BlockEntityType<? extends CrushingWheelBlockEntity> getBlockEntityType() {
        return ArcaneCreateContent.CRUSHING_WHEEL_TILE.get();
    }

    /**
     * Places or updates the controller between this wheel and a matching wheel two
     * blocks away, or removes it when there is no such wheel.
     */
    @Override
    public void updateControllers(BlockState state, Level level, BlockPos pos, Direction side) {
        // Works only with a level where f_46443_ is false, and never on sides along the wheel's
        // own AXIS, since a partner wheel sits beside the wheel rather than along its axis.
        if (level == null || level.f_46443_ || side.m_122434_() == state.m_61143_(AXIS)) return;

        BlockPos controllerPos = pos.m_121945_(side);
        BlockState second = level.m_8055_(pos.m_5484_(side, 2));
        BlockState old = level.m_8055_(controllerPos);
        // owned is true only for this mod's controller, so other blocks in the gap are left alone
        // further down.
        boolean owned = old.m_60713_(ArcaneCreateContent.CRUSHING_CONTROLLER.get());

        if (second.m_60713_(this) && second.m_61143_(AXIS) == state.m_61143_(AXIS)) {
            // Only this mod's controller or a block passing m_247087_ gets replaced; anything else
            // in the gap stops the pair from forming.
            if (!owned && !old.m_247087_()) return;
            CrushingWheelBlockEntity one = getBlockEntity(level, pos);
            CrushingWheelBlockEntity two = getBlockEntity(level, pos.m_5484_(side, 2));
            // valid needs both tiles present, both turning and opposite signs: speeds 32 and -32
            // pass, while 32 and 32, or 32 and 0, do not.
            boolean valid = ArcaneContraptions.enabled() && one != null && two != null
                    && one.getSpeed() != 0 && two.getSpeed() != 0
                    && one.getSpeed() > 0 != two.getSpeed() > 0;
            // Invalid pairs still get a controller, facing DOWN with VALID false, so updateSpeed
            // then sets its speed to 0.
            Direction target = Direction.DOWN;
            if (valid) {
                Vec3 axis = Vec3.m_82528_(Direction.m_122387_(
                        state.m_61143_(AXIS), Direction.AxisDirection.POSITIVE).m_122436_());
                // The facing comes from m_82537_ of the positive-axis normal and the side normal,
                // scaled by the sign of the first wheel's speed, so reversing that wheel flips the
                // facing to the opposite direction.
                Vec3 gate = axis.m_82537_(Vec3.m_82528_(side.m_122436_()))
                        .m_82490_(Math.signum(one.getSpeed()));
                target = Direction.m_122366_(gate.f_82479_, gate.f_82480_, gate.f_82481_);
            }
            BlockState controller = ArcaneCreateContent.CRUSHING_CONTROLLER.get().m_49966_()
                    .m_61124_(CrushingWheelControllerBlock.VALID, valid)
                    .m_61124_(CrushingWheelControllerBlock.f_52588_, target);
            // Block states with equal properties are shared instances, so this identity check
            // skips the write when nothing changed; updateSpeed still runs either way.
            if (old != controller) level.m_46597_(controllerPos, controller);
            ArcaneCreateContent.CRUSHING_CONTROLLER.get().updateSpeed(controller, level, controllerPos);
        } else if (owned) {
            // With no matching partner, only this mod's own controller is removed.
            level.m_7471_(controllerPos, false);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState replacement, boolean moving) {
        // Controllers are removed only when the block itself is replaced, not when the same wheel
        // just changes state; all six sides are checked because a wheel can have partners on
        // several sides.
        if (!state.m_60713_(replacement.m_60734_()))
            for (Direction side : Direction.values()) {
                BlockPos controller = pos.m_121945_(side);
                if (level.m_8055_(controller).m_60713_(ArcaneCreateContent.CRUSHING_CONTROLLER.get()))
                    level.m_7471_(controller, moving);
            }
        super.m_6810_(state, level, pos, replacement, moving);
    }

    public static class WheelTile extends CrushingWheelBlockEntity {
        public WheelTile(BlockPos pos, BlockState state) {
            super(ArcaneCreateContent.CRUSHING_WHEEL_TILE.get(), pos, state);
        }

        @Override
        public float calculateStressApplied() {
            // Stress is a fixed 8 whatever the speed, and the field is set as well so readers of
            // lastStressApplied see the same value.
            lastStressApplied = 8f;
            return lastStressApplied;
        }
    }

    public static class Controller extends CrushingWheelControllerBlock {
        public Controller() {
            super(BlockBehaviour.Properties.m_284310_().m_222994_().m_60955_().m_60913_(-1f, 3600000f));
        }

        @Override public VoxelShape m_5940_(
                BlockState s, BlockGetter l, BlockPos p, CollisionContext c) {
            return Shapes.m_83040_();
        }
        @Override public RenderShape m_7514_(BlockState state) {
            return RenderShape.INVISIBLE;
        }

        @Override
        public BlockEntityType<? extends CrushingWheelControllerBlockEntity> getBlockEntityType() {
            return ArcaneCreateContent.CRUSHING_CONTROLLER_TILE.get();
        }

        @Override
        public void updateSpeed(BlockState state, LevelAccessor level, BlockPos pos) {
            // Positions whose tile is not a ControllerTile are ignored entirely.
            if (!(level.m_7702_(pos) instanceof ControllerTile tile)) return;
            float rpm = 0f;
            // The first adjacent WheelTile whose axis is not the side's axis sets the speed: a
            // wheel speed of -128 gives |-128 / 50| = 2.56. An invalid state, disabled
            // contraptions or no such wheel leave it at 0.
            if (state.m_61143_(VALID) && ArcaneContraptions.enabled())
                for (Direction side : Direction.values()) {
                    BlockState neighbour = level.m_8055_(pos.m_121945_(side));
                    if (neighbour.m_60713_(ArcaneCreateContent.CRUSHING_WHEEL.get())
                            && neighbour.m_61143_(RotatedPillarKineticBlock.AXIS) != side.m_122434_()
                            && level.m_7702_(pos.m_121945_(side)) instanceof WheelTile wheel) {
                        rpm = Math.abs(wheel.getSpeed() / 50f);
                        break;
                    }
                }
            // sendData runs only when the value changes, so repeated updates with the same speed
            // send nothing.
            if (tile.crushingspeed != rpm) {
                tile.crushingspeed = rpm;
                tile.sendData();
            }
        }
    }

    public static class ControllerTile extends CrushingWheelControllerBlockEntity {
        /**
         * True only while insertItem runs with simulate set, so the inventory callback can tell
         * real insertions from simulated ones.
         */
        private boolean simulating;

        /** Returns a twentieth of the amount, rounding the remainder up at random. */
        private static long bonus(long result, RandomSource random) {
            // Example: 47 gives 2, plus 1 with a chance of 7 in 20; 40 gives exactly 2; any value
            // below 20 gives at most 1.
            int rest = (int)(result % 20);
            return result / 20 + (rest > 0 && random.m_188503_(20) < rest ? 1 : 0);
        }

        public void releaseEssentia(AspectAmounts result) {
            // Nothing spawns when the level is null or f_46443_ is set.
            if (f_58857_ == null || f_58857_.f_46443_) return;
            Vec3 push = Vec3.m_82528_(m_58900_().m_61143_(CrushingWheelControllerBlock.f_52588_).m_122436_());
            // Drops start 1.05 blocks from the centre toward the controller's facing, and velocity
            // is a tenth of that direction.
            Vec3 from = Vec3.m_82512_(f_58858_).m_82549_(push.m_82490_(1.05));
            Vec3 velocity = push.m_82490_(0.1);
            for (var entry : result.view().entrySet()) {
                // The bonus is added before EntityEssentia.amount converts the total, and the
                // result is split into stacks of at most 64, so 150 yields 64, 64 and 22.
                long left = EntityEssentia.amount(
                        entry.getValue() + bonus(entry.getValue(), f_58857_.f_46441_));
                while (left > 0) {
                    int count = (int)Math.min(left, 64);
                    left -= count;
                    ItemEntity drop = new ItemEntity(f_58857_,
                            from.f_82479_, from.f_82480_, from.f_82481_,
                            TCItems.ESSENCE_CRYSTAL.get().of(entry.getKey(), count));
                    drop.m_20256_(velocity);
                    drop.m_32060_();
                    drop.getPersistentData().m_128365_("BypassCrushingWheel",
                            NbtUtils.m_129224_(f_58858_));
                    f_58857_.m_7967_(drop);
                }
            }
        }

        public ControllerTile(BlockPos pos, BlockState state) {
            super(ArcaneCreateContent.CRUSHING_CONTROLLER_TILE.get(), pos, state);
            // For each real insertion the callback resets progress to 100, clears appliedRecipe,
            // then marks and syncs the tile; simulated inserts skip all of this.
            inventory = new ProcessingInventory(stack -> {
                if (!simulating) {
                    inventory.remainingTime = 100f;
                    inventory.appliedRecipe = false;
                    m_6596_();
                    sendData();
                }
            }) {
                @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
                    simulating = simulate;
                    // finally clears the flag even if the insert throws, so a later real insertion
                    // is never taken for a simulation.
                    try { return super.insertItem(slot, stack, simulate); } finally { simulating = false; }
                }
                @Override public boolean isItemValid(int slot, ItemStack stack) {
                    // Items are refused while processingEntity is set.
                    return processingEntity == null && super.isItemValid(slot, stack);
                }
            };
        }

        @Override
        public void tick() {
            // With contraptions off, super.tick is skipped too, so the controller does nothing at
            // all.
            if (!ArcaneContraptions.enabled()) return;
            if (!hasEntity() && !inventory.isEmpty() && crushingspeed != 0) {
                // work is log2 of the stack size until a recipe has been applied, then 1. Example:
                // crushingspeed 2.56 and 16 items give 2.56 * 4 / 4 = 2.56, inside 0.25 to 20, so
                // remainingTime grows by 1.28. A single item gives a log of 0, so the quotient is
                // infinite before Mth.m_14036_ with bounds 0.25 and 20 is applied.
                float work = inventory.appliedRecipe ? 1f
                        : (float)(Math.log(inventory.getStackInSlot(0).m_41613_()) / Math.log(2));
                inventory.remainingTime += Mth.m_14036_(crushingspeed * 4 / work, 0.25f, 20f) * .5f;
            }
            super.tick();
        }

        @Override
        public Optional<ProcessingRecipe<RecipeWrapper>> findRecipe() {
            ItemStack input = inventory.getStackInSlot(0);
            if (input.m_41619_()) return Optional.empty();
            int items = input.m_41613_();
            // Items with no resolved aspects use an empty AspectAmounts, which gives a recipe with
            // no crystal outputs.
            AspectAmounts result = ItemStackAspects.resolve(input).orElseGet(AspectAmounts::new);
            // A new recipe instance is made on every call, so rolls starts at 0 each time
            // findRecipe runs.
            ProcessingRecipeBuilder<CrushingRecipe> builder = new ProcessingRecipeBuilder<>(params -> new CrushingRecipe(params) {
                private int rolls;
                @Override protected int getMaxOutputCount() { return Integer.MAX_VALUE; }
                @Override public List<ItemStack> rollResults() {
                    var list = new ArrayList<>(super.rollResults());
                    // After the last item of the batch, add the bonus crystals.
                    if (++rolls == items && f_58857_ != null && !f_58857_.f_46443_)
                        for (var entry : result.view().entrySet()) {
                            // Example: 10 items with 3 of an aspect make a total of 30, giving 1
                            // bonus crystal plus one more with a chance of 10 in 20.
                            long left = bonus((long)entry.getValue() * items, f_58857_.f_46441_);
                            while (left > 0) {
                                int count = (int)Math.min(left, 64);
                                left -= count;
                                list.add(TCItems.ESSENCE_CRYSTAL.get().of(entry.getKey(), count));
                            }
                        }
                    return list;
                }
            }, ResourceLocation.parse("thaumacont_omniverse:runtime_essentia_crushing")).duration(100);
            // Crystal outputs and resizing happen only with a level where f_46443_ is false;
            // otherwise the recipe has no outputs.
            if (f_58857_ != null && !f_58857_.f_46443_) {
                // Grow the inventory so all crystal outputs of the batch fit.
                int slots = 1;
                for (var entry : result.view().entrySet()) {
                    int amount = entry.getValue();
                    if (amount <= 0) continue;
                    long total = amount * (long)items;
                    // Each aspect needs room for its total plus the largest possible bonus,
                    // rounded up to stacks of 64. Amount 3 with 10 items gives (30 + 2 + 63) / 64
                    // = 1 slot, so slots becomes 2 with the input slot. addExact and toIntExact
                    // throw ArithmeticException on overflow instead of wrapping.
                    slots = Math.addExact(slots, Math.toIntExact((total + (total + 19) / 20 + 63) / 64));
                    // These outputs cover a single item and are split into stacks of at most 64,
                    // so an amount of 100 becomes 64 and 36.
                    for (int left = amount; left > 0;) {
                        int stack = Math.min(left, 64);
                        left -= stack;
                        builder.output(TCItems.ESSENCE_CRYSTAL.get().of(entry.getKey(), stack));
                    }
                }
                // The inventory only ever grows, by rewriting its serialized form with a larger
                // Size.
                if (slots > inventory.getSlots()) {
                    var tag = inventory.serializeNBT();
                    tag.m_128405_("Size", slots);
                    inventory.deserializeNBT(tag);
                }
            }
            return Optional.of(builder.build());
        }
    }
}
