/*
 * Gives fragments a notification bridge and simple dialogs. onCreateView registers one shared
 * observer with the PureMVC facade for every name that observeNotifications returns, then builds
 * the view through createView. onDestroyView removes the same observer for the same names.
 * Notifications are reposted to the main thread before processNotifications sees them, so
 * subclasses can touch views there. showProgressDialog and hideDialog share loadDialog, so only
 * the most recent progress dialog is referenced.
 */
package com.mivetia.oohla.view.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import org.puremvc.java.interfaces.INotification;
import org.puremvc.java.interfaces.IObserver;
import org.puremvc.java.patterns.facade.Facade;

/** The app's fragments: createView builds the view; the notifications named by observeNotifications reach processNotifications. */
public abstract class BaseFragment extends Fragment {

    /**
     * Bound to the main looper, so the observer's posts run on the UI thread whatever thread sends
     * the notification.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog loadDialog;

    private final IObserver observer = new IObserver() {
        @Override
        public void notifyObserver(INotification notification) {
            // Posts rather than calls, so processNotifications always runs on the main thread,
            // after the sender's notifyObserver call has returned.
            handler.post(() -> processNotifications(notification.getName(), notification.getBody()));
        }
    };

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract String[] observeNotifications();

    protected abstract void processNotifications(String notification, Object data);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] notifications = observeNotifications();
        // A null array means no subscriptions; the view is still created.
        if (notifications != null) {
            for (String name : notifications) {
                Facade.getInstance().registerObserver(name, observer);
            }
        }
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // observeNotifications is called again here, so it must return the same names as at
        // creation or some registrations stay on the facade.
        String[] notifications = observeNotifications();
        if (notifications != null) {
            for (String name : notifications) {
                Facade.getInstance().removeObserver(name, observer);
            }
        }
        super.onDestroyView();
    }

    public void showToastMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // Dismisses any dialog still showing before the reference is replaced, so a second call
        // does not leave the earlier dialog on screen.
        hideDialog();
        loadDialog = ProgressDialog.show(getActivity(), null, message, true, cancelable);
    }

    public void hideDialog() {
        // Does nothing when no dialog was shown or it is already closed; the reference is kept
        // either way.
        if (loadDialog != null && loadDialog.isShowing()) loadDialog.dismiss();
    }
}
