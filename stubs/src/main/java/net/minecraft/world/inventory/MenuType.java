// Stand-in for Minecraft's MenuType: makes one kind of menu; called members only.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> f_39957_ = new MenuType<>((id, inv) -> new ChestMenu(null, id, inv, new net.minecraft.world.SimpleContainer(27), 3), null);
    private final MenuSupplier<T> constructor;
    /**
     * The features argument is dropped, where Minecraft keeps it as the menu type's required
     * feature flags.
     */
    public MenuType(MenuSupplier<T> constructor, Object features) { this.constructor = constructor; }
    public T m_39985_(int id, Inventory inventory) { return constructor.m_39994_(id, inventory); }
    public T create(int id, Inventory inventory, net.minecraft.network.FriendlyByteBuf data) {
        return constructor instanceof net.minecraftforge.network.IContainerFactory<T> factory ? factory.create(id, inventory, data) : m_39985_(id, inventory);
    }
    @FunctionalInterface public interface MenuSupplier<T extends AbstractContainerMenu> { T m_39994_(int id, Inventory inventory); }
}
