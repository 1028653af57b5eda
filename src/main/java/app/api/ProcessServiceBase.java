/*
 * Holds one bound connection to a service class and queues work until that connection is usable.
 * startServiceThen binds and queues runnables. onServiceConnected turns the binder into the
 * interface, registers the callback binder, then publishes service and runs the queue. unbindFrom
 * unregisters the callback before unbinding.
 */
package app.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * The connection to a download service in its own process: bindTo binds it, and while it is bound
 * (isServiceAlive) service is its interface and the callback binder made by createBinder is
 * registered with it. Subclasses turn the binder into the interface and send the calls.
 */
abstract class ProcessServiceBase implements ServiceBridge, ServiceConnection {
    private final Class<?> serviceClass;
    private final Binder callback;
    /**
     * Runnables waiting for a connection, guarded by the list's own monitor.
     */
    private final List<Runnable> connectedActions = new ArrayList<>();
    protected volatile IInterface service;
    /**
     * True from bindService until unbindService, so unbindFrom never unbinds a connection it did
     * not make.
     */
    private boolean bound;

    protected ProcessServiceBase(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
        // createBinder runs inside this constructor, before any subclass constructor body, so it
        // must not rely on subclass fields.
        this.callback = createBinder();
    }

    public abstract Binder createBinder();

    public abstract IInterface asInterface(IBinder binder);

    public abstract void attachCallback(IInterface service, Binder callback) throws RemoteException;

    public abstract void detachCallback(IInterface service, Binder callback) throws RemoteException;

    @Override
    public final boolean isServiceAlive() {
        return service != null;
    }

    @Override
    public final void bindTo(Context context) {
        startServiceThen(context, null);
    }

    /**
     * Binds the service; the runnable runs once it is connected (at once when it already is).
     */
    @Override
    public final void startServiceThen(Context context, Runnable runnable) {
        if (isServiceAlive()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        if (runnable != null) {
            synchronized (connectedActions) {
                connectedActions.add(runnable);
            }
        }
        bound = true;
        context.bindService(new Intent(context, serviceClass), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public final void unbindFrom(Context context) {
        IInterface current = service;
        if (current != null) {
            try {
                // Unregisters the callback while the service is still reachable; a RemoteException
                // is logged and unbinding goes on.
                detachCallback(current, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        service = null;
        if (!bound) {
            return;
        }
        bound = false;
        context.unbindService(this);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        IInterface connected = binder == null ? null : asInterface(binder);
        if (connected == null) {
            return;
        }
        try {
            attachCallback(connected, callback);
        } catch (RemoteException e) {
            e.printStackTrace();
            // After a failed attach, service stays null and the queued actions wait for a later
            // connection.
            return;
        }
        // service is set only after the callback is attached, so isServiceAlive implies a
        // registered callback.
        service = connected;
        List<Runnable> actions;
        synchronized (connectedActions) {
            // The queue is copied and cleared under the lock and run outside it. An action that
            // calls startServiceThen then runs at once, since service is already set.
            actions = new ArrayList<>(connectedActions);
            connectedActions.clear();
        }
        for (Runnable action : actions) {
            action.run();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // bound stays true, so unbindFrom still unbinds, and new actions queue until the service
        // connects again.
        service = null;
    }
}
