/*
 * The global loot modifier "thaumacontinuum:elemental_mining": blocks broken with the elemental
 * pickaxe may give native clusters instead of their ore drops. Every drop goes through
 * SpecialMining.apply with the tool's fortune level. register attaches the serializer register
 * to the mod bus; the data pack's loot_modifiers entry turns the modifier on.
 */
package me.evrimex.thaumacont.base.content;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ElementalMiningLoot extends LootModifier {
    public static final Codec<ElementalMiningLoot> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance).apply(instance, ElementalMiningLoot::new));
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "thaumacontinuum");

    static {
        SERIALIZERS.register("elemental_mining", () -> CODEC);
    }

    public ElementalMiningLoot(LootItemCondition[] conditions) {
        super(conditions);
    }

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
    }

    /** True for the elemental pickaxe, whose id the item registry gives as elemental_pickaxe. */
    static boolean elementalPickaxe(ItemStack tool) {
        var id = ForgeRegistries.ITEMS.getKey(tool.m_41720_());
        return id != null && id.m_135827_().equals("thaumacontinuum") && id.m_135815_().equals("elemental_pickaxe");
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> drops, LootContext context) {
        ItemStack tool = context.m_78953_(LootContextParams.f_81463_);
        if (tool == null || !context.m_78936_(LootContextParams.f_81461_) || !elementalPickaxe(tool)) return drops;
        int fortune = EnchantmentHelper.m_44843_(Enchantments.f_44987_, tool);
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        for (ItemStack drop : drops) out.add(SpecialMining.apply(drop, fortune, context.m_230907_()));
        return out;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
