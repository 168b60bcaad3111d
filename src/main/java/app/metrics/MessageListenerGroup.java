/*
 * Fans each event out to its listeners in list order; as constructed, the list holds exactly one
 * ClientEventListener built from the given context and config.
 */
package app.metrics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public final class MessageListenerGroup implements MessageListener {
    public final ArrayList listeners;

    public MessageListenerGroup(Context context, ListenerConfig listenerConfig) {
        listeners = new ArrayList();
        listeners.add(new ClientEventListener(context, listenerConfig));
    }

    @Override
    public void onEvent(b5.b_2 event) {
        Iterator it = listeners.iterator();
        // An exception from one listener stops delivery to later ones.
        while (it.hasNext()) {
            ((MessageListener) it.next()).onEvent(event);
        }
    }
}
