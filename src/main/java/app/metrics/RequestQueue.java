package app.metrics;

import android.content.Context;

import com.jaredrummler.android.device.DeviceName;

/**
 * Looks up the device's market name off the main thread; the callback then runs on the main thread
 * (the feedback form's MessageSender).
 */
public final class RequestQueue {
    public final Context context;

    public RequestQueue(Context context) {
        this.context = context;
    }

    public final void add(DeviceName.Callback callback) {
        DeviceName.with(context).request(callback);
    }
}
