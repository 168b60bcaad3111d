/*
 * Singleton F2.d_2 encoder for MetricRecord whose a method always throws; its static block passes
 * field numbers 1 and 2 through v1_2 calls.
 */
package app.metrics;

public final class TwoFieldAltEncoder implements F2.d_2 {
    public static final TwoFieldAltEncoder INSTANCE = new TwoFieldAltEncoder();

    @Override
    public void a(Object obj, Object obj2) {
        throw r0.a_2.g(obj);
    }

    static {
        // FieldNumber(1) is evaluated before 2.
        com.google.android.gms.internal.measurement.v1_2.t(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, new FieldNumber(1)), 2)));
    }
}
