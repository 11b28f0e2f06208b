// Stand-in for GregTech CEu's GTValues: voltage tier names and amperages; called members only.
package com.gregtechceu.gtceu.api;

public final class GTValues {
    public static final String[] VN = {"ULV", "LV", "MV", "HV", "EV", "IV", "LuV", "ZPM", "UV", "UHV", "UEV", "UIV", "UXV", "OpV", "MAX"};
    /** Usable voltage of each tier at one amp. */
    public static final long[] VA = {7, 30, 120, 480, 1920, 7680, 30720, 122880, 491520, 1966080, 7864320, 31457280, 125829120, 503316480, 2013265920};

    private GTValues() {}
}
