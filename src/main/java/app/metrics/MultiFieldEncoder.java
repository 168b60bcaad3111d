/*
 * Singleton F2.d_2 encoder for MetricRecord whose a method always throws; its static initializer
 * builds two separate chains of v1_2 calls, one covering field numbers 1 to 11 and one covering
 * only 12.
 */
package app.metrics;

import java.util.Collections;
import java.util.HashMap;

public final class MultiFieldEncoder implements F2.d_2 {
    public static final MultiFieldEncoder INSTANCE = new MultiFieldEncoder();

    @Override
    public void a(Object obj, Object obj2) {
        // Never returns normally: it throws the value r0.a_2.g gives for obj, without reading
        // obj2.
        throw r0.a_2.g(obj);
    }

    static {
        // Evaluated innermost first, so FieldNumber(1) pairs with MetricRecord.class and q then
        // takes 2, 3 and so on up to 11; the outermost p result goes into a new HashMap, which
        // Collections.unmodifiableMap wraps.
        Collections.unmodifiableMap(new HashMap(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, com.google.android.gms.internal.measurement.v1_2.q(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, new FieldNumber(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11))));
        // Field number 12 is handled apart from that map, through one p call passed to t.
        com.google.android.gms.internal.measurement.v1_2.t(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, new FieldNumber(12)));
    }
}
