/*
 * The three states of a revival feature switch: FALSE and TRUE override the profile, DEFAULT
 * follows it.
 */
package me.evrimex.thaumacont.base.api.config;

public enum FeatureSetting {
    FALSE, DEFAULT, TRUE
}
