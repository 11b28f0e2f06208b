/*
 * The Heartwork loot modifier: adds one of an item to what the named loot table gives, for
 * example seeds to the grass drops. Its rows are data files under loot_modifiers, listed in
 * Forge's global loot modifier list.
 */
package me.evrimex.thaumacont.heartwork.content;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import me.evrimex.thaumacont.heartwork.Heartwork;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The loot modifier runs on every loot roll that its conditions allow. The table filter is not a
 * loot condition but a check of its own in doApply.
 */
public class HeartworkLoot extends LootModifier {
    /**
     * The codec reads the conditions through codecStart, then the required "table" and "item"
     * strings, and passes all three in that order to the constructor.
     */
    public static final Codec<HeartworkLoot> CODEC = RecordCodecBuilder.create(instance -> codecStart(instance)
            .and(Codec.STRING.fieldOf("table").forGetter(loot -> loot.table))
            .and(Codec.STRING.fieldOf("item").forGetter(loot -> loot.item))
            .apply(instance, HeartworkLoot::new));
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> REGISTER =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, Heartwork.ID);

    static {
        // The static block runs when the class loads, so the "add_item" entry is on REGISTER
        // before the register is ever used.
        REGISTER.register("add_item", () -> CODEC);
    }

    private final String table;
    private final String item;

    public HeartworkLoot(LootItemCondition[] conditions, String table, String item) {
        super(conditions);
        this.table = table;
        this.item = item;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> drops, LootContext context) {
        // The queried table id is compared as text, so "table" must be written in the full
        // "namespace:path" form. Each matching roll adds one stack of count 1 and leaves the other
        // drops as they are.
        if (table.equals(String.valueOf(context.getQueriedLootTableId()))) drops.add(new ItemStack(Heartwork.item(item)));
        return drops;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
