package me.evrimex.thaumacont.base.compat.kubejs;

public class PackRowsEvent {}
