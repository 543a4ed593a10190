/*
 * Tracks the local player's aim-down-sights ramp as a counter from 0 to 4 that moves one step per
 * tick toward held or released. It turns that counter into a smoothed 0-to-1 progress for
 * rendering and aiming checks.
 */
package coms.fightingstyles.client;

public final class FirearmClientState {
    private static final int ADS_TICKS = 4;

    private static int adsTicks;
    private static int previousAdsTicks;

    private FirearmClientState() {
    }

    public static void tick(boolean adsDown) {
        // The old value must be saved before the step so that getAdsProgress can blend the two
        // values across a frame.
        previousAdsTicks = adsTicks;
        adsTicks = Math.max(0, Math.min(ADS_TICKS, adsTicks + (adsDown ? 1 : -1)));
    }

    public static void reset() {
        adsTicks = 0;
        previousAdsTicks = 0;
    }

    /**
     * Interpolates between the last two counter values, then applies the smoothstep curve 3p² −
     * 2p³; e.g. previous 1, current 2 and partialTick 0.5 give 1.5 / 4 = 0.375, which eases to
     * about 0.316.
     */
    public static float getAdsProgress(float partialTick) {
        float ticks = previousAdsTicks + (adsTicks - previousAdsTicks) * partialTick;
        float progress = Math.max(0.0F, Math.min(1.0F, ticks / ADS_TICKS));
        return progress * progress * (3.0F - 2.0F * progress);
    }
}
