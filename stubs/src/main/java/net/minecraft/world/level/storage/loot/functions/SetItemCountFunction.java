// Stand-in for Minecraft's SetItemCountFunction: sets a stack's count from a number provider.
package net.minecraft.world.level.storage.loot.functions;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class SetItemCountFunction extends LootItemConditionalFunction {
    public static final LootItemFunctionType TYPE = new LootItemFunctionType(null);
    private final NumberProvider value;

    SetItemCountFunction(LootItemCondition[] conditions, NumberProvider value) {
        super(conditions);
        this.value = value;
    }

    @Override public LootItemFunctionType m_7162_() { return TYPE; }
    public NumberProvider value() { return value; }

    @Override
    protected ItemStack m_7372_(ItemStack stack, LootContext context) {
        // Sets the count unclamped in this stub, unlike Minecraft, which clamps it between zero
        // and the stack's max size.
        stack.m_41764_(value.m_142683_(context));
        return stack;
    }

    public static LootItemFunction.Builder m_165412_(NumberProvider value) { return () -> new SetItemCountFunction(new LootItemCondition[0], value); }
}
