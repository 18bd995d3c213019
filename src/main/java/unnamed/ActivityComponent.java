/*
 * Base for components tied to an AppCompatActivity: it keeps that activity under two fields,
 * activity and host, plus a shared ComponentDispatcher and a Handler made at construction.
 */
package unnamed;

import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ActivityComponent extends ComponentContainer {
    public final ComponentDispatcher dispatcher = new ComponentDispatcher();
    public final AppCompatActivity activity;
    public final AppCompatActivity host;
    public final Handler handler;

    public ActivityComponent(AppCompatActivity activity) {
        super();
        // The no-argument Handler binds to the constructing thread's Looper, so the component must
        // be built on a thread that has one.
        Handler handler = new Handler();
        this.activity = activity;
        this.host = activity;
        this.handler = handler;
    }
}
