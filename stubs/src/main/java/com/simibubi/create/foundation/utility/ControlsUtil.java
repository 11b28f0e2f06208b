// Stand-in for Create's ControlsUtil; called members only.
package com.simibubi.create.foundation.utility;

public class ControlsUtil {
}
