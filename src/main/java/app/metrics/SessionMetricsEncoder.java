/*
 * Passes a SessionMetrics value's five fields to an F2.e_2 context's g method, numbered 1 to 5 for
 * MetricRecord. Each descriptor pairs a field name with r0.a_2.m of a v1_2.p result and is built
 * once at class initialization, before any call to a.
 */
package app.metrics;

import java.io.IOException;

public final class SessionMetricsEncoder implements F2.d_2 {

    public static final SessionMetricsEncoder INSTANCE = new SessionMetricsEncoder();
    /**
     * Descriptors are created in declaration order, so numbers rise from 1 at durationMs to 5 at
     * httpResponseCode.
     */
    public static final F2.c_2 durationDescriptor = new F2.c_2("durationMs", r0.a_2.m(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, new FieldNumber(1))));
    public static final F2.c_2 handledErrorsDescriptor = new F2.c_2("handledErrors", r0.a_2.m(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, new FieldNumber(2))));
    public static final F2.c_2 partiallyHandledErrorsDescriptor = new F2.c_2("partiallyHandledErrors", r0.a_2.m(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, new FieldNumber(3))));
    public static final F2.c_2 unhandledErrorsDescriptor = new F2.c_2("unhandledErrors", r0.a_2.m(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, new FieldNumber(4))));
    public static final F2.c_2 httpResponseCodeDescriptor = new F2.c_2("httpResponseCode", r0.a_2.m(com.google.android.gms.internal.measurement.v1_2.p(MetricRecord.class, new FieldNumber(5))));

    @Override
    public void a(Object obj, Object obj2) throws IOException {
        // A ClassCastException results if obj is not a SessionMetrics or obj2 is not an F2.e_2;
        // the g calls follow field-number order, so an exception from one skips the remaining
        // fields.
        SessionMetrics sessionMetrics = (SessionMetrics) obj;
        F2.e_2 encoderContext = (F2.e_2) obj2;
        encoderContext.g(durationDescriptor, sessionMetrics.durationMs);
        encoderContext.g(handledErrorsDescriptor, sessionMetrics.handledErrors);
        encoderContext.g(partiallyHandledErrorsDescriptor, sessionMetrics.partiallyHandledErrors);
        encoderContext.g(unhandledErrorsDescriptor, sessionMetrics.unhandledErrors);
        encoderContext.g(httpResponseCodeDescriptor, sessionMetrics.httpResponseCodeDescriptor);
    }
}
