// Stand-in for AE2's PatternDetailsHelper: encodes processing patterns and decodes pattern items through the registered decoders; called members only.
package appeng.api.crafting;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class PatternDetailsHelper {
    /** AE2's processing pattern item. */
    private static final Item PROCESSING_PATTERN = new Item(new Item.Properties());
    private static final List<IPatternDetailsDecoder> DECODERS = new ArrayList<>();

    private PatternDetailsHelper() {}

    public static void registerDecoder(IPatternDetailsDecoder decoder) { DECODERS.add(decoder); }

    /** A processing pattern item holding these inputs and outputs. */
    public static ItemStack encodeProcessingPattern(GenericStack[] inputs, GenericStack[] outputs) {
        ItemStack stack = new ItemStack(PROCESSING_PATTERN);
        stack.m_41784_().m_128365_("in", write(inputs));
        stack.m_41784_().m_128365_("out", write(outputs));
        return stack;
    }

    /** The details of a pattern item, or null when no decoder reads it. */
    public static IPatternDetails decodePattern(ItemStack stack, Level level) {
        // This branch matches only stacks built by encodeProcessingPattern here, because
        // PROCESSING_PATTERN is a private, unregistered Item. In AE2 the processing pattern is its
        // registered item. Any other stack goes to the registered decoders in the order they were
        // added.
        if (stack.m_41720_() == PROCESSING_PATTERN && stack.m_41782_()) {
            GenericStack[] in = read(stack.m_41783_().m_128437_("in", 10));
            GenericStack[] out = read(stack.m_41783_().m_128437_("out", 10));
            AEItemKey definition = AEItemKey.of(stack);
            IPatternDetails.IInput[] inputs = new IPatternDetails.IInput[in.length];
            for (int i = 0; i < in.length; i++) {
                GenericStack input = in[i];
                inputs[i] = new IPatternDetails.IInput() {
                    @Override public GenericStack[] getPossibleInputs() { return new GenericStack[]{new GenericStack(input.what(), 1)}; }
                    @Override public long getMultiplier() { return input.amount(); }
                    @Override public boolean isValid(AEKey key, Level l) { return input.what().equals(key); }
                    @Override public AEKey getRemainingKey(AEKey template) { return null; }
                };
            }
            return new IPatternDetails() {
                @Override public AEItemKey getDefinition() { return definition; }
                @Override public IInput[] getInputs() { return inputs; }
                @Override public GenericStack[] getOutputs() { return out; }
            };
        }
        for (IPatternDetailsDecoder decoder : DECODERS)
            if (decoder.isEncodedPattern(stack)) return decoder.decodePattern(stack, level, false);
        return null;
    }

    private static ListTag write(GenericStack[] stacks) {
        ListTag list = new ListTag();
        for (GenericStack s : stacks) {
            CompoundTag tag = new CompoundTag();
            tag.m_128365_("key", s.what().toTagGeneric());
            tag.m_128356_("amount", s.amount());
            list.add(tag);
        }
        return list;
    }

    private static GenericStack[] read(ListTag list) {
        GenericStack[] stacks = new GenericStack[list.size()];
        for (int i = 0; i < stacks.length; i++) {
            CompoundTag tag = list.m_128728_(i);
            stacks[i] = new GenericStack(AEKey.fromTagGeneric(tag.m_128469_("key")), tag.m_128454_("amount"));
        }
        return stacks;
    }
}
