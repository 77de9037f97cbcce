/*
 * Builds bottom-anchored picker dialogs: a date/time picker backed by TimePickerView, and wheel
 * pickers with one, two linked, three or five WheelView columns inflated from
 * layout_bottom_wheel_option. Every wheel variant draws into the one PopupWindow returned by
 * getInstance. Each fills its wheels from the caller's lists, wires the submit, cancel and
 * tap-outside handlers, then shows the window full-screen over the Activity's content. Chosen
 * positions reach OnWheelViewClick after the window has dismissed itself, while the time picker
 * hands a formatted string to TimerPickerCallBack. Callers must pass an Activity as the Context,
 * because the show step casts it.
 */
package com.zaltaren.mobile.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltaren.mobile.R;
import com.zaltaren.mobile.widgets.PickerView.ArrayWheelAdapter;
import com.zaltaren.mobile.widgets.PickerView.OnItemSelectedListener;
import com.zaltaren.mobile.widgets.PickerView.TimePickerView;
import com.zaltaren.mobile.widgets.PickerView.WheelAdapter;
import com.zaltaren.mobile.widgets.PickerView.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopUtil {

    /**
     * Shared window handed out by getInstance; volatile so that a value cleared by the detach
     * listener is seen by the next caller. Creation and clearing both happen under the
     * PopUtil.class lock.
     */
    private static volatile PopupWindow instance;

    /**
     * Lazily creates the single shared PopupWindow under the class lock. Every
     * alertBottomWheelOption* call reuses it, so opening a second picker replaces the content of
     * the first. Once its content leaves the window, the shared instance is cleared and the next
     * call creates a new one.
     */
    public static PopupWindow getInstance() {
        synchronized (PopUtil.class) {
            if (instance == null) {
                // Anonymous subclass so that each content view it receives gets its own detach
                // listener; every later setContentView call adds a listener to the new view.
                instance = new PopupWindow() {
                    @Override
                    public void setContentView(View contentView) {
                        super.setContentView(contentView);
                        if (contentView != null) {
                            final PopupWindow window = this;
                            contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                                @Override
                                public void onViewAttachedToWindow(View v) {
                                }

                                @Override
                                public void onViewDetachedFromWindow(View v) {
                                    synchronized (PopUtil.class) {
                                        // Clears the shared field only while this window is still
                                        // the shared one and v is still its content, so a view
                                        // that was replaced before it detached leaves the current
                                        // instance alone.
                                        if (instance == window && window.getContentView() == v) {
                                            instance = null;
                                        }
                                    }
                                }
                            });
                        }
                    }
                };
            }
        }
        return instance;
    }


    /**
     * Shows a TimePickerView preset to the current moment and, on selection, formats the Date with
     * the caller's SimpleDateFormat pattern before handing it on; for example, pattern "HH:mm"
     * turns a pick of 9:05 into "09:05".
     */
    public static void alertTimerPicker(Context context, TimePickerView.Type type, String title, final String format, final TimerPickerCallBack callBack) {
        TimePickerView pvTime = new TimePickerView(context, type, title);
        Calendar calendar = Calendar.getInstance();
        // Limits the picker to the current year through the next, starting at the current month
        // and day; the month values come straight from Calendar, so they are zero-based.
        pvTime.setRange(calendar.get(Calendar.YEAR) , calendar.get(Calendar.YEAR) + 1, calendar.get(Calendar.MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The formatter is built inside the listener, so an invalid pattern only throws
                // when the user confirms a time, not when the picker opens.
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                callBack.onTimeSelect(sdf.format(date));
            }
        });
        pvTime.setTextSize(16);
        pvTime.show();
    }


    /**
     * Single-column picker: shows data in wv_option and reports the selected index through
     * OnWheelViewClick.onClick.
     */
    public static void alertBottomWheelOption(final Context context, final ArrayList<?> data, String title, final OnWheelViewClick click) {
        final PopupWindow popupWindow = PopUtil.getInstance();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_wheel_option, null);

        ImageView ivSubmit = (ImageView) view.findViewById(R.id.btnSubmit);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        final WheelView wv_option  = (WheelView) view.findViewById(R.id.wv_option);

        // Installs an adapter only when the wheel has none, so a WheelView that already carries
        // one keeps its own items and data is not used.
        if (wv_option.getAdapter() == null) {
            wv_option.setAdapter(new ArrayWheelAdapter<>(data));
        }
        tvTitle.setText(title);
        wv_option.setCyclic(false);//滚轮是否循环滚动
        wv_option.setTextSize(15);//设置字体大小

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the callback runs with the window already
                // closed; the position is read from the wheel afterwards, which still holds it.
                popupWindow.dismiss();
                click.onClick(v, wv_option.getCurrentItem());
            }
        });


        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Consumes every touch on the full-screen root; a release above the top of ll_container,
        // meaning on the area outside the bottom panel, closes the picker. Example: with
        // ll_container's top at 1200 px, lifting a finger at y=800 dismisses, while at y=1300
        // nothing happens.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View v1 = v.findViewById(R.id.ll_container);
                int v1Top = v1.getTop();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int y = (int) event.getY();
                    if (y < v1Top) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        // Setting the content here also attaches the detach listener that later frees the shared
        // window.
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // PopupWindow needs a background drawable to dismiss itself on an outside touch or back
        // press on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // MATCH_PARENT in both directions makes the root cover the screen, which gives the touch
        // listener above an outside area to react to.
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // Anchors on the first child of the Activity's content frame; the cast means context must
        // be an Activity, and the content frame must already hold a child.
        View current = ((Activity) context).findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) current;
        current = parent.getChildAt(0);
        popupWindow.showAtLocation(current, Gravity.CENTER, 0, 0);

    }
    /**
     * Two linked wheels: wv_option_shi lists data1 and wv_option lists the entry of data2 at the
     * same index, so data2 must line up with data1. Example: data1 [A, B] and data2 [[a1, a2],
     * [b1]] first show a1 and a2; picking B swaps in [b1], and submit reports (1, 0) through
     * onClickLinkage.
     */
    public static void alertBottomWheelOptions(final Context context, final List<String> data1, final List<ArrayList<String>> data2, String title, final OnWheelViewClick click) {
        final PopupWindow popupWindow = PopUtil.getInstance();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_wheel_option, null);

        ImageView ivSubmit = (ImageView) view.findViewById(R.id.btnSubmit);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        final WheelView wv_option  = (WheelView) view.findViewById(R.id.wv_option);
        final WheelView wv_option_shi  = (WheelView) view.findViewById(R.id.wv_option_shi);
        wv_option.setVisibility(View.VISIBLE);
        wv_option_shi.setVisibility(View.VISIBLE);

        // The raw cast requires data1 to be an ArrayList at run time; any other List type throws
        // here.
        ArrayWheelAdapter address = new ArrayWheelAdapter((ArrayList) data1);
        wv_option_shi.setAdapter(address);
        wv_option_shi.setCurrentItem(0);
        if ( data2 != null) {
            ArrayWheelAdapter secondAddress = new ArrayWheelAdapter((ArrayList) data2.get(0));
            wv_option.setAdapter(secondAddress);
            // The first column was just set to 0, so the second wheel opens on data2.get(0) at
            // position 0.
            wv_option.setCurrentItem(wv_option_shi.getCurrentItem());
        }
        // Each selection in the first wheel replaces the second wheel's adapter with the matching
        // sublist and rewinds it to 0, so the old position never points past a shorter list.
        wv_option_shi.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (data2 != null) {
                    int currentItem = wv_option.getItemsCount();
                    int size = data2.get(index).size();
                    if (currentItem >= size - 1) {
                        currentItem = size - 1;
                    }
                    ArrayWheelAdapter address = new ArrayWheelAdapter(data2.get(index));
                    wv_option.setAdapter(address);
                    wv_option.setCurrentItem(0);
                }
            }
        });

        tvTitle.setText(title);
        wv_option_shi.setCyclic(false);//滚轮是否循环滚动
        wv_option_shi.setTextSize(15);//设置字体大小
        wv_option.setCyclic(false);//滚轮是否循环滚动
        wv_option.setTextSize(15);//设置字体大小

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Reports the first wheel's position, then the second's.
                click.onClickLinkage(v, wv_option_shi.getCurrentItem(),wv_option.getCurrentItem());
            }
        });


        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View v1 = v.findViewById(R.id.ll_container);
                int v1Top = v1.getTop();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int y = (int) event.getY();
                    if (y < v1Top) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        View current = ((Activity) context).findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) current;
        current = parent.getChildAt(0);
        popupWindow.showAtLocation(current, Gravity.CENTER, 0, 0);

    }
    /**
     * Three-column variant: data1 goes to wv_option_sheng, data2 to wv_option_shi and data3 to
     * wv_option. The columns are independent, and submit reports only wv_option's position through
     * onClick.
     */
    public static void alertBottomWheelOption(final Context context, final ArrayList<?> data1, final ArrayList<?> data2, final ArrayList<?> data3, String title, final OnWheelViewClick click) {
        final PopupWindow popupWindow = PopUtil.getInstance();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_wheel_option, null);

        ImageView ivSubmit = (ImageView) view.findViewById(R.id.btnSubmit);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        final WheelView wv_option_sheng  = (WheelView) view.findViewById(R.id.wv_option_sheng);
        final WheelView wv_option_shi  = (WheelView) view.findViewById(R.id.wv_option_shi);
        final WheelView wv_option  = (WheelView) view.findViewById(R.id.wv_option);
        wv_option_sheng.setVisibility(View.VISIBLE);
        wv_option_shi.setVisibility(View.VISIBLE);

        // All adapters are read before any is set, so each wheel keeps an adapter it already has,
        // as in the single-column picker.
        WheelAdapter adapter = wv_option.getAdapter();
        WheelAdapter adapter_one = wv_option_sheng.getAdapter();
        WheelAdapter adapter_two = wv_option_shi.getAdapter();

        if (adapter == null){
            wv_option.setAdapter(new ArrayWheelAdapter<>(data3));
        }

        if (adapter_one == null){
            wv_option_sheng.setAdapter(new ArrayWheelAdapter<>(data1));
        }
        if (adapter_two == null){
            wv_option_shi.setAdapter(new ArrayWheelAdapter<>(data2));
        }
        tvTitle.setText(title);
        wv_option.setCyclic(false);//滚轮是否循环滚动
        wv_option.setTextSize(15);//设置字体大小
        wv_option_sheng.setCyclic(false);//滚轮是否循环滚动
        wv_option_sheng.setTextSize(15);//设置字体大小
        wv_option_shi.setCyclic(false);//滚轮是否循环滚动
        wv_option_shi.setTextSize(15);//设置字体大小

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                click.onClick(v, wv_option.getCurrentItem());
            }
        });


        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View v1 = v.findViewById(R.id.ll_container);
                int v1Top = v1.getTop();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int y = (int) event.getY();
                    if (y < v1Top) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        View current = ((Activity) context).findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) current;
        current = parent.getChildAt(0);
        popupWindow.showAtLocation(current, Gravity.CENTER, 0, 0);

    }

    /**
     * Five-column variant mapping data1 to wv_option_1, data2 to wv_option_2, data3 to
     * wv_option_shi, data4 to wv_option_sheng and data5 to wv_option; as with three columns, only
     * wv_option's position reaches onClick.
     */
    public static void alertBottomWheelOption(final Context context, final ArrayList<?> data1, final ArrayList<?> data2, final ArrayList<?> data3, final ArrayList<?> data4, final ArrayList<?> data5, String title, final OnWheelViewClick click) {
        final PopupWindow popupWindow = PopUtil.getInstance();
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_wheel_option, null);

        ImageView ivSubmit = (ImageView) view.findViewById(R.id.btnSubmit);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        final WheelView wv_option_1  = (WheelView) view.findViewById(R.id.wv_option_1);
        final WheelView wv_option_2  = (WheelView) view.findViewById(R.id.wv_option_2);
        final WheelView wv_option_sheng  = (WheelView) view.findViewById(R.id.wv_option_sheng);
        final WheelView wv_option_shi  = (WheelView) view.findViewById(R.id.wv_option_shi);
        final WheelView wv_option  = (WheelView) view.findViewById(R.id.wv_option);
        wv_option_1.setVisibility(View.VISIBLE);
        wv_option_2.setVisibility(View.VISIBLE);
        wv_option_sheng.setVisibility(View.VISIBLE);
        wv_option_shi.setVisibility(View.VISIBLE);

        WheelAdapter adapter = wv_option.getAdapter();
        WheelAdapter adapter_one = wv_option_sheng.getAdapter();
        WheelAdapter adapter_two = wv_option_shi.getAdapter();
        WheelAdapter adapter_3 = wv_option_1.getAdapter();
        WheelAdapter adapter_4 = wv_option_2.getAdapter();

        if (adapter == null){
            wv_option.setAdapter(new ArrayWheelAdapter<>(data5));
        }

        if (adapter_one == null){
            wv_option_sheng.setAdapter(new ArrayWheelAdapter<>(data4));
        }
        if (adapter_two == null){
            wv_option_shi.setAdapter(new ArrayWheelAdapter<>(data3));
        }
        if (adapter_3 == null){
            wv_option_1.setAdapter(new ArrayWheelAdapter<>(data1));
        }
        if (adapter_4 == null){
            wv_option_2.setAdapter(new ArrayWheelAdapter<>(data2));
        }
        tvTitle.setText(title);
        wv_option.setCyclic(false);//滚轮是否循环滚动
        wv_option.setTextSize(15);//设置字体大小
        wv_option_1.setCyclic(false);//滚轮是否循环滚动
        wv_option_1.setTextSize(15);//设置字体大小
        wv_option_2.setCyclic(false);//滚轮是否循环滚动
        wv_option_2.setTextSize(15);//设置字体大小
        wv_option_sheng.setCyclic(false);//滚轮是否循环滚动
        wv_option_sheng.setTextSize(15);//设置字体大小
        wv_option_shi.setCyclic(false);//滚轮是否循环滚动
        wv_option_shi.setTextSize(15);//设置字体大小

        ivSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                click.onClick(v, wv_option.getCurrentItem());
            }
        });


        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View v1 = v.findViewById(R.id.ll_container);
                int v1Top = v1.getTop();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    int y = (int) event.getY();
                    if (y < v1Top) {
                        popupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        View current = ((Activity) context).findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) current;
        current = parent.getChildAt(0);
        popupWindow.showAtLocation(current, Gravity.CENTER, 0, 0);

    }
    /**
     * Result callback for the wheel pickers. The one-, three- and five-column pickers call onClick
     * with a single wheel position, and the linked picker calls onClickLinkage with both
     * positions.
     */
    public interface OnWheelViewClick {
        void onClick(View view, int checkPosition);
        void onClickLinkage(View view, int checkPosition1, int checkPosition2);
    }

    /**
     * Receives the picked time already formatted with the pattern passed to alertTimerPicker.
     */
    public interface TimerPickerCallBack {
        void onTimeSelect(String time);
    }
}
