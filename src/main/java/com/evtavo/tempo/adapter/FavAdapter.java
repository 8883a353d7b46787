/*
 * Backs a list of ride entries and lets the user cancel one with a reason. getView fills a reused
 * row layout through a ViewHolder, and the row's cancel button opens a dialog of five check boxes.
 * onCheck makes those boxes act as a single choice, stores the chosen label in mMessage and
 * enables the positive button. The positive button's callback sends the booking id and reason
 * through VolleyClass. On a JSON reply its "msg" field is toasted and the row is removed from the
 * shared list before the list is redrawn. The dialog widgets and the row being built are kept in
 * fields, and each new dialog or getView call overwrites them.
 */
package com.evtavo.tempo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.gc.materialdesign.views.CheckBox;
import com.evtavo.tempo.R;
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;
import com.evtavo.tempo.structure.FavItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FavAdapter extends BaseAdapter implements View.OnClickListener, CheckBox.OnCheckListener {
    /**
     * Reason label chosen in the open dialog. Only onCheck writes it, the positive button reads
     * it, and it keeps its value between dialogs.
     */
    String mMessage = "";
    /**
     * Static, so every adapter instance shares the inflater of the most recently constructed one.
     */
    private static LayoutInflater mInflater = null;
    private Context mContext;
    ArrayList<FavItem> mUpcomingRideList;
    private ViewHolder mHolder;
    private View mView;
    /**
     * Set once per adapter: true shows the cancel button and hides vehicle number and fare, false
     * does the reverse.
     */
    private boolean mIsCancel;
    CheckBox mCheckbox_one;
    CheckBox mCheckbox_two;
    CheckBox mCheckbox_three;
    CheckBox mCheckbox_four;
    CheckBox mCheckbox_five;

    TextView mtxt_one;
    TextView mtxt_two;
    TextView mtxt_three;
    TextView mtxt_four;
    TextView mtxt_five;
    /**
     * Positive button of the open dialog; it starts disabled and onCheck enables it once a reason
     * box is checked.
     */
    View mPositiveAction;

    public FavAdapter(ArrayList<FavItem> rideList, Context context, boolean getCancle) {
        mContext = context;
        mIsCancel = getCancle;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mUpcomingRideList = rideList;
    }

    @Override
    public int getCount() {
        // Reports one row for an empty list so getView still runs and can hide the card; for three
        // rides it returns 3.
        return mUpcomingRideList.size() <= 0 ? 1 : mUpcomingRideList.size();
    }

    @Override
    public Object getItem(int position) {
        return mUpcomingRideList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Inflates a new row and caches its widgets in a holder stored as the view tag, or recovers
     * the holder from the recycled row. The else branch reads mView, so getView must set mView to
     * convertView before calling this.
     */
    private ViewHolder getViewHolder(View convertView, ViewGroup parent) {
        if (convertView == null) {
            mView = mInflater.inflate(R.layout.previousride_listitem, parent, false);
            mHolder = new ViewHolder();
            mHolder.mView = mView.findViewById(R.id.card_view);
            mHolder.mTxtStartPoint = (TextView) mView.findViewById(R.id.startpointid);
            mHolder.mTxtEndPoint = (TextView) mView.findViewById(R.id.endpointid);
            mHolder.mTxtVNumber = (TextView) mView.findViewById(R.id.vnum_id);
            mHolder.mTxtTotalFair = (TextView) mView.findViewById(R.id.price_id);
            mHolder.mTxtVType = (TextView) mView.findViewById(R.id.vtype_id);
            mHolder.mTxtDateTime = (TextView) mView.findViewById(R.id.dateride);
            mHolder.mBtnCancel = (Button) mView.findViewById(R.id.cancle_ride);

            mView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) mView.getTag();
        }
        return mHolder;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        mView = convertView;
        mHolder = getViewHolder(convertView, parent);
        // With an empty list, the single placeholder row from getCount has its card hidden, so
        // nothing appears.
        if (!mUpcomingRideList.isEmpty()) {
            mHolder.mView.setVisibility(View.VISIBLE);
            mHolder.mBtnCancel.setVisibility(mIsCancel ? View.VISIBLE : View.GONE);
            mHolder.mTxtVNumber.setVisibility(mIsCancel ? View.GONE : View.VISIBLE);
            mHolder.mTxtTotalFair.setVisibility(mIsCancel ? View.GONE : View.VISIBLE);
            FavItem mRideItem = mUpcomingRideList.get(position);
            mHolder.mTxtStartPoint.setText(mRideItem.getStartPoint());
            mHolder.mTxtEndPoint.setText("" + mRideItem.getEndPoint());
            mHolder.mTxtVNumber.setText("" + mRideItem.getmVNumber());
            mHolder.mTxtTotalFair.setText("" + mRideItem.getmTotalFair());
            mHolder.mTxtVType.setText(mRideItem.getVType());
            mHolder.mTxtDateTime.setText("" + mRideItem.getDateTime());
            // The row position rides on the button tag so the one shared click handler knows which
            // ride to cancel.
            mHolder.mBtnCancel.setTag(position);
            mHolder.mBtnCancel.setOnClickListener(this);
        } else {
            mHolder.mView.setVisibility(View.GONE);
        }

        return mView;
    }

    public static class ViewHolder {
        public TextView mTxtStartPoint;
        public TextView mTxtEndPoint;
        public TextView mTxtTotalFair;
        public TextView mTxtVNumber;
        public TextView mTxtVType;
        public TextView mTxtDateTime;
        public Button mBtnCancel;
        public View mView;
    }

    @Override
    public void onClick(View v) {
        // Reads the position set in getView. Because the positive button starts disabled,
        // cancelBooking cannot run until onCheck has stored a reason.
        final int position = (Integer) v.getTag();
        MaterialDialog mDialog = new MaterialDialog.Builder(mContext)
                .theme(Theme.LIGHT)
                .customView(R.layout.change_name_dialog, false)
                .positiveText("Cancel Ride")
                .positiveColor(mContext.getResources().getColor(R.color.new_feed_color))
                .negativeText(R.string.close)
                .negativeColor(mContext.getResources().getColor(R.color.new_feed_color))
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        cancelBooking(position, mMessage);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .build();
        mDialog.show();
        // The widgets are taken from this dialog and kept in fields that onCheck reads; the next
        // dialog replaces them.
        mPositiveAction = mDialog.getActionButton(DialogAction.POSITIVE);
        mCheckbox_one = (CheckBox) mDialog.getCustomView().findViewById(R.id.one_checkbox);
        mCheckbox_two = (CheckBox) mDialog.getCustomView().findViewById(R.id.two_checkbox);
        mCheckbox_three = (CheckBox) mDialog.getCustomView().findViewById(R.id.three_checkbox);
        mCheckbox_four = (CheckBox) mDialog.getCustomView().findViewById(R.id.four_checkbox);
        mCheckbox_five = (CheckBox) mDialog.getCustomView().findViewById(R.id.five_checkbox);
        mtxt_one = (TextView) mDialog.getCustomView().findViewById(R.id.one);
        mtxt_two = (TextView) mDialog.getCustomView().findViewById(R.id.two);
        mtxt_three = (TextView) mDialog.getCustomView().findViewById(R.id.three);
        mtxt_four = (TextView) mDialog.getCustomView().findViewById(R.id.four);
        mtxt_five = (TextView) mDialog.getCustomView().findViewById(R.id.five);
        mCheckbox_one.setOncheckListener(this);
        mCheckbox_two.setOncheckListener(this);
        mCheckbox_three.setOncheckListener(this);
        mCheckbox_four.setOncheckListener(this);
        mCheckbox_five.setOncheckListener(this);
        mPositiveAction.setEnabled(false);

    }

    /**
     * Posts the booking id of the row at position, plus the reason, to the cancel endpoint; the
     * reply arrives later through interfaceCancel.
     */
    void cancelBooking(final int position, String message) {
        Log.d("message", "" + message);

        String MaineUrl = "https://api.example/newapi/index.php?action=cancelbook";
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("booking_id", mUpcomingRideList.get(position).getmBookingId());
        hashMap.put("cancelreason", message);
        VolleyInterface interfaceCancel = new VolleyInterface() {
            @Override
            public void onResponse(String jsonresult) {
                Log.d("jsonresult", jsonresult.toString());
                try {
                    // A reply that is not JSON, or that lacks "msg", throws before the row is
                    // removed, so the list stays as it was.
                    JSONObject jsonObject = new JSONObject(jsonresult);
                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    // Removal uses the index captured when the dialog opened, then
                    // notifyDataSetChanged redraws. With one ride left the list becomes empty and
                    // getView hides the placeholder row.
                    mUpcomingRideList.remove(position);
                    notifyDataSetChanged();
                } catch (Exception e) {
                }
            }

            @Override
            public void onErorResponse() {

            }
        };
        VolleyClass volleyClass = new VolleyClass();
        volleyClass.getResponse(interfaceCancel, MaineUrl, hashMap);

    }

    /**
     * Makes the five boxes act as one choice. The box that fired is checked, the other four are
     * cleared, the positive button is enabled and that box's label text is stored as the reason.
     * The b flag is not read, so each event selects its box; checking the third box after the
     * first leaves only the third checked and sets mMessage to mtxt_three's text.
     */
    @Override
    public void onCheck(CheckBox checkBox, boolean b) {
       if(checkBox.getId() == R.id.one_checkbox){
           mCheckbox_one.setChecked(true);
           mCheckbox_two.setChecked(false);
           mCheckbox_three.setChecked(false);
           mCheckbox_four.setChecked(false);
           mPositiveAction.setEnabled(true);
           mMessage = mtxt_one.getText().toString();
           mCheckbox_five.setChecked(false);
       }else if(checkBox.getId() == R.id.two_checkbox) {
           mCheckbox_one.setChecked(false);
           mCheckbox_two.setChecked(true);
           mPositiveAction.setEnabled(true);
           mCheckbox_three.setChecked(false);
           mCheckbox_four.setChecked(false);
           mMessage = mtxt_two.getText().toString();
           mCheckbox_five.setChecked(false);
       }else if(checkBox.getId() == R.id.three_checkbox){
           mCheckbox_one.setChecked(false);
           mCheckbox_two.setChecked(false);
           mCheckbox_three.setChecked(true);
           mCheckbox_four.setChecked(false);
           mCheckbox_five.setChecked(false);
           mPositiveAction.setEnabled(true);
           mMessage = mtxt_three.getText().toString();
       }else if(checkBox.getId() == R.id.four_checkbox){
           mCheckbox_one.setChecked(false);
           mCheckbox_two.setChecked(false);
           mCheckbox_three.setChecked(false);
           mCheckbox_four.setChecked(true);
           mPositiveAction.setEnabled(true);
           mCheckbox_five.setChecked(false);
           mMessage = mtxt_four.getText().toString();
       }else if(checkBox.getId() == R.id.five_checkbox){
           mCheckbox_one.setChecked(false);
           mCheckbox_two.setChecked(false);
           mCheckbox_three.setChecked(false);
           mCheckbox_four.setChecked(false);
           mPositiveAction.setEnabled(true);
           mCheckbox_five.setChecked(true);
           mMessage = mtxt_five.getText().toString();
       }

    }
}
