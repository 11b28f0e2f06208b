/*
 * A part of the advanced alchemical furnace. The part at the heart of the structure is its
 * controller and keeps the furnace's process: the essentia it has smelted, which storage and
 * tubes may draw from through any part.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class AdvancedAlchemyBlockEntity extends BlockEntity {
    /** The smelted essentia of a controller. */
    public static final class Process {
        private AspectAmounts contents = new AspectAmounts();
        public AspectAmounts contents() { return contents.copy(); }
        public int amount(Aspect aspect) { return contents.amount(aspect); }
        /** Takes exactly amount of the aspect, marking the controller changed. */
        public boolean take(Aspect aspect, int amount, AdvancedAlchemyBlockEntity controller) {
            if (amount < 0 || contents.amount(aspect) < amount) return false;
            contents.remove(aspect, amount); controller.m_6596_();
            return true;
        }
        public void add(AspectAmounts more) { contents.add(more); }
    }
    private final Process process = new Process();
    private BlockPos controllerPos;

    public AdvancedAlchemyBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.ADVANCED_ALCHEMY_ENTITY.get(), pos, state); }

    /** The controller of this part's furnace: the part it was joined to, or itself. */
    public AdvancedAlchemyBlockEntity controller() {
        if (controllerPos == null || f_58857_ == null || controllerPos.equals(f_58858_)) return this;
        return f_58857_.m_7702_(controllerPos) instanceof AdvancedAlchemyBlockEntity core ? core : null;
    }
    public void join(BlockPos controller) { controllerPos = controller.m_7949_(); m_6596_(); }
    public Process process() { return process; }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        process.contents = AspectNbt.read(tag, TCAspects.catalog()).amounts();
        controllerPos = tag.m_128441_("Controller") ? BlockPos.m_122022_(tag.m_128454_("Controller")) : null;
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        AspectNbt.write(tag, process.contents);
        if (controllerPos != null) tag.m_128356_("Controller", controllerPos.m_121878_());
    }
}
