/*
 * Connects Concilium to Thaumic Dyes equipment at run time through one static Host: setup() finds
 * the Dyes method by reflection and registers a Host that calls it, and equipment() asks that Host
 * for a stack. It falls back to the empty stack when no Host is registered, the mod is absent or
 * the Host returns null.
 */
package me.evrimex.thaumacont.concilium;

import java.lang.reflect.Method;
import java.util.Objects;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/**
 * Optional bridge to equipment supplied by Thaumic Dyes.
 * Concilium reaches it without importing Thaumic Dyes; the resolver
 * yields an empty stack when no host is available.
 */
public final class ConciliumDyesIntegration {
    private static Host host;

    static void setup() {
        // Repeat calls do nothing once a Host exists, whether it came from here or from an earlier
        // register() call.
        if (host != null || !ModList.get().isLoaded("thaumacont_dyes")) return;
        try {
            Method method = Class.forName("me.evrimex.thaumacont.dyes.DyesEquipment").getMethod("forConcilium", String.class, EquipmentSlot.class);
            register((role, slot) -> {
                try {
                    // The null receiver means forConcilium is invoked as a static method; a null
                    // return is allowed here because equipment() replaces it with the empty stack.
                    return (ItemStack) method.invoke(null, role, slot);
                } catch (ReflectiveOperationException exception) {
                    throw new IllegalStateException("Thaumic Dyes equipment bridge failed", exception);
                }
            });
        } catch (ReflectiveOperationException exception) { throw new IllegalStateException("Installed Thaumic Dyes does not provide its equipment API", exception); }
    }

    public interface Host { ItemStack equipment(String role, EquipmentSlot slot); }
    public static void register(Host value) {
        // A second registration throws instead of replacing, so setup() after an outside
        // register() just returns, but register() after setup() fails.
        if (host != null) throw new IllegalStateException("Thaumic Dyes host already registered");
        host = Objects.requireNonNull(value);
    }
    public static boolean available() { return host != null && ModList.get().isLoaded("thaumacont_dyes"); }
    public static ItemStack equipment(String role, EquipmentSlot slot) {
        if (!available()) return ItemStack.f_41583_;
        ItemStack result = host.equipment(role, slot);
        return result == null ? ItemStack.f_41583_ : result.m_41777_();
    }
    private ConciliumDyesIntegration() {}
}
