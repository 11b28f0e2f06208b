/*
 * The client start gives every entity type of the suite a renderer: the host builds the renderers
 * that the parts register, and each one draws a fresh entity of its type through the dispatcher.
 */
package me.evrimex.thaumacont.base.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

class EntityRenderersTest {
    @Test
    void everyEntityTypeOfTheSuiteHasARendererThatDraws() throws Exception {
        ClientSide.run(EntityRenderersTest.class, "drawn");
    }

    static void drawn(ServerPlayer player) {
        var dispatcher = Minecraft.m_91087_().m_91290_();
        List<String> failures = new ArrayList<>();
        for (var type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            var id = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (id.m_135827_().equals("minecraft")) continue;
            Entity entity = type.m_20615_(player.m_9236_());
            if (dispatcher.m_114382_(entity) == null) failures.add(id + " has no renderer");
            else try {
                dispatcher.m_114384_(entity, 0, 0, 0, 0F, 1F, new PoseStack(), MultiBufferSource.m_109898_(new BufferBuilder(256)), 0xF000F0);
                System.out.println(id + " -> " + dispatcher.m_114382_(entity).getClass().getName());
            } catch (RuntimeException e) {
                failures.add(id + " breaks: " + e);
            }
        }
        assertEquals(List.of(), failures);
        // The three pech kinds share the model and are told apart by their textures.
        var textures = new java.util.HashSet<>();
        for (int kind = 0; kind < 3; kind++) {
            var pech = me.evrimex.thaumacont.base.content.TCEntities.PECH.get().m_20615_(player.m_9236_());
            var tag = new net.minecraft.nbt.CompoundTag();
            tag.m_128405_("PechType", kind);
            pech.m_7378_(tag);
            textures.add(dispatcher.m_114382_(pech).m_5478_(pech));
        }
        assertEquals(3, textures.size(), textures.toString());
    }
}
