package me.evrimex.thaumacont.base.content;

public class TradeFocusItem extends WandFocusItem {
}
