// Stand-in for GregTech CEu's GTRegistrate: an add-on's register of blocks, items and machines; called members only.
package com.gregtechceu.gtceu.api.registry.registrate;

import java.util.function.Function;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import com.gregtechceu.gtceu.api.machine.IMachineBlockEntity;
import com.gregtechceu.gtceu.api.machine.MachineDefinition;
import com.gregtechceu.gtceu.api.machine.MetaMachine;
import com.gregtechceu.gtceu.api.machine.multiblock.WorkableElectricMultiblockMachine;
import com.tterrag.registrate.util.entry.BlockEntry;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class GTRegistrate {
    final String modid;
    final DeferredRegister<Block> blocks;
    final DeferredRegister<Item> items;

    private GTRegistrate(String modid) {
        this.modid = modid;
        this.blocks = DeferredRegister.create(ForgeRegistries.BLOCKS, modid);
        this.items = DeferredRegister.create(ForgeRegistries.ITEMS, modid);
    }

    public static GTRegistrate create(String modid) { return new GTRegistrate(modid); }

    public void registerEventListeners(IEventBus bus) { blocks.register(bus); items.register(bus); }

    public <T extends Block> BlockBuilder<T> block(String name, Function<BlockBehaviour.Properties, T> factory) { return new BlockBuilder<>(name, factory); }

    /**
     * The factory is ignored in this stub, so no MetaMachine is ever built; GregTech CEu keeps it
     * to make the machine.
     */
    public MachineBuilder<MachineDefinition> machine(String name, Function<IMachineBlockEntity, MetaMachine> factory) {
        return new MachineBuilder<>(this, name, id -> new MachineDefinition(id));
    }

    /**
     * The factory is ignored here too, unlike GregTech CEu.
     */
    public MultiblockMachineBuilder multiblock(String name, Function<IMachineBlockEntity, ? extends WorkableElectricMultiblockMachine> factory) {
        return new MultiblockMachineBuilder(this, name);
    }

    /** Builds one block, with its item when asked. */
    public class BlockBuilder<T extends Block> {
        private final String name;
        private final Function<BlockBehaviour.Properties, T> factory;
        private Supplier<Block> initial = () -> null;
        private UnaryOperator<BlockBehaviour.Properties> properties = p -> p;
        private boolean item;

        BlockBuilder(String name, Function<BlockBehaviour.Properties, T> factory) { this.name = name; this.factory = factory; }

        public BlockBuilder<T> initialProperties(Supplier<Block> block) { initial = block; return this; }
        public BlockBuilder<T> properties(UnaryOperator<BlockBehaviour.Properties> change) { properties = change; return this; }
        public BlockBuilder<T> simpleItem() { item = true; return this; }

        public BlockEntry<T> register() {
            RegistryObject<T> block = blocks.register(name, () -> factory.apply(properties.apply(initial.get() == null ? BlockBehaviour.Properties.m_284310_() : BlockBehaviour.Properties.m_60926_(initial.get()))));
            if (item) items.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
            return new BlockEntry<>(block);
        }
    }
}
