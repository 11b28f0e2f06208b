package me.evrimex.thaumacont.base.content;

public class PortableHoleFocusItem extends WandFocusItem {
}
