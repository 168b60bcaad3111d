package app.message;

import app.collections.j_2;

import r0.a_2;

/**
 * Immutable payload for one feedback message. equals, hashCode and toString all cover the same
 * five fields, so keep them in step when adding one.
 */
public final class JsonMessage {
    // Field names are written as the JSON keys when the message is serialized.
    public final String a;
    public final String b;
    public final int c;
    public final String d;
    public final String e;

    /**
     * smiley is whatever int the caller passes (the sender uses a tab index). device is the only
     * string not passed through the argument check.
     */
    public JsonMessage(String userMail, String message, int smiley, String version, String device) {
        j_2.e("userMail", userMail);
        j_2.e("message", message);
        j_2.e("version", version);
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
        if (!j_2.a(this.a, otherUserMail)) {
            return false;
        }
        if (!j_2.a(this.b, that.b)) {
            return false;
        }
        if (this.c != that.c) {
            return false;
        }
        if (!j_2.a(this.d, that.d)) {
            return false;
        }
        if (!this.e.equals(that.e)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds a, b, c, d and e in that order with multiplier 31 and two fixed offsets. Equal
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
        // Program and platform are fixed text, not fields, so they never differ between instances.
        sb.append(", program=sinograms, smiley=");
        sb.append(this.c);
        sb.append(", version=");
        sb.append(this.d);
        sb.append(", device=");
        return a_2.l(sb, this.e, ", platform=Android)");
    }
}
