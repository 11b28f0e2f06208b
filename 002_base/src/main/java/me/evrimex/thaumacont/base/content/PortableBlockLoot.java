/*
 * The loot function "thaumacontinuum:portable_block": a block that is carried away keeps what its
 * block entity held. The dropped stack gets the block entity's saved data (without position) as
 * its BlockEntityTag, so placing it again restores the block as it was, a banner with its colour.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.functions.LootItemFunctionType;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class PortableBlockLoot implements LootItemFunction {
    private static final DeferredRegister<LootItemFunctionType> FUNCTIONS = DeferredRegister.create(Registries.f_256885_, "thaumacontinuum");
    public static final RegistryObject<LootItemFunctionType> TYPE = FUNCTIONS.register("portable_block", () -> new LootItemFunctionType(null));

    public static void register(IEventBus bus) {
        FUNCTIONS.register(bus);
    }

    public static LootItemFunction.Builder portable() {
        return PortableBlockLoot::new;
    }

    @Override
    public LootItemFunctionType m_7162_() {
        return TYPE.get();
    }

    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        BlockEntity entity = context.m_78953_(LootContextParams.f_81462_);
        if (entity != null) {
            var data = entity.m_187482_();
            if (!data.m_128456_()) stack.m_41700_("BlockEntityTag", data);
        }
        return stack;
    }
}
