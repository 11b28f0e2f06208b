/*
 * The screen that shows a kinetic focus's recorded program: one line per step, of the steps the
 * focus holds.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

public class FocusProgramScreen extends net.minecraft.client.gui.screens.Screen
{
    private final InteractionHand hand;
    private final List<Component> lines = new ArrayList<>();

    public FocusProgramScreen(InteractionHand hand, ListTag program, int size)
    {
        super(Component.m_237110_("omniverse.focus.program", size));
        this.hand = hand;
        for (int step = 0; step < program.size(); step++) lines.add(Component.m_237113_((step + 1) + ". " + program.m_128728_(step)));
    }

    public List<Component> lines() { return lines; }
}
