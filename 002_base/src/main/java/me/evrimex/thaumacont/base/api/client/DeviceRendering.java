/*
 * Lets extensions change how block entities render. render tries overrides in registry order,
 * draws only the first one that accepts the entity, and runs the base renderer only when none
 * matched. Every accepting layer is then drawn on top in registry order. Each extension draw is
 * wrapped in m_85836_ and m_85849_ on the pose stack, so its transforms stay out of later drawing.
 */
package me.evrimex.thaumacont.base.api.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.client.NodeJarRenderer;
import me.evrimex.thaumacont.base.content.NodeJarData;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class DeviceRendering {
    public record Context<E extends BlockEntity>(E entity, float partial,
            PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        /**
         * Rebuilds the context with the entity cast to type, and throws ClassCastException if the
         * entity is not an instance of it.
         */
        public <T extends BlockEntity> Context<T> cast(Class<T> type) {
            return new Context<>(type.cast(entity), partial, pose, buffers,
                    light, overlay);
        }
    }

    private record Renderer(Predicate<BlockEntity> accepts,
            Consumer<Context<?>> draw) {
    }
    private static final ExtensionRegistry<Renderer> OVERRIDES = new ExtensionRegistry<>(),
            LAYERS = new ExtensionRegistry<>();

    private DeviceRendering() {}

    public static <E extends BlockEntity> void registerOverride(String id,
            int priority, Class<E> type, Predicate<E> accepts,
            Consumer<Context<E>> draw) {
        // The typed predicate runs only after isInstance passes, and render calls draw only for
        // entities accepted this way, so the cast in draw matches.
        OVERRIDES.register(id, priority, new Renderer(entity -> type.isInstance(entity)
                && accepts.test(type.cast(entity)), context -> draw.accept(context.cast(type))));
    }

    public static <E extends BlockEntity> void registerLayer(String id,
            int priority, Class<E> type, Predicate<E> accepts,
            Consumer<Context<E>> draw) {
        LAYERS.register(id, priority, new Renderer(entity -> type.isInstance(entity)
                && accepts.test(type.cast(entity)), context -> draw.accept(context.cast(type))));
    }

    private static void draw(Renderer renderer, Context<?> context) {
        // m_85849_ sits in finally, so the pair stays balanced even when a renderer throws.
        context.pose().m_85836_();
        try { renderer.draw().accept(context); }
        finally { context.pose().m_85849_(); }
    }

    public static void render(Context<?> context, Runnable base) {
        boolean replaced = false;
        for (ExtensionRegistry.Entry<Renderer> entry : OVERRIDES.entries())
            if (entry.value().accepts().test(context.entity())) {
                draw(entry.value(), context);
                replaced = true;
                break;
            }
        // Base runs only when no override accepted the entity; the layers below draw either way.
        if (!replaced) base.run();
        for (ExtensionRegistry.Entry<Renderer> entry : LAYERS.entries())
            if (entry.value().accepts().test(context.entity())) draw(entry.value(), context);
    }

    public static void nodeItem(NodeJarData data, PoseStack pose, MultiBufferSource buffers) {
        NodeJarRenderer.itemNode(data, pose, buffers);
    }
}
