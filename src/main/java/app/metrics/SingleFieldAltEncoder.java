/*
 * Singleton F2.d_2 encoder whose a method always throws; class setup passes only FieldNumber(1)
 * for MetricRecord, through one p call, to v1_2.t.
 */
package app.metrics;

public final class SingleFieldAltEncoder implements F2.d_2 {
    public static final SingleFieldAltEncoder INSTANCE = new SingleFieldAltEncoder();


    @Override
    public void a(Object obj, Object obj2) {
        throw r0.a_2.g(obj);
    }

    static {
        com.google.android.gms.internal.measurement.v1_2.t(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, new FieldNumber(1)));
    }
}
