package premium;

/**
 * One row of the paywall's feature table: an icon, a text and whether the free version has it.
 * A row with 0 for both resource ids is the table's header.
 */
public final class PremiumFeature {

    public final int iconRes;

    public final int textRes;

    public final boolean free;

    public PremiumFeature(int iconRes, int textRes, boolean free) {
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.free = free;
    }

    public final int getIconRes() {
        return this.iconRes;
    }

    public final int getTextRes() {
        return this.textRes;
    }

    public final boolean isFree() {
        return this.free;
    }
}
