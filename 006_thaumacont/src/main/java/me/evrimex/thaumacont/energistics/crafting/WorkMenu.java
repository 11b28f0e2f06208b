/*
 * The menu types of the add-on, and the plain menu of a network machine: its workstation's slots
 * (grid, wand, knowledge core, pattern and output), its kind and its stored vis, which the work
 * screen draws as bars in the order of the legacy six aspects.
 */
package me.evrimex.thaumacont.energistics.crafting;

import appeng.menu.implementations.MenuTypeBuilder;

import me.evrimex.thaumacont.base.api.aspects.AspectSelection;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.energistics.machine.NetworkMachine;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers the add-on's five menu types on a deferred register and defines the shared work menu.
 * Four types read a block position from the opening buffer and cast the block entity there to a
 * NetworkMachine; the terminal type instead uses AE2's builder keyed by the PortableArcaneHost
 * class. register must be given the mod event bus before any of these RegistryObjects is read with
 * get(). The work menu exposes the machine's whole workstation container followed by the player's
 * inventory, plus its kind and stored vis.
 */
public class WorkMenu extends AbstractContainerMenu {
    private static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, "thaumacont_energistics");

    public static final RegistryObject<MenuType<WorkMenu>> TYPE = MENUS.register("work", () -> IForgeMenuType.create(WorkMenu::new));
    public static final RegistryObject<MenuType<GeneratorMenu>> GENERATOR = MENUS.register("essentia_resonator",
            () -> IForgeMenuType.create(GeneratorMenu::new));
    public static final RegistryObject<MenuType<InscriberMenu>> INSCRIBER = MENUS.register("knowledge_inscriber",
            () -> IForgeMenuType.create(InscriberMenu::new));
    public static final RegistryObject<MenuType<ArcaneAssemblerMenu>> ASSEMBLER = MENUS.register("arcane_assembler",
            () -> IForgeMenuType.create(ArcaneAssemblerMenu::new));
    /**
     * Unlike the other types, this one finds its host through AE2's menu locator rather than a
     * block position.
     */
    public static final RegistryObject<MenuType<ArcaneTerminalMenu>> TERMINAL = MENUS.register("arcane_terminal",
            () -> MenuTypeBuilder.create(ArcaneTerminalMenu::new, PortableArcaneHost.class).build("arcane_terminal"));

    /**
     * Called from the mod constructor with the mod event bus.
     */
    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }

    public final String kind;
    public final Container inventory;
    private final NetworkMachine machine;

    /**
     * Reads a block position from the buffer and takes the block entity there as the machine.
     */
    public WorkMenu(int id, Inventory player, FriendlyByteBuf buf) {
        this(id, player, (NetworkMachine) player.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
    }

    public WorkMenu(int id, Inventory player, NetworkMachine machine) {
        super(TYPE.get(), id);
        this.machine = machine;
        // kind is read once here and does not follow later changes on the machine.
        this.kind = machine.kind();
        this.inventory = machine.workstation.inventory;
        // Menu slots 0 to n-1 mirror the workstation container slot for slot, so a menu slot index
        // equals the container index; the 36 player slots follow.
        for (int i = 0; i < inventory.m_6643_(); i++) m_38897_(new Slot(inventory, i, 0, 0));
        for (int i = 0; i < 36; i++) m_38897_(new Slot(player, i, 0, 0));
    }

    /** Hundredths of vis stored of the index-th legacy six aspect. */
    public int storedVis(int index) {
        // The legacy six selection is fetched again on every call, so the bar order follows the
        // catalog at the time of drawing.
        var aspects = AspectSelection.select(TCAspects.catalog(), "thaumacontinuum:legacy_six");
        // An index at or past the selection's size gives 0 instead of failing; with six aspects,
        // index 6 returns 0.
        Aspect aspect = index < aspects.size() ? aspects.get(index) : null;
        // The value is in hundredths, so 1250 means 12.5 vis of that aspect.
        return aspect == null ? 0 : machine.storedVis(aspect);
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays open only while the machine passes this check for the player.
        return Container.m_271806_(machine, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Always returning empty means shift-clicking moves nothing.
        return ItemStack.f_41583_;
    }
}
