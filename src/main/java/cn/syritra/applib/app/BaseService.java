/*
 * Service base that cannot be bound, since onBind returns null, and tells registered SerListeners,
 * with event 4, when it is destroyed.
 */
package cn.syritra.applib.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseService extends Service {
    private final List<SerListener> listeners = new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void addListener(SerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SerListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        // A copy is iterated so listeners can unregister during the callback.
        for (SerListener listener : new ArrayList<>(listeners)) {
            listener.onSerStatChange(this, 4);
        }
        super.onDestroy();
    }
}
