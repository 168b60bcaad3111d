package app.metrics;

import android.content.Context;

import app.callbacks.ResultCallback;

import com.jaredrummler.android.device.DeviceName;

/**
 * "Send mail" row: looks up the device's market name, then the callback writes the mail with it.
 */
public final class MailSender {
    public final Context context;

    public MailSender(Context context) {
        this.context = context;
    }

    public final void send(ResultCallback callback) {
        DeviceName.with(context).request(callback);
    }
}
