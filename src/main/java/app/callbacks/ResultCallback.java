package app.callbacks;

import android.content.Intent;
import android.net.Uri;

import com.calderix.sinograms.MainActivity;
import com.calderix.sinograms.R;
import com.jaredrummler.android.device.DeviceName;

/**
 * Device-name callback of the "Send mail" row (kind 6, the only one the app creates): opens the
 * user's mail app on a new mail with the app name as subject and the version and device in the
 * body. The recipient is left empty for the user to fill.
 */
public final class ResultCallback implements DeviceName.Callback {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFinished(DeviceName.DeviceInfo info, Exception error) {
        MainActivity activity = MainActivity.instance;
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + activity.getString(R.string.app_name) + " " + activity.versionName + "\n" + info.getName());
        activity.startActivity(intent);
    }
}
