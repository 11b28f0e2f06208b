/*
 * The screen for the speed of a kinetic focus, opened from the wand with the change-area key: it
 * starts at the focus's speed, scrolling changes it in steps of 8 rpm (1 to 256), and closing it
 * sends the change to the server.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsScreen;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

public class FocusSpeedScreen extends ValueSettingsScreen
{
    private final InteractionHand hand;
    private final int initial;
    private int rpm;

    public FocusSpeedScreen(InteractionHand hand, int rpm)
    {
        super(Component.m_237115_("item.thaumacont_omniverse.focus_kinetic"));
        this.hand = hand;
        this.initial = rpm;
        this.rpm = rpm;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta)
    {
        rpm = Math.max(1, Math.min(256, rpm + (delta > 0 ? 8 : -8)));
        return true;
    }

    @Override
    public void m_7379_()
    {
        if (rpm != initial) CreateFocusNetwork.send(hand, 3, (rpm - initial + (rpm > initial ? 7 : -7)) / 8);
        super.m_7379_();
    }
}
