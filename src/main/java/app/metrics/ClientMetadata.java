/*
 * Copies client details once from a H0.k_2 builder's slots r through x into seven final fields,
 * casting each; a mismatched type makes construction fail.
 */
package app.metrics;

public final class ClientMetadata {
    public final AppData appData;
    public final OsData osData;
    public final NetworkState networkState;
    public final Integer sessionCount;
    public final Integer eventCount;
    public final Integer errorCount;
    public final Integer rowCount;

    public ClientMetadata(H0.k_2 builder) {
        this.appData = (AppData) builder.r;
        this.osData = (OsData) builder.s;
        // Slot u feeds eventCount while slot t feeds sessionCount.
        this.eventCount = (Integer) builder.u;
        this.sessionCount = (Integer) builder.t;
        this.errorCount = (Integer) builder.v;
        this.rowCount = (Integer) builder.w;
        this.networkState = (NetworkState) builder.x;
    }

}
