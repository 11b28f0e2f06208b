/*
 * The loot function "thaumacontinuum:mana_pod_count": how many mana beans a broken mana pod
 * gives. A ripe pod (its block's age at its highest) yields one to three beans plus up to one
 * more per fortune level; an unripe one yields a single bean only in one case in four, else none.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ManaPodCount implements LootItemFunction {
    private static final DeferredRegister<LootItemFunctionType> FUNCTIONS = DeferredRegister.create(Registries.f_256885_, "thaumacontinuum");
    public static final RegistryObject<LootItemFunctionType> TYPE = FUNCTIONS.register("mana_pod_count", () -> new LootItemFunctionType(new Serializer<ManaPodCount>() {
        @Override
        public void m_6170_(JsonObject json, ManaPodCount function, JsonSerializationContext context) {
        }

        @Override
        public ManaPodCount m_7561_(JsonObject json, JsonDeserializationContext context) {
            return new ManaPodCount();
        }
    }));

    public static void register(IEventBus bus) {
        FUNCTIONS.register(bus);
    }

    public static LootItemFunction.Builder count() {
        return ManaPodCount::new;
    }

    @Override
    public LootItemFunctionType m_7162_() {
        return TYPE.get();
    }

    /** True when the state's age property (the first integer property it has) stands at its highest value. */
    static boolean ripe(BlockState state) {
        for (var property : state.m_61147_())
            if (property instanceof IntegerProperty age && property.m_61708_().equals("age"))
                return state.m_61143_(age) >= age.m_6908_().stream().mapToInt(Integer::intValue).max().orElse(0);
        return true;
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        BlockState state = context.m_78953_(LootContextParams.f_81461_);
        ItemStack tool = context.m_78953_(LootContextParams.f_81463_);
        int fortune = tool == null ? 0 : EnchantmentHelper.m_44843_(Enchantments.f_44987_, tool);
        var random = context.m_230907_();
        if (state != null && !ripe(state)) stack.m_41764_(random.m_188503_(4) == 0 ? 1 : 0);
        else stack.m_41764_(1 + random.m_188503_(3) + (fortune > 0 ? random.m_188503_(fortune + 1) : 0));
        return stack;
    }
}
