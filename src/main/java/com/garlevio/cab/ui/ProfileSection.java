/*
 * A fixed set of profile section keys. Each constant is a single shared instance, so the keys
 * compare by identity.
 */
package com.garlevio.cab.ui;

/**
 * Keys that ProfileFragment uses to register one binder per section. PROFILE_CAR_SECTION is
 * registered only for users with at least one vehicle.
 */
public enum ProfileSection implements com.garlevio.cab.adapters.profile.Section {
    PROFILE_REVIEW_SECTION,
    PROFILE_AMENETIES_SECTION,
    PROFILE_VERIFICATION_SECTION,
    PROFILE_CAR_SECTION,
    PROFILE_RATE_SECTION
}
