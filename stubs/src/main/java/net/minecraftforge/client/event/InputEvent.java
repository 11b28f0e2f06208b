// Stand-in for Forge's InputEvent: key, mouse and interaction input events; called members only.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    /** Posted when a key is pressed, repeated or released. */
    public static class Key extends InputEvent {
        private final int key, scanCode, action, modifiers;

        public Key(int key, int scanCode, int action, int modifiers) { this.key = key; this.scanCode = scanCode; this.action = action; this.modifiers = modifiers; }

        public int getKey() { return key; }

        public int getScanCode() { return scanCode; }

        public int getAction() { return action; }

        public int getModifiers() { return modifiers; }
    }

    /** Posted when the mouse wheel turns; cancelling stops the game's handling. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class MouseScrollingEvent extends InputEvent {
        private final double scrollDelta, mouseX, mouseY;

        public MouseScrollingEvent(double scrollDelta, double mouseX, double mouseY) { this.scrollDelta = scrollDelta; this.mouseX = mouseX; this.mouseY = mouseY; }

        public double getScrollDelta() { return scrollDelta; }

        public double getMouseX() { return mouseX; }

        public double getMouseY() { return mouseY; }
    }

    /** Posted when the attack, use or pick-block key fires; cancelling stops the action, and the hand swings unless told not to. */
    @net.minecraftforge.eventbus.api.Cancelable
    public static class InteractionKeyMappingTriggered extends InputEvent {
        private final int button;
        private final net.minecraft.client.KeyMapping keyMapping;
        private final net.minecraft.world.InteractionHand hand;
        private boolean handSwing = true;

        public InteractionKeyMappingTriggered(int button, net.minecraft.client.KeyMapping keyMapping, net.minecraft.world.InteractionHand hand) { this.button = button; this.keyMapping = keyMapping; this.hand = hand; }

        /** Button 0 attacks, 1 uses an item, 2 picks a block. */
        public boolean isAttack() { return button == 0; }

        public boolean isUseItem() { return button == 1; }

        public boolean isPickBlock() { return button == 2; }

        public net.minecraft.client.KeyMapping getKeyMapping() { return keyMapping; }

        public net.minecraft.world.InteractionHand getHand() { return hand; }

        public void setSwingHand(boolean value) { handSwing = value; }

        public boolean shouldSwingHand() { return handSwing; }
    }

    /** Posted when a mouse button is pressed or released. */
    public static abstract class MouseButton extends InputEvent {
        private final int button, action, modifiers;

        protected MouseButton(int button, int action, int modifiers) { this.button = button; this.action = action; this.modifiers = modifiers; }

        public int getButton() { return button; }

        public int getAction() { return action; }

        public int getModifiers() { return modifiers; }

        /** Posted before the game handles the button; cancelling stops it. */
        @net.minecraftforge.eventbus.api.Cancelable
        public static class Pre extends MouseButton {
            public Pre(int button, int action, int modifiers) { super(button, action, modifiers); }
        }
    }
}
