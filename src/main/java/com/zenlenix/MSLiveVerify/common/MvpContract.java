/*
 * Defines a view marker interface and an abstract presenter that holds its view only through a
 * weak reference and keeps just the application context, so the presenter does not pin an
 * Activity. Callers use getView, which substitutes a cached createView result once the view is
 * collected or detached. detach runs onDetach first and then drops the reference.
 */
package com.zenlenix.MSLiveVerify.common;

import android.content.Context;

import java.lang.ref.WeakReference;

public interface MvpContract {

    interface View2<P extends Presenter> {
    }

    abstract class Presenter<V extends View2> {
        private Context appContext;
        private V fallbackView = null;
        private WeakReference<V> viewRef;

        /**
         * attach runs inside this constructor, so an onAttach override executes before the
         * subclass's own field initializers have run.
         */
        public Presenter(Context context, V view) {
            attach(context, view);
        }

        public void onStart() {
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void onStop() {
        }

        public V getView() {
            if (this.viewRef != null) {
                V view = this.viewRef.get();
                if (view != null) {
                    return view;
                }
            }
            // The attached view is gone; fall back to a lazily created substitute
            if (this.fallbackView == null) {
                this.fallbackView = createView();
            }
            return this.fallbackView;
        }

        public Context getContext() {
            return this.appContext;
        }

        public final void attach(Context context, V view) {
            this.viewRef = new WeakReference<>(view);
            // Only the application context is kept; a null context fails here with a
            // NullPointerException.
            this.appContext = context.getApplicationContext();
            onAttach();
        }

        protected V createView() {
            return null;
        }

        public final void detach() {
            // onDetach runs before the reference is cleared, so it can still reach the real view
            // through getView.
            onDetach();
            if (this.viewRef != null) {
                this.viewRef.clear();
                this.viewRef = null;
            }
        }

        protected void onAttach() {
        }

        protected void onDetach() {
        }
    }
}
