// Stand-in for Forge's IGlobalLootModifier: changes the drops of every loot roll it applies to.
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public interface IGlobalLootModifier {
    /** The stand-in reads no conditions from JSON; modifiers start with none. */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = Codec.unit(() -> new LootItemCondition[0]);

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
