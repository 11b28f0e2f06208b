package me.evrimex.thaumacont.base.content;

public class ExcavationFocusItem extends WandFocusItem {
}
