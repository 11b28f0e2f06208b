/* SKELETON */
package me.evrimex.thaumacont.base.content;

public enum AuraNodeModifier {
}
