/*
 * Ties a presenter's lifecycle to an Activity: onCreate sets the layout, builds the presenter,
 * calls its onStart and only then lets the subclass build its views, while later Activity
 * callbacks forward onResume, onPause, onStop and finally detach to that same presenter.
 */
package com.zenlenix.MSLiveVerify.common;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseMvpActivity<P extends MvpContract.Presenter> extends Activity {
    private static final String TAG = "BaseMvpActivity";
    protected P presenter;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        this.presenter = createPresenter();
        this.presenter.onStart();
        initView(savedInstanceState);
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutResId();

    protected abstract void initView(Bundle bundle);

    public P getPresenter() {
        return this.presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.presenter.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter.detach();
    }
}
