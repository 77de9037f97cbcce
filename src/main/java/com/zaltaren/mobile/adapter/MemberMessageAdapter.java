/*
 * Shows the credit members of one account, with the row at position 0 treated as the owner. Each
 * row gets a circle colour picked by position modulo 10, the member's name, the total and
 * available amounts, and a badge shown only for verify status "05". Tapping a row opens
 * OwnerCreditDetailActivity with the whole list and the tapped position. Long-pressing any row
 * except the owner's opens a confirmation dialog with a masked ID number. Choosing delete there
 * posts the session and credit ids to the server, and on success code 10000 the member is removed
 * from the shared list and the hosting context is notified through RemoveCallBackInterface.
 */
package com.zaltaren.mobile.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zaltaren.mobile.R;
import com.zaltaren.mobile.bean.ApiResponse;
import com.zaltaren.mobile.bean.CreditInfo;
import com.zaltaren.mobile.dialog.CustomRemoveMemberDialog;
import com.zaltaren.mobile.http.OkhttpUtilHelper;
import com.zaltaren.mobile.http.ResponseCallBack;
import com.zaltaren.mobile.ui.community.credit.owner.OwnerCreditDetailActivity;
import com.zaltaren.mobile.utils.SharedPreferenceUtils;
import com.zaltaren.mobile.widgets.AdaptionSizeTextView;
import com.zaltaren.mobile.widgets.CircleView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MemberMessageAdapter extends BaseAdapter {
    private Context context;
    private List<CreditInfo.Info> list;
    /**
     * Holds the same object as context, cast to the callback type, and is told after a successful
     * removal.
     */
    private RemoveCallBackInterface removeCallBackInterface;

    public interface RemoveCallBackInterface {
        /**
         * Called after the member has been removed from the list and the list redrawn, and before
         * the dialog closes.
         */
        public void removeSuccess();
    }

    public MemberMessageAdapter(Context context, List<CreditInfo.Info> list) {
        this.context = context;
        this.list = list;
        // The constructor casts the context itself, so the context passed in must implement
        // RemoveCallBackInterface, or a ClassCastException is thrown here.
        removeCallBackInterface = (RemoveCallBackInterface) context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_member, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.tvName = (AdaptionSizeTextView) convertView.findViewById(R.id.tv_name);
            holder.tvCreditMoney = (AdaptionSizeTextView) convertView.findViewById(R.id.tv_credit_money);
            holder.tvSurplusMoney = (AdaptionSizeTextView) convertView.findViewById(R.id.tv_surplus_money);
            holder.btnCreditType = (TextView) convertView.findViewById(R.id.btn_credit_type);
            holder.circleView = (CircleView) convertView.findViewById(R.id.circleView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The colour repeats every ten rows, so position 13 gives m = 3 and the same colour as
        // position 3. The ten branches cover every remainder a non-negative position can give.
        int m = position % 10;
        if (m == 0) {
            holder.circleView.setBgColor(Color.parseColor("#ff6600"));
        } else if (m == 1) {
            holder.circleView.setBgColor(Color.parseColor("#749f83"));
        } else if (m == 2) {
            holder.circleView.setBgColor(Color.parseColor("#c23531"));
        } else if (m == 3) {
            holder.circleView.setBgColor(Color.parseColor("#d48265"));
        } else if (m == 4) {
            holder.circleView.setBgColor(Color.parseColor("#ff9900"));
        } else if (m == 5) {
            holder.circleView.setBgColor(Color.parseColor("#546570"));
        } else if (m == 6) {
            holder.circleView.setBgColor(Color.parseColor("#ca8622"));
        } else if (m == 7) {
            holder.circleView.setBgColor(Color.parseColor("#bda29a"));
        } else if (m == 8) {
            holder.circleView.setBgColor(Color.parseColor("#91c7ae"));
        } else if (m == 9) {
            holder.circleView.setBgColor(Color.parseColor("#6e7074"));
        }
        // Only the first entry gets the owner suffix, so the owner must be first in the list.
        if (position == 0) {
            holder.tvName.setText(list.get(position).getCustomerName() + "(业主)");
        } else {
            holder.tvName.setText(list.get(position).getCustomerName());
        }

        // The ",##0.00" pattern groups thousands and keeps two decimals, so 1234567.5 shows as
        // "¥1,234,567.50".
        holder.tvCreditMoney.setText("¥" + new DecimalFormat(",##0.00").format(list.get(position).getTotalAmount()));
        holder.tvSurplusMoney.setText("¥" + new DecimalFormat(",##0.00").format(list.get(position).getAvailableQuota()));

        // getVerifyStatus must be non-null. INVISIBLE keeps the badge's space in the layout, so
        // rows stay aligned whether or not the badge shows.
        if (list.get(position).getVerifyStatus().equals("05")) {
            holder.btnCreditType.setVisibility(View.VISIBLE);
        } else {
            holder.btnCreditType.setVisibility(View.INVISIBLE);
        }

        // Listeners are set again on every bind so that they hold this row's position and replace
        // those left on a recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OwnerCreditDetailActivity.class);
                // The whole list goes into the intent as one extra, so its runtime type must be
                // Serializable. The flag is "0" for the owner row and "1" for every other row.
                intent.putExtra("data", (Serializable) list);
                intent.putExtra("position", position);
                if (position == 0) {
                    intent.putExtra("flag", "0");
                } else {
                    intent.putExtra("flag", "1");
                }
                context.startActivity(intent);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (position == 0) {
                    // Returning false leaves the long press unconsumed and opens no dialog, so the
                    // owner cannot be removed from this list.
                    return false;
                } else {
                    CustomRemoveMemberDialog.Builder builder = new CustomRemoveMemberDialog.Builder(context);
                    builder.setTitle("确认删除" + list.get(position).getCustomerName() + "?");
                    builder.setMessage("证件号：" + getStr(list.get(position).getPaperNum(), list.get(position).getPaperType()) + "\n手机号：" + list.get(position).getCustomerPhone());
                    // The positive slot carries the cancel label and only dismisses. The deletion
                    // runs from the negative slot below.
                    builder.setPositiveButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.setNegativeButton("删除",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog,
                                                    int which) {
                                    HashMap<String, String> params = new HashMap<>();
                                    // The session id is read from shared preferences, with an
                                    // empty string when none is stored.
                                    params.put("sessionId", (String) SharedPreferenceUtils.get(context, "sessionId", ""));
                                    params.put("creditId", list.get(position).getCreditId());
                                    OkhttpUtilHelper.post("https://app1.lending.example/app_api/creditinfo/deleteCreditMember.ajax", params, null, new ResponseCallBack() {
                                        @Override
                                        public void onFail(Call call, Exception e, int id) {
                                            // On a network failure only a toast is shown, and the
                                            // dialog stays open so the user can try again.
                                            Toast.makeText(context, "请检查网络连接", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onSuccess(Object data, int id) {
                                            // The response text is parsed as an ApiResponse, and
                                            // code 10000 counts as success.
                                            ApiResponse apiResponse = new Gson().fromJson(data.toString(), ApiResponse.class);
                                            if (10000 == apiResponse.getCode()) {
                                                // The member is removed by the position captured at
                                                // bind time, and the list is then redrawn before the
                                                // host is notified, so the host sees the shortened
                                                // list.
                                                list.remove(position);
                                                notifyDataSetChanged();
                                                removeCallBackInterface.removeSuccess();
                                                dialog.dismiss();
                                            } else {
                                                // Any other code shows the server's message and
                                                // closes the dialog, and the list is left unchanged.
                                                Toast.makeText(context, apiResponse.getMsg(), Toast.LENGTH_LONG).show();
                                                dialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public Object parseResponse(Response response, int id) {
                                            return null;
                                        }
                                    });
                                }
                            });
                    builder.create().show();
                    return true;
                }

            }
        });
        return convertView;
    }

    /**
     * Masks an ID number for the dialog. For type "01" the first three and last three characters
     * stay and each character between becomes "*", so "ABCDEFGHIJKL" gives "ABC******JKL". For
     * other types only the last three stay, so "ABCDEFGH" gives "*****FGH". An empty number gives
     * "". A non-empty number shorter than three characters makes substring throw, and both
     * arguments must be non-null.
     */
    private String getStr(String s, String s1) {
        int length = s.length();
        String string = "";
        if (length > 0) {
            if (s1.equals("01")) {
                for (int i = 0; i < length - 6; i++) {
                    string += "*";
                }
                s = s.substring(0, 3) + string + s.substring(length - 3, length);
            } else {
                for (int i = 0; i < length - 3; i++) {
                    string += "*";
                }
                s = string + s.substring(length - 3, length);
            }
            return s;
        }
        return "";
    }

    public class ViewHolder {
        private AdaptionSizeTextView tvName;
        private AdaptionSizeTextView tvCreditMoney;
        private AdaptionSizeTextView tvSurplusMoney;
        private TextView btnCreditType;
        private CircleView circleView;
    }
}
