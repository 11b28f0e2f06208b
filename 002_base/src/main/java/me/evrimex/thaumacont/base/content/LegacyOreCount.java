/*
 * The loot function "thaumacontinuum:legacy_ore_count": the count rule of the old ores. A stack
 * from an ore keeps its count, times a fortune bonus as ores have always had it: with fortune n
 * the count is multiplied by one plus a random 0..n+1 less one (never less than one). A tool with
 * silk touch gets no bonus.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.Serializer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class LegacyOreCount implements LootItemFunction {
    private static final DeferredRegister<LootItemFunctionType> FUNCTIONS = DeferredRegister.create(Registries.f_256885_, "thaumacontinuum");
    public static final RegistryObject<LootItemFunctionType> TYPE = FUNCTIONS.register("legacy_ore_count", () -> new LootItemFunctionType(new Serializer<LegacyOreCount>() {
        @Override
        public void m_6170_(JsonObject json, LegacyOreCount function, JsonSerializationContext context) {
        }

        @Override
        public LegacyOreCount m_7561_(JsonObject json, JsonDeserializationContext context) {
            return new LegacyOreCount();
        }
    }));

    public static void register(IEventBus bus) {
        FUNCTIONS.register(bus);
    }

    public static LootItemFunction.Builder count() {
        return LegacyOreCount::new;
    }

    @Override
    public LootItemFunctionType m_7162_() {
        return TYPE.get();
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        ItemStack tool = context.m_78953_(LootContextParams.f_81463_);
        if (tool == null || EnchantmentHelper.m_44843_(Enchantments.f_44985_, tool) > 0) return stack;
        int fortune = EnchantmentHelper.m_44843_(Enchantments.f_44987_, tool);
        if (fortune <= 0) return stack;
        int bonus = Math.max(0, context.m_230907_().m_188503_(fortune + 2) - 1);
        stack.m_41764_(stack.m_41613_() * (bonus + 1));
        return stack;
    }
}
