/*
 * The global loot modifier "thaumacontinuum:legacy_chests": vanilla structure chests also hold
 * what the old chest pools put in them. When a chest loot table whose id names a dungeon (such as
 * minecraft:chests/simple_dungeon) is rolled, one to two stacks from the legacy "dungeon" pool are
 * added. register attaches the serializer register to the mod bus.
 */
package me.evrimex.thaumacont.base.content;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class ModernLoot extends LootModifier {
    public static final Codec<ModernLoot> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance).apply(instance, ModernLoot::new));
    private static final DeferredRegister<Codec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "thaumacontinuum");

    static {
        SERIALIZERS.register("legacy_chests", () -> CODEC);
    }

    public ModernLoot(LootItemCondition[] conditions) {
        super(conditions);
    }

    public static void register(IEventBus bus) {
        SERIALIZERS.register(bus);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> drops, LootContext context) {
        var table = context.getQueriedLootTableId();
        if (table == null || !table.m_135815_().startsWith("chests/") || !table.m_135815_().contains("dungeon")) return drops;
        int count = 1 + context.m_230907_().m_188503_(2);
        for (int i = 0; i < count; i++) {
            ItemStack extra = LegacyChestTables.roll("dungeon", context.m_230907_());
            if (!extra.m_41619_()) drops.add(extra);
        }
        return drops;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
