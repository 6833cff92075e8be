package com.eldevex.brightstamps.modules;

/**
 * Registered when gifting is on; its presence lists the gifting option.
 */
public class GiftingModule {
}
