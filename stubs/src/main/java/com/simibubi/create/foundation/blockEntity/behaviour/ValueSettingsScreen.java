// Stand-in for Create's ValueSettingsScreen; called members only.
package com.simibubi.create.foundation.blockEntity.behaviour;

public class ValueSettingsScreen {
}
