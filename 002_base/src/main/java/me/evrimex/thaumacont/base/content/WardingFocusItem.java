package me.evrimex.thaumacont.base.content;

public class WardingFocusItem extends WandFocusItem {
}
