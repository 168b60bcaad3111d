package app.message;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable payload for one feedback message. equals, hashCode and toString all cover the same
 * fields (program and platform are constants), so keep them in step when adding one.
 */
public final class JsonMessage {
    // The serialized names are the JSON keys; Gson writes the fields in this order.
    @SerializedName("userMail")
    public final String a;
    @SerializedName("message")
    public final String b;
    public final String program = "sinograms";
    @SerializedName("smiley")
    public final int c;
    @SerializedName("version")
    public final String d;
    @SerializedName("device")
    public final String e;
    public final String platform = "Android";

    /**
     * smiley is whatever int the caller passes (the sender uses a tab index). device is the only
     * string not passed through the argument check.
     */
    public JsonMessage(String userMail, String message, int smiley, String version, String device) {
        Intrinsics.checkNotNullParameter(userMail, "userMail");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(version, "version");
        this.a = userMail;
        this.b = message;
        this.c = smiley;
        this.d = version;
        this.e = device;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof JsonMessage)) {
            return false;
        }
        JsonMessage that = (JsonMessage) other;
        String otherUserMail = that.a;
        if (!Intrinsics.areEqual(this.a, otherUserMail)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.b, that.b)) {
            return false;
        }
        if (this.c != that.c) {
            return false;
        }
        if (!Intrinsics.areEqual(this.d, that.d)) {
            return false;
        }
        if (!this.e.equals(that.e)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds a, b, program, c, d, e and platform in that order with multiplier 31; the fixed
        // offsets are the hash codes of the two constants. Equal
        // messages must hash equal, so it tracks equals field for field.
        int h = this.a.hashCode() * 31;
        int h2 = (((this.b.hashCode() + h) * 31 - 1269733179) * 31 + this.c) * 31;
        int h3 = (this.d.hashCode() + h2) * 31;
        return (this.e.hashCode() + h3) * 31 + 803262031;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("JsonMessage(userMail=");
        sb.append(this.a);
        sb.append(", message=");
        sb.append(this.b);
        // Program and platform are constant fields, so they never differ between instances.
        sb.append(", program=sinograms, smiley=");
        sb.append(this.c);
        sb.append(", version=");
        sb.append(this.d);
        sb.append(", device=");
        return sb.append(this.e).append(", platform=Android)").toString();
    }
}
