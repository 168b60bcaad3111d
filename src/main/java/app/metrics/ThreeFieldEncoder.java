/*
 * Singleton F2.d_2 encoder for MetricRecord whose a method always throws; its static block runs
 * field numbers 1 to 4 through nested v1_2 calls.
 */
package app.metrics;

public final class ThreeFieldEncoder implements F2.d_2 {
    public static final ThreeFieldEncoder INSTANCE = new ThreeFieldEncoder();

    @Override
    public void a(Object obj, Object obj2) {
        // Throws r0.a_2.g(obj); obj2 is not read.
        throw r0.a_2.g(obj);
    }

    static {
        // Four numbers, evaluated innermost first: 1, 2, 3, then 4.
        com.google.android.gms.internal.measurement.v1_2.t(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, new FieldNumber(1)), 2)), 3)), 4)));
    }
}
