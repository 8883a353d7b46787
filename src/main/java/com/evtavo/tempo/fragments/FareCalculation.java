/*
 * Lets the user pick a vehicle type and start and end places, then asks the server for the fare
 * and shows it. Tapping either place opens ResultForSearchPlaces for a result, using request code
 * 100 for the start and 200 for the end. onActivityResult writes the chosen place into the
 * matching text view and sets its flag. The radio group stores the chosen button's label in Vtype.
 * The calculate button needs all three choices before RideStart posts the displayed place texts
 * and Vtype, and the callback writes the returned fare into mTxtPrice.
 */
package com.evtavo.tempo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evtavo.tempo.R;
import com.evtavo.tempo.activity.ResultForSearchPlaces;
import com.evtavo.tempo.helper.VolleyClass;
import com.evtavo.tempo.helper.VolleyInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FareCalculation extends Fragment implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {

    Button mCalculatebtn;
    RadioGroup mAutoRadioGroup;
    TextView start, endpoint,mTxtPrice;
    LinearLayout paisewitoutlab;
    /**
     * Vtype holds the label of the chosen radio button and stays empty until one is picked; the
     * calculate button treats empty as no selection.
     */
    String Vtype ="",pwr="";
    /**
     * Each flag is set true once a place or vehicle has been chosen and is never reset, so an
     * ignored later result keeps the earlier choice.
     */
    boolean mStartLocation = false,mEndLocation = false,mVtype = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView  = inflater.inflate(R.layout.faircalculation,container,false);
           mCalculatebtn = (Button)rootView.findViewById(R.id.calculatebtn);
           start =(TextView)rootView.findViewById(R.id.startpoint);
           endpoint = (TextView)rootView.findViewById(R.id.endpoint);
           mTxtPrice = (TextView) rootView.findViewById(R.id.price);
           paisewitoutlab = (LinearLayout)rootView.findViewById(R.id.pricely);

        mAutoRadioGroup = (RadioGroup)rootView.findViewById(R.id.auto);
           mAutoRadioGroup.setOnCheckedChangeListener(this);
           start.setOnClickListener(this);
           mCalculatebtn.setOnClickListener(this);
           endpoint.setOnClickListener(this);


        return rootView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        if(group == mAutoRadioGroup)
        {
            // Only the mini and sumo buttons set Vtype; any other checked id leaves the previous
            // value.
            int selected = group.getCheckedRadioButtonId();

            if(selected == R.id.mini)
            {
                RadioButton radioButton= (RadioButton)group.findViewById(selected);
                mVtype = true;
                Vtype = radioButton.getText().toString();
            }
            else if(selected == R.id.sumo)
            {
                mVtype = true;
                RadioButton radioButton= (RadioButton)group.findViewById(selected);
                Vtype = radioButton.getText().toString();
            }

        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.startpoint)
        {
            Intent searchIntent  = new Intent(getActivity(),ResultForSearchPlaces.class);
            searchIntent.putExtra("Source","startpoint");
            searchIntent.putExtra("RideWhen","edit_location");
            // Request code 100 routes the result to the start field in onActivityResult; 200 below
            // is for the end field.
            startActivityForResult(searchIntent,100);
        }
        else
        if(v.getId() == R.id.endpoint)
        {
            Intent searchIntent  = new Intent(getActivity(),ResultForSearchPlaces.class);
            searchIntent.putExtra("Source","endpoint");
            searchIntent.putExtra("RideWhen","edit_location");
            startActivityForResult(searchIntent,200);
        }
        else
        if(v.getId() == R.id.calculatebtn)
        {
            // Checks run in order (vehicle, start, end), and only the first missing one is
            // reported. Vtype is set only together with mVtype, so by the last branch all three
            // flags are true.
            if(Vtype.equalsIgnoreCase(""))
            {
                Toast.makeText(getActivity(),"Please Select Tempo",Toast.LENGTH_LONG).show();
            }
            else if(!mStartLocation)
            {
                Toast.makeText(getActivity(),"Plesase Select Start Location",Toast.LENGTH_LONG).show();
            }
            else if(!mEndLocation)
            {
                Toast.makeText(getActivity(),"Plesase Select End Location",Toast.LENGTH_LONG).show();
            }
            else if(mEndLocation && mStartLocation && mVtype)
            {
                RideStart();
                // This toast is shown right after RideStart returns and does not reflect whether a
                // fare came back.
                Toast.makeText(getActivity()," Done",Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // resultCode is not checked, so any returned intent is used. A null intent leaves both
         // fields as they were.
         if(data!=null)
         {
             if(requestCode == 100)
             {
                 Log.d("onActivityResulat",data.getStringExtra("country"));
                 Log.d("longsearch",data.getStringExtra("latsearch"));
                 Log.d("longsearch",data.getStringExtra("longsearch"));
                 // A "country" value of "nodata" is ignored, leaving the field and its flag
                 // unchanged.
                 if(!data.getStringExtra("country").equalsIgnoreCase("nodata"))
                 {
                     mStartLocation = true;
                     start.setText(data.getStringExtra("country"));
                 }
             }
             else
             if(requestCode == 200)
             {
                 Log.d("onActivityResulat",data.getStringExtra("country"));
                 if(!data.getStringExtra("country").equalsIgnoreCase("nodata"))
                 {
                     mEndLocation = true;
                     endpoint.setText(data.getStringExtra("country"));
                 }
             }
         }
    }

    void RideStart() {
        String MaineUrl = "https://backend.example/api/farecalc.php";
        Map<String, String> hashMap = new HashMap<>();
        // The visible place texts are sent, not coordinates, so the server receives exactly what
        // the text views show.
        hashMap.put("start", start.getText().toString());
        hashMap.put("vtype", Vtype);
        hashMap.put("end", endpoint.getText().toString());

        VolleyInterface interfaceupdate = new VolleyInterface() {
            @Override
            public void onResponse(String jsonresult) {
                if(jsonresult!=null && jsonresult.length()!=0)
                {
                    try {
                        JSONObject responseObject = new JSONObject(jsonresult);
                        Log.d("ssssssss",responseObject.toString());
                        JSONObject jsonObject = new JSONObject(jsonresult);
                        if(jsonObject.getString("success").equalsIgnoreCase("1")) {
                            // "fare" is read as a string and then parsed as a JSON array.
                            String data =jsonObject.getString("fare");
                            JSONArray jsonArray = new JSONArray(data);
                            // Each element overwrites the price, so the last element's
                            // "total_without" is what stays shown; an empty array leaves the old
                            // price.
                            for( int i =0;i<jsonArray.length();i++)
                            {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                mTxtPrice.setText(jsonObject1.getString("total_without"));
                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Log.d("nullll","nullll");
                }
            }
            // A failed request changes nothing on screen.
            @Override
            public void onErorResponse() {
            }
        };
        VolleyClass volleyClass = new VolleyClass();
        volleyClass.getResponse(interfaceupdate, MaineUrl, hashMap);
    }

}
