// Stand-in for AE2's MenuTypeBuilder: makes a menu type whose menus are built around a host that a locator finds (on the client, the locator that the open packet carries); called members only.
package appeng.menu.implementations;

import appeng.menu.locator.MenuLocator;
import appeng.menu.locator.MenuLocators;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;

public final class MenuTypeBuilder<C extends AbstractContainerMenu, I> {
    private static final Map<MenuType<?>, MenuTypeBuilder<?, ?>> BUILT = new ConcurrentHashMap<>();

    private final MenuFactory<C, I> factory;
    private final Class<I> hostInterface;

    private MenuTypeBuilder(MenuFactory<C, I> factory, Class<I> hostInterface) {
        this.factory = factory;
        this.hostInterface = hostInterface;
    }

    public static <C extends AbstractContainerMenu, I> MenuTypeBuilder<C, I> create(MenuFactory<C, I> factory, Class<I> hostInterface) {
        return new MenuTypeBuilder<>(factory, hostInterface);
    }

    /** The menu type; the client builds its menu around the host that the packet's locator finds on the client's player. */
    public MenuType<C> build(String id) {
        MenuType<C> type = IForgeMenuType.create((containerId, inventory, data) -> {
            MenuLocator locator = MenuLocators.readFromPacket(data);
            I host = locator.locate(inventory.f_35978_, hostInterface);
            if (host == null) throw new IllegalStateException("No host of menu " + id + " at " + locator + " on the client");
            return factory.create(containerId, inventory, host);
        });
        BUILT.put(type, this);
        return type;
    }

    /** The builder of that type, null for types that it did not build. */
    public static MenuTypeBuilder<?, ?> of(MenuType<?> type) { return BUILT.get(type); }

    public Class<I> hostInterface() { return hostInterface; }

    /** A menu of this type around the host, or null when the host is of another kind. */
    public C create(int id, Inventory inventory, Object host) {
        return hostInterface.isInstance(host) ? factory.create(id, inventory, hostInterface.cast(host)) : null;
    }

    @FunctionalInterface
    public interface MenuFactory<C, I> {
        C create(int id, Inventory playerInventory, I host);
    }
}
